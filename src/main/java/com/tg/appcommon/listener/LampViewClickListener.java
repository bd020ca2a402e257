/*
 * A view click listener that can also answer isConnected and call openService.
 */
package com.tg.appcommon.listener;

import android.view.View;

public interface LampViewClickListener extends View.OnClickListener {

    boolean isConnected();

    void openService();
}
