/*
 * Holds a list of room listings. Each entry carries an id, title, distance, price, facing, area,
 * floor and logo as strings, plus a nested list of label objects. Nothing here parses the values
 * that look numeric, so callers convert them when they need numbers.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class HouseListM {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String room_title;
        private String distance;
        private String rent_price;
        private String room_facing;
        private String room_area;
        private String room_floor_num;
        private String room_logo;
        /**
         * Each Lable wraps a single label_name. The list is null, not empty, when it was never
         * filled.
         */
        private List<Lable> room_label;

        public String getId() { return id; }
        public String getRoom_title() { return room_title; }
        public String getDistance() { return distance; }
        public String getRent_price() { return rent_price; }
        public String getRoom_facing() { return room_facing; }
        public String getRoom_area() { return room_area; }
        public String getRoom_floor_num() { return room_floor_num; }
        public String getRoom_logo() { return room_logo; }
        public List<Lable> getRoom_label() { return room_label; }

        /**
         * Lable is a separate type from RoomDetailM's RoomLabelBean even though both hold only
         * label_name, so the two kinds of list cannot be assigned to each other.
         */
        public static class Lable {
            private String label_name;

            public String getLabel_name() { return label_name; }
        }
    }
}
