// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.model.AdvertData;

public interface PtgAd {
    AdvertData getAdvertData();
    void destroy();
}
