/*
 * Billing entry points that only log: createClient logs the activity, onQuerySkuDetailsAsync logs
 * its three strings, and endConn does nothing.
 */
package com.tg.app.helper;

import android.app.Activity;

import com.tg.appcommon.android.TGLog;

public class GoogleBillPayer {

    public void endConn() {

    }

    public void createClient(Activity content) {
        TGLog.i("GoogleBillingManager", "activity = " + content);
    }

    public void onQuerySkuDetailsAsync(String billingResult, String orderId, String skuDetailsList) {
        // The first argument is logged under the label "productId".
        TGLog.i("GoogleBillingManager", "onQuerySkuDetailsAsync:"
                + "productId " + billingResult
                + " orderId = " + orderId
                + " sku = " + skuDetailsList
        );
    }
}
