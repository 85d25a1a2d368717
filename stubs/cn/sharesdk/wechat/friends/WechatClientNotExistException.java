// Stand-in for ShareSDK (no registry here serves it): the WeChat app is not installed.
package cn.sharesdk.wechat.friends;

public class WechatClientNotExistException extends Exception {
}
