/*
 * Holds the parsed course-list response: a popup flag with its text lines, today's study counters
 * in tcpStudy, and titled groups of courseware entries. TheoryListModel builds it from the
 * response body, and TheoryListActivity reads group 0 as subject one and group 1 as subject four.
 * The activity copies each entry into a TheoryList and shows layer_content in a dialog when
 * is_layer is 1.
 */
package com.cyvalor.stjp.student.newcar.theory;

import java.util.List;

public class TheoryLayerEntity{

    private TcpStudyBean tcpStudy;
    /**
     * The activity shows the popup only when this is 1; any other value, including the default 0,
     * skips it.
     */
    private int is_layer;
    /**
     * Each string becomes one line of the popup, with a newline appended after every entry.
     */
    private List<String> layer_content;
    /**
     * Position 0 is read as subject one and position 1 as subject four. A missing position leaves
     * that tab's course list empty, and the other tab is not affected.
     */
    private List<ListBeanX> list;

    public TcpStudyBean getTcpStudy() {
        return tcpStudy;
    }

    public void setTcpStudy(TcpStudyBean tcpStudy) {
        this.tcpStudy = tcpStudy;
    }

    public int getIs_layer() {
        return is_layer;
    }

    public void setIs_layer(int is_layer) {
        this.is_layer = is_layer;
    }

    public List<String> getLayer_content() {
        return layer_content;
    }

    public void setLayer_content(List<String> layer_content) {
        this.layer_content = layer_content;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }


    /**
     * Today's counters. The activity writes training, study and learnable into its header as plain
     * numbers and also puts learnable and study into both fragment bundles.
     */
    public static class TcpStudyBean {

        private int training;
        private int study;
        private int learnable;
        /**
         * Copied into the activity's endStatus field and passed to both fragments under the key
         * endStatus.
         */
        private boolean endStatus;

        public int getTraining() {
            return training;
        }

        public void setTraining(int training) {
            this.training = training;
        }

        public int getStudy() {
            return study;
        }

        public void setStudy(int study) {
            this.study = study;
        }

        public int getLearnable() {
            return learnable;
        }

        public void setLearnable(int learnable) {
            this.learnable = learnable;
        }

        public boolean isEndStatus() {
            return endStatus;
        }

        public void setEndStatus(boolean endStatus) {
            this.endStatus = endStatus;
        }
    }

    /**
     * One titled group of courseware entries. The activity uses only the group's position in the
     * outer list, not its title, to decide which tab it belongs to.
     */
    public static class ListBeanX {

        private String title;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One courseware entry. The activity copies each field one to one into a TheoryList.
         */
        public static class ListBean {
            private String file_id;
            private String courseware_second;

            public String getFile_id() {
                return file_id;
            }

            public void setFile_id(String file_id) {
                this.file_id = file_id;
            }

            public String getCourseware_second() {
                return courseware_second;
            }

            public void setCourseware_second(String courseware_second) {
                this.courseware_second = courseware_second;
            }

            private int courseware_id;
            private String name;
            private int must_learn;
            private String courseware_time;
            /**
             * Held as an int here but stored as text in TheoryList, so 80 becomes "80".
             */
            private int pace;
            private int km;

            public int getCourseware_id() {
                return courseware_id;
            }

            public void setCourseware_id(int courseware_id) {
                this.courseware_id = courseware_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getMust_learn() {
                return must_learn;
            }

            public void setMust_learn(int must_learn) {
                this.must_learn = must_learn;
            }

            public String getCourseware_time() {
                return courseware_time;
            }

            public void setCourseware_time(String courseware_time) {
                this.courseware_time = courseware_time;
            }

            public int getPace() {
                return pace;
            }

            public void setPace(int pace) {
                this.pace = pace;
            }

            public int getKm() {
                return km;
            }

            public void setKm(int km) {
                this.km = km;
            }
        }
    }
}
