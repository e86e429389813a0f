/*
 * Plain data holder for one entry of the list parsed in EmulateModel.randomIds(), with a getter
 * and setter for every field.
 */
package com.cyvalor.stjp.student.newcar.simulation;

public class RandomListIdsEntity {

    private int id;
    private int index;
    /**
     * singleChoice and multipleSelection are separate flags, and nothing here stops both from
     * being true.
     */
    private boolean singleChoice;
    private boolean multipleSelection;
    /**
     * Comma-separated option list; RandomAlreadyAdapter compares it, unsorted, against the sorted
     * ichoose.
     */
    private String correct;
    /**
     * Null means no choice yet, which RandomAlreadyAdapter treats as unanswered; otherwise it is
     * comma-separated like correct.
     */
    private String ichoose;
    /**
     * Independent of ichoose; nothing in this class keeps the two consistent.
     */
    private boolean notDone;//是否做过,true未做，false已做

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getIchoose() {
        return ichoose;
    }

    public void setIchoose(String ichoose) {
        this.ichoose = ichoose;
    }

    public boolean isNotDone() {
        return notDone;
    }

    public void setNotDone(boolean notDone) {
        this.notDone = notDone;
    }
}
