package com.cyvalor.stjp.student.newcar.simulation;

import java.util.List;

/**
 * Question ids of the wrong-answer practice, parsed from the data of GET_WRONG_IDS.
 */
public class ErrorIdsEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One question of the answer sheet. correct and ichoose are comma-separated option lists; a
     * null ichoose means not answered yet.
     */
    public static class DataBean {

        private int id;
        private int index;
        private boolean singleChoice;
        private boolean multipleSelection;
        private String correct;
        private String ichoose;
        private boolean notDone;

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
}
