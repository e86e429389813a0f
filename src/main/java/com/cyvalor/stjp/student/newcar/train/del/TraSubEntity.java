/*
 * Splits one record's detail into four parts that are read independently. result holds the counted
 * duration and a message, study_info holds the session's details as text, area holds the GPS
 * track, and img_list holds the record's images with their review status. Each part is null when
 * its key is absent, so nested values need a null check first.
 */
package com.cyvalor.stjp.student.newcar.train.del;

import java.util.List;

/**
 * Detail of one training record, parsed from the data of PACE_LIST_LEARNING_DET.
 */
public class TraSubEntity {

    private ResultBean result;
    /**
     * Null when the key is absent, and then every StudyInfoBean value is unreachable.
     */
    private StudyInfoBean study_info;
    /**
     * A single object, not a list: the whole track sits in its one field.
     */
    private AreaBean area;
    /**
     * Null when the key is absent, and empty when the array is [].
     */
    private List<ImgListBean> img_list;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public StudyInfoBean getStudy_info() {
        return study_info;
    }

    public void setStudy_info(StudyInfoBean study_info) {
        this.study_info = study_info;
    }

    public AreaBean getArea() {
        return area;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public List<ImgListBean> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<ImgListBean> img_list) {
        this.img_list = img_list;
    }

    public static class ResultBean {

        /**
         * Has the same name as StudyInfoBean.duration but is a separate value, read from the
         * result object.
         */
        private String duration;
        private String invalid_message;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getInvalid_message() {
            return invalid_message;
        }

        public void setInvalid_message(String invalid_message) {
            this.invalid_message = invalid_message;
        }
    }

    public static class StudyInfoBean {

        /**
         * Text, like every StudyInfoBean field; no numeric or time parsing happens in this class.
         */
        private String km;
        private String type;
        /**
         * The date and the start and end times arrive as separate strings; nothing here joins them
         * into one timestamp or derives duration from them.
         */
        private String date;
        private String coach_name;
        private String car_number;
        private String start_time;
        private String end_time;
        private String duration;
        private String avevelocity;
        private String mileage;

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getAvevelocity() {
            return avevelocity;
        }

        public void setAvevelocity(String avevelocity) {
            this.avevelocity = avevelocity;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }
    }

    public static class AreaBean {

        /**
         * The whole track arrives as one string, and nothing here splits it into points.
         */
        private String gps_locus;

        public String getGps_locus() {
            return gps_locus;
        }

        public void setGps_locus(String gps_locus) {
            this.gps_locus = gps_locus;
        }
    }

    public static class ImgListBean {

        private String url;
        private String time;
        /**
         * Text, unlike status.
         */
        private String type;
        /**
         * 0 and 2 rejected, 1 passed.
         */
        private int status;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * A missing status also reads as 0, the same as rejected, because Gson leaves int fields
         * at their default.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
