/*
 * Holds a single order summary under one data object: room and yuyue identifiers, times, rent,
 * month count, deposit, service price, payment name, address, coupon fields, total and spare, all
 * as strings. No arithmetic happens here, so total_price is whatever was stored, not a sum of the
 * other amounts.
 */
package com.selnolin.heheyu.model;

public class HouseOrderM {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String room_id;
        private String yuyue_id;
        private String start_time;
        /**
         * start_time and satart_time are two independent fields with their own getters, and
         * reading one never returns the other's value.
         */
        private String satart_time;
        private String end_time;
        private String rent_price;
        private String month_num;
        private String rent_deposit;
        private String service_price;
        private String payment_name;
        private String room_address;
        private String coupon_amount;
        private String total_price;
        private String spare;
        /**
         * coupon_num and coupon_amount are separate strings, and nothing here ties one to the
         * other.
         */
        private String coupon_num;

        public String getRoom_id() { return room_id; }
        public String getYuyue_id() { return yuyue_id; }
        public String getStart_time() { return start_time; }
        public String getSatart_time() { return satart_time; }
        public String getEnd_time() { return end_time; }
        public String getRent_price() { return rent_price; }
        public String getMonth_num() { return month_num; }
        public String getRent_deposit() { return rent_deposit; }
        public String getService_price() { return service_price; }
        public String getPayment_name() { return payment_name; }
        public String getRoom_address() { return room_address; }
        public String getCoupon_amount() { return coupon_amount; }
        public String getTotal_price() { return total_price; }
        public String getSpare() { return spare; }
        public String getCoupon_num() { return coupon_num; }
    }
}
