/*
 * Wraps one ExamStartEntity so it can be passed along as an event object.
 */
package com.cyvalor.stjp.student.newcar.exam;

public class ExamAnswerEvent {

    private ExamStartEntity alreadyEntity;

    public ExamAnswerEvent(ExamStartEntity alreadyEntity) {
        this.alreadyEntity = alreadyEntity;
    }

    public ExamStartEntity getEntity() {
        return alreadyEntity;
    }
}
