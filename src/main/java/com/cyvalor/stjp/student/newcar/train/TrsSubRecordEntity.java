/*
 * One page of training records as a flat data list. Each row carries display strings for subject,
 * title, valid duration, mileage and time, plus a numeric id.
 */
package com.cyvalor.stjp.student.newcar.train;

import java.util.List;

/**
 * One page of training records, parsed from the data of PACE_LIST_LEARNING_LOG.
 */
public class TrsSubRecordEntity {

    /**
     * Null when the page has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record card. The subject text ("科目一"...) and title decide which detail screen opens.
     */
    public static class DataBean {

        private int id;
        private String title;
        /**
         * The raw subject label is kept as text, not as a number.
         */
        private String subject;
        /**
         * valid_duration and mileage stay strings with whatever units came with them; nothing here
         * parses them.
         */
        private String valid_duration;
        private String mileage;
        private String time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getValid_duration() {
            return valid_duration;
        }

        public void setValid_duration(String valid_duration) {
            this.valid_duration = valid_duration;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
