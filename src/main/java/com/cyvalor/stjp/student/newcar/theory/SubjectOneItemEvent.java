/*
 * Wraps a TheoryList item so SubjectOneFragment's event handler can read its courseware id.
 */
package com.cyvalor.stjp.student.newcar.theory;

public class SubjectOneItemEvent {

    private TheoryList item;

    public SubjectOneItemEvent(TheoryList theoryList) {
        item = theoryList;
    }

    public TheoryList getItem() {
        return item;
    }
}
