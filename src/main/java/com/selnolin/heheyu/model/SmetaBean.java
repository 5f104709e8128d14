/*
 * Holds a single url string. RoomDetailM uses it as the element type of its smeta list.
 */
package com.selnolin.heheyu.model;

public class SmetaBean {

    private String url;

    public String getUrl() { return url; }
}
