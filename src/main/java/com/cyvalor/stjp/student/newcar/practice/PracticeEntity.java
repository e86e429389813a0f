/*
 * Holds the text for one practice row: a subject title plus the labels of its four mode buttons,
 * set by PracticeActivity and read by PracticeAdapter.
 */
package com.cyvalor.stjp.student.newcar.practice;

public class PracticeEntity {
    /**
     * Besides being displayed, this is compared by PracticeAdapter against fixed names to pick
     * each button's target screen.
     */
    private String title;
    private String plain;
    private String wrong;
    private String random;
    private String simulation;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlain() {
        return plain;
    }

    public void setPlain(String plain) {
        this.plain = plain;
    }

    public String getWrong() {
        return wrong;
    }

    public void setWrong(String wrong) {
        this.wrong = wrong;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getSimulation() {
        return simulation;
    }

    public void setSimulation(String simulation) {
        this.simulation = simulation;
    }
}
