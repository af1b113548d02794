/*
 * Stand-in for ShareSDK (see cn.sharesdk.framework.ShareSDK): the name of one platform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
