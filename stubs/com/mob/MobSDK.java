// Stand-in for MobSDK (no registry here serves it): keeps the context that the ShareSDK stand-in uses.
package com.mob;

import android.content.Context;

public class MobSDK {

  private static Context context;

  public static void init(Context context, String appKey, String appSecret) {
    MobSDK.context = context;
  }

  public static Context getContext() {
    return context;
  }
}
