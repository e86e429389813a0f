/*
 * A Gson-style bean holding the four exam-rule values; Gson fills the private fields by name and
 * leaves each one null when its key is absent.
 */
package com.cyvalor.stjp.student.newcar.exam;

/**
 * The exam rules shown before a mock exam, parsed from the data of GET_EXAM_EX_DET.
 */
public class ExamExplainEntity {

    private String subject;
    private String type;
    /**
     * The standards are kept as text; no parsing into numbers happens here.
     */
    private String qualifiedStandard;
    private String examStandard;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQualifiedStandard() {
        return qualifiedStandard;
    }

    public void setQualifiedStandard(String qualifiedStandard) {
        this.qualifiedStandard = qualifiedStandard;
    }

    public String getExamStandard() {
        return examStandard;
    }

    public void setExamStandard(String examStandard) {
        this.examStandard = examStandard;
    }
}
