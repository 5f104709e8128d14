/*
 * Holds one service record under a single data object: a list_flag, order id, title, room address,
 * id_name, user phone, content and status, plus a list of status steps. Each step carries a logo,
 * a status name, a time and content text.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class YuFuWUM {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * list_flag is a separate string from list, and nothing here keeps the flag consistent
         * with whether list is null or empty.
         */
        private String list_flag;
        private String orderid;
        private String title;
        private String room_address;
        private String id_name;
        private String user_tel;
        private String content;
        private String status;
        /**
         * Steps keep whatever order the list holds, and this class does not sort them by
         * status_time.
         */
        private List<InfoBean> list;

        public String getList_flag() { return list_flag; }
        public String getOrderid() { return orderid; }
        public String getTitle() { return title; }
        public String getRoom_address() { return room_address; }
        public String getId_name() { return id_name; }
        public String getUser_tel() { return user_tel; }
        public String getContent() { return content; }
        public String getStatus() { return status; }
        public List<InfoBean> getList() { return list; }

        public static class InfoBean {
            private String logo;
            private String status_name;
            private String status_time;
            private String status_content;

            public String getLogo() { return logo; }
            public String getStatus_name() { return status_name; }
            public String getStatus_time() { return status_time; }
            public String getStatus_content() { return status_content; }
        }
    }
}
