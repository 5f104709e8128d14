/*
 * Holds a list of reservation records. Each record carries identifiers, a status string, room
 * display data, a create time, a manager phone number and order figures such as order_amount,
 * rent_month, service_amount and the coupon fields. All are read-only strings, so status codes and
 * amounts are interpreted by the caller.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class MyReservationListM {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * id, room_id and orderid are three distinct fields, and any one of them may be null while
         * the others are set.
         */
        private String id;
        private String room_id;
        private String status;
        private String room_title;
        private String house_address;
        private String rent_price;
        private String room_facing;
        private String room_area;
        private String room_logo;
        private String create_time;
        private String manager_tel;
        private String orderid;
        private String order_amount;
        private String rent_month;
        private String service_amount;
        private String coupon_id;
        private String coupon_amount;

        public String getId() { return id; }
        public String getRoom_id() { return room_id; }
        public String getStatus() { return status; }
        public String getRoom_title() { return room_title; }
        public String getHouse_address() { return house_address; }
        public String getRent_price() { return rent_price; }
        public String getRoom_facing() { return room_facing; }
        public String getRoom_area() { return room_area; }
        public String getRoom_logo() { return room_logo; }
        public String getCreate_time() { return create_time; }
        public String getManager_tel() { return manager_tel; }
        public String getOrderid() { return orderid; }
        public String getOrder_amount() { return order_amount; }
        public String getRent_month() { return rent_month; }
        public String getService_amount() { return service_amount; }
        public String getCoupon_id() { return coupon_id; }
        public String getCoupon_amount() { return coupon_amount; }
    }
}
