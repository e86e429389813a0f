/*
 * Wraps the tapped study row's TheoryList item for posting on EventBus.
 */
package com.cyvalor.stjp.student.newcar.theory;

public class SubjectFourItemEvent {

    private TheoryList item;

    public SubjectFourItemEvent(TheoryList item) {
        this.item=item;
    }

    public TheoryList getItem() {
        return item;
    }
}
