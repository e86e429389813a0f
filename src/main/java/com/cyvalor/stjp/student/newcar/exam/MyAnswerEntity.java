/*
 * A two-column row for BaseDaoImpl: the int id is the primary key, so saving again for the same
 * question replaces the earlier row.
 */
package com.cyvalor.stjp.student.newcar.exam;

/**
 * One stored exam answer: the question id and the whole question with pick_answer as JSON.
 * Kept in SQLite by Helper.historyDao().
 */
public class MyAnswerEntity {

    private int id;
    private String answerStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnswerStr() {
        return answerStr;
    }

    public void setAnswerStr(String answerStr) {
        this.answerStr = answerStr;
    }
}
