/*
 * Holds a list of news items with id, title, content and create time, plus two per-item selection
 * values that, unlike the rest, can be changed.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class NewsListM {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        private String create_time;
        /**
         * Starts at 0 until setCheck writes it. setCheck is the only setter in the class.
         */
        private int check;
        /**
         * This field is public and non-final, so it is written directly rather than through a
         * setter. It starts out false.
         */
        public boolean isSelect;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getCreate_time() { return create_time; }
        public int getCheck() { return check; }
        public void setCheck(int check) { this.check = check; }
    }
}
