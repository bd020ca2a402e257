/*
 * A single callback that receives the clicked button view.
 */
package com.tg.app.listener;

import android.view.View;

public interface OnMulBtnListener {

    void onClick(View mulBtn);
}
