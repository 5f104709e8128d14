/*
 * Holds one manager record under a single data object rather than a list: a nickname, a mobile
 * number and an avatar string.
 */
package com.selnolin.heheyu.model;

public class HouseManagerM {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String user_nicename;
        private String mobile;
        private String avatar;

        public String getUser_nicename() { return user_nicename; }
        public String getMobile() { return mobile; }
        public String getAvatar() { return avatar; }
    }
}
