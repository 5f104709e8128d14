/*
 * Holds a list of flat records whose bean gathers several groups of fields: floor name, total
 * count and coordinates; title, content and status; and coupon name, amount, create time and
 * overdue time. All are strings, and any field that a record does not carry stays null.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class SimpleListM {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String floor_name;
        private String total_num;
        /**
         * Coordinates stay as strings here, and callers parse them when they need numbers.
         */
        private String lat;
        private String lng;
        private String title;
        private String content;
        private String status;
        private String coupon_name;
        private String coupon_amount;
        private String create_time;
        private String overdue_time;

        public String getId() { return id; }
        public String getFloor_name() { return floor_name; }
        public String getTotal_num() { return total_num; }
        public String getLat() { return lat; }
        public String getLng() { return lng; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getStatus() { return status; }
        public String getCoupon_name() { return coupon_name; }
        public String getCoupon_amount() { return coupon_amount; }
        public String getCreate_time() { return create_time; }
        public String getOverdue_time() { return overdue_time; }
    }
}
