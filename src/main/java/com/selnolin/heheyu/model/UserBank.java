/*
 * Holds a list of bank card entries, each with bank_name, cart_number and user_name strings read
 * through getters. The data list stays null until it is filled.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class UserBank {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String bank_name;
        private String cart_number;
        private String user_name;

        public String getBank_name() { return bank_name; }
        public String getCart_number() { return cart_number; }
        public String getUser_name() { return user_name; }
    }
}
