// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib.model;

import android.content.Context;
import android.view.View;

/** What a filled ad tells of itself. */
public interface AdvertData {
    String getTitle();
    String getDesc();
    String getSrc();
    int getAction();
    int getPrice();
    View getAdMediaView(Context context);
}
