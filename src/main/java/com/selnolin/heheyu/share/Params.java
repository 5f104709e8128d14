/*
 * Holds mutable static values shared across the app: request token strings, a phone-number
 * pattern, the current location and a fragment flag.
 */
package com.selnolin.heheyu.share;

public class Params {

    public static String app_nonce = "heheyu";
    public static String app_token = "5f1d7c2a9e8b4c3d";
    /**
     * Matches exactly 11 digits that begin with 1 followed by 3 to 9, so 13000000000 passes and
     * 12000000000 fails.
     */
    public static String phoneRegx = "^1[3-9]\\d{9}$";

    // 当前位置，定位成功后由 MainActivity 更新
    public static String CurrentLat = "34.757";
    public static String CurrentLng = "113.665";
    public static String CurrentLocationID = "1";
    public static String CurrentLocation = "郑州";

    /**
     * This is a non-final static, so every reader sees the last value any code wrote to it.
     */
    public static boolean IsFragment1 = false;
}
