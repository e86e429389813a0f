/*
 * Mirrors a doubly nested response. The outer object holds start_id and data, and data holds a
 * second data list of per-question rows, so the ids are reached through getData().getData().
 */
package com.cyvalor.stjp.student.newcar.simulation;

import java.util.List;

/**
 * Question ids of the ordered practice, parsed from the data of GET_SIMULATION_IDS.
 */
public class EmulateIdsEntity {

    /**
     * The question to resume at; 0 when there is none.
     */
    private int start_id;
    /**
     * Null when the key is absent, and then getData().getData() throws NullPointerException.
     */
    private DataBeanX data;

    public int getStart_id() {
        return start_id;
    }

    public void setStart_id(int start_id) {
        this.start_id = start_id;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One question of the answer sheet. practiced 1 means answered; is_wrong 1 means answered wrong.
         */
        public static class DataBean {

            /**
             * practiced and is_wrong default to 0 when their keys are absent, which reads as not
             * answered.
             */
            private int id;
            private int practiced;
            private int is_wrong;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPracticed() {
                return practiced;
            }

            public void setPracticed(int practiced) {
                this.practiced = practiced;
            }

            public int getIs_wrong() {
                return is_wrong;
            }

            public void setIs_wrong(int is_wrong) {
                this.is_wrong = is_wrong;
            }
        }
    }
}
