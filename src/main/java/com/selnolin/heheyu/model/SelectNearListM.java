/*
 * Holds a msgcode string beside a list of groups. Each group has a type, a name, a month_time and
 * its own list of items. Each item carries id, label name, name, type, week and hour times, an
 * amount and a logo. Groups and items each have their own type field, read through separate
 * getters.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class SelectNearListM {

    /**
     * This is the only field besides data, and nothing in this class checks it before data is
     * read.
     */
    private String msgcode;
    private List<DataBean> data;

    public String getMsgcode() { return msgcode; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String type;
        private String name;
        private String month_time;
        private List<InfoBean> list;

        public String getType() { return type; }
        public String getName() { return name; }
        public String getMonth_time() { return month_time; }
        public List<InfoBean> getList() { return list; }

        public static class InfoBean {
            private String id;
            private String label_name;
            private String name;
            private String type;
            private String week_time;
            private String hour_time;
            private String amount;
            private String logo;

            public String getId() { return id; }
            public String getLabel_name() { return label_name; }
            public String getName() { return name; }
            public String getType() { return type; }
            public String getWeek_time() { return week_time; }
            public String getHour_time() { return hour_time; }
            public String getAmount() { return amount; }
            public String getLogo() { return logo; }
        }
    }
}
