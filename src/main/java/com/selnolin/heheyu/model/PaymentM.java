/*
 * Holds a list of payment methods, each with an id, a payment name and an is_default string.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class PaymentM {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String payment_name;
        private String is_default;

        public String getId() { return id; }
        public String getPayment_name() { return payment_name; }
        public String getIs_default() { return is_default; }
        /**
         * This is the only setter in the class, so is_default is the one field callers can change
         * on an existing entry. It holds a string, not a boolean.
         */
        public void setIs_default(String is_default) { this.is_default = is_default; }
    }
}
