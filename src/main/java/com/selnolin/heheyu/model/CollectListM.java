/*
 * Models a collected-rooms response: a data list of room entries, each with text fields and a list
 * of labels. There are no setters or constructors, so the private fields stay null unless filled
 * by reflection, such as a JSON library matching field names to keys.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class CollectListM {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * One room entry; all values, including price, area and distance, are kept as text.
     */
    public static class DataBean {
        private String id;
        private String room_title;
        private String rent_price;
        private String room_logo;
        private String room_logo_small;
        private String house_address;
        private String last_visited_time;
        private String discount_type;
        private String floor_name;
        private String room_facing;
        private String room_area;
        private String distance;
        private List<Lable> room_label;

        public String getId() { return id; }
        public String getRoom_title() { return room_title; }
        public String getRent_price() { return rent_price; }
        public String getRoom_logo() { return room_logo; }
        public String getRoom_logo_small() { return room_logo_small; }
        public String getHouse_address() { return house_address; }
        public String getLast_visited_time() { return last_visited_time; }
        public String getDiscount_type() { return discount_type; }
        public String getFloor_name() { return floor_name; }
        public String getRoom_facing() { return room_facing; }
        public String getRoom_area() { return room_area; }
        public String getDistance() { return distance; }
        public List<Lable> getRoom_label() { return room_label; }

        /**
         * Each label carries only its name.
         */
        public static class Lable {
            private String label_name;

            public String getLabel_name() { return label_name; }
        }
    }
}
