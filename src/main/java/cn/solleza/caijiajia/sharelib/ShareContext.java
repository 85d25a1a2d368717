/*
 * Carries the content of one share, which CjjShareUtils copies into OnekeyShare or
 * Platform.ShareParams; showShare may overwrite title and text.
 */
package cn.solleza.caijiajia.sharelib;

import java.io.Serializable;

/**
 * 主分享内容
 * <p>
 * 当不同的分享目标需要不同的参数时，在shareChannel上增加参数来区分处理不同的分享参数
 */
public class ShareContext implements Serializable {

  private static final long serialVersionUID = -2689708033531535140L;

  /** 标题 */
  public String title;

  /** 描述信息 */
  public String text;

  /** 图片地址 */
  public String imagePath;
  
  /**
   * Local image file path, used only by the OnekeyShare panel through setImagePath.
   */
  public String localImagePath;

  /** 分享URL */
  public String urlPath;

  
}
