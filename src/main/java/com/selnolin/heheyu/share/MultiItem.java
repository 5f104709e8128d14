package com.selnolin.heheyu.share;

/**
 * Item kind ids 1 to 5; each value must stay unique.
 */
public class MultiItem {

    public static final int SINGLE = 1;
    public static final int DOUBLE = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int DIVIDER = 5;
}
