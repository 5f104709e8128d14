/*
 * Holds the payment configuration as public static String constants that other classes read
 * directly; the class is final and has no instance members.
 */
package com.selnolin.heheyu.alipay;

public final class Keys {
    // 支付结果回调地址
	public static final String DEFAULT_CALLBACK = "";

    // 合作商户ID
	public static final String DEFAULT_PARTNER = "";

    // 商户收款的支付宝账号
	public static final String DEFAULT_SELLER = "";

    // 商户（RSA）私钥
	public static final String PRIVATE = "";

    //	支付宝公钥
	public static final String PUBLIC = "";
}
