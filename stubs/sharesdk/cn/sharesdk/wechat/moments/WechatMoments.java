/*
 * Stand-in for ShareSDK (see cn.sharesdk.framework.ShareSDK): the name of one platform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
