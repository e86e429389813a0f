/*
 * Wraps one page of messages in a single data list. Each DataBean is one message row carrying an
 * id, title, content, time and a read flag, and the same object is later passed whole to the
 * detail screen.
 */
package com.cyvalor.stjp.student.newcar.homepage.findinfo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the message list, parsed from the data of MESSAGE_LIST. FindInfoFragment appends
 * getData() to its list on every page.
 */
public class FindInfoEntity {

    /**
     * Null when the page JSON has no data key, because Gson then leaves the field unset.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One message. Serializable because FindInfoFragment hands it to FindInfoDeActivity as the
     * "msgDel" extra.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field is an int or a String, so the whole object serializes when it is put in an
         * Intent.
         */
        private int id;
        private String title;
        private String content;
        private String time;
        /**
         * 1 read, 0 unread.
         */
        private int status;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
