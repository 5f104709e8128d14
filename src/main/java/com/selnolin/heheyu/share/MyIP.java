package com.selnolin.heheyu.share;

import com.yolanda.nohttp.RequestMethod;

public class MyIP {

    // 接口地址：本机的服务，可用系统属性 heheyu.api 改
    public static String API_IP = System.getProperty("heheyu.api", "http://127.0.0.1:8686/api");
    public static RequestMethod mRequestMethod = RequestMethod.POST;
    /**
     * Built once from API_IP's starting value, with "/api" replaced by "/invite". Later changes to
     * API_IP do not reach it.
     */
    public static String InviteFriends = API_IP.replace("/api", "/invite");
}
