/*
 * Holds a list of column entries, each carrying type, logo and name strings that are read only
 * through getters.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class ColumnM {

    /**
     * Stays null until written from outside this class, and getData returns the field itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String type;
        private String logo;
        private String name;

        public String getType() { return type; }
        public String getLogo() { return logo; }
        public String getName() { return name; }
    }
}
