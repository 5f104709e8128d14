/*
 * Holds a list of entries, each pairing a logo string with a redirect_type string and a redirect
 * string, all read through getters.
 */
package com.selnolin.heheyu.model;

import java.util.List;

public class GuangGaoPicM {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String logo;
        /**
         * This is a string, so any check against a redirect type is a string comparison done by
         * the caller.
         */
        private String redirect_type;
        private String redirect;

        public String getLogo() { return logo; }
        public String getRedirect_type() { return redirect_type; }
        public String getRedirect() { return redirect; }
    }
}
