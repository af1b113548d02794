/*
 * Stand-in for ShareSDK (see cn.sharesdk.framework.ShareSDK): the name of one platform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
