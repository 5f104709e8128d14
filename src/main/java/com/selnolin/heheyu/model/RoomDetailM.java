/*
 * Holds the full detail of one room under a single data object. It has scalar descriptors kept as
 * strings, plus six lists: pictures, labels, room devices, house devices, roommates and nearby
 * rooms. Every member is read through getters only, and each list has its own small element type.
 * A list that was never filled is null rather than empty, so callers check it before iterating.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class RoomDetailM {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        /**
         * This is a string, so a collected or not-collected test is a string comparison made by
         * the caller.
         */
        private String is_collect;
        private String room_title;
        private String rent_price;
        private String room_facing;
        private String room_area;
        private String room_floor_num;
        private String rent_status;
        private String can_live_time;
        private String room_style;
        private String live_num;
        private String room_type_name;
        private String floor_name;
        private String room_number;
        private String address;
        /**
         * Coordinates are kept as strings and are not parsed here, so callers convert lat and lng
         * to numbers before using them as a position.
         */
        private String lat;
        private String lng;
        private String house_floor_id;
        /**
         * Its element type is the top-level SmetaBean, which holds only a url. The other five
         * lists use element types nested in this class.
         */
        private List<SmetaBean> smeta;
        private List<RoomLabelBean> room_label;
        private List<RoomDeviceBean> room_device;
        private List<HouseDeviceBean> house_device;
        private List<RoommateBean> roommate;
        private List<NearbyRoomBean> nearby_room;

        public String getId() { return id; }
        public String getIs_collect() { return is_collect; }
        public String getRoom_title() { return room_title; }
        public String getRent_price() { return rent_price; }
        public String getRoom_facing() { return room_facing; }
        public String getRoom_area() { return room_area; }
        public String getRoom_floor_num() { return room_floor_num; }
        public String getRent_status() { return rent_status; }
        public String getCan_live_time() { return can_live_time; }
        public String getRoom_style() { return room_style; }
        public String getLive_num() { return live_num; }
        public String getRoom_type_name() { return room_type_name; }
        public String getFloor_name() { return floor_name; }
        public String getRoom_number() { return room_number; }
        public String getAddress() { return address; }
        public String getLat() { return lat; }
        public String getLng() { return lng; }
        public String getHouse_floor_id() { return house_floor_id; }
        public List<SmetaBean> getSmeta() { return smeta; }
        public List<RoomLabelBean> getRoom_label() { return room_label; }
        public List<RoomDeviceBean> getRoom_device() { return room_device; }
        public List<HouseDeviceBean> getHouse_device() { return house_device; }
        public List<RoommateBean> getRoommate() { return roommate; }
        public List<NearbyRoomBean> getNearby_room() { return nearby_room; }

        /**
         * Holds just a label name. This type is distinct from HouseListM's Lable despite having
         * the same single field.
         */
        public static class RoomLabelBean {
            private String label_name;

            public String getLabel_name() { return label_name; }
        }

        /**
         * It has the same two fields as HouseDeviceBean but is a separate type, so a room_device
         * list and a house_device list cannot be swapped without copying.
         */
        public static class RoomDeviceBean {
            private String label_logo;
            private String label_name;

            public String getLabel_logo() { return label_logo; }
            public String getLabel_name() { return label_name; }
        }

        public static class HouseDeviceBean {
            private String label_logo;
            private String label_name;

            public String getLabel_logo() { return label_logo; }
            public String getLabel_name() { return label_name; }
        }

        /**
         * Describes one other room in the roommate list with its own id, name, price, status, area
         * and facing. It has a single label string, not a list of labels as in the outer bean.
         */
        public static class RoommateBean {
            private String id;
            private String room_logo;
            private String room_name;
            private String rent_price;
            private String rent_status;
            private String room_area;
            private String room_facing;
            private String label;

            public String getId() { return id; }
            public String getRoom_logo() { return room_logo; }
            public String getRoom_name() { return room_name; }
            public String getRent_price() { return rent_price; }
            public String getRent_status() { return rent_status; }
            public String getRoom_area() { return room_area; }
            public String getRoom_facing() { return room_facing; }
            public String getLabel() { return label; }
        }

        /**
         * A lighter room summary for the nearby list: id, logo, title, distance and price, without
         * the status, area or facing fields.
         */
        public static class NearbyRoomBean {
            private String id;
            private String room_logo;
            private String room_title;
            private String distance;
            private String rent_price;

            public String getId() { return id; }
            public String getRoom_logo() { return room_logo; }
            public String getRoom_title() { return room_title; }
            public String getDistance() { return distance; }
            public String getRent_price() { return rent_price; }
        }
    }
}
