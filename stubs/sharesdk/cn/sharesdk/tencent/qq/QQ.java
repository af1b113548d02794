/*
 * Stand-in for ShareSDK (see cn.sharesdk.framework.ShareSDK): the name of one platform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
