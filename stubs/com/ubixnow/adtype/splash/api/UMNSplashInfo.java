// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.splash.api;

import com.ubixnow.core.bean.UMNAdInfo;

public class UMNSplashInfo extends UMNAdInfo {
}
