/*
 * Reports whether wx pay is supported by testing a constant app id string for emptiness.
 */
package com.tg.appcommon.util;

import android.text.TextUtils;

public class ChannelUtil {

  /*
   * 是否支持wx支付
   *  */
  public static boolean isSupportWxPay() {
    return !TextUtils.isEmpty("YOUR_WX_APP_ID");
  }
}
