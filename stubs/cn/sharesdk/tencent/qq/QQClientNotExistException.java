// Stand-in for ShareSDK (no registry here serves it): the QQ app is not installed.
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Exception {
}
