package com.ixdevex.icam.feat.advert_topon.custom.adapter.ubix_now;

import com.anythink.core.api.AdError;

/**
 * A UBiX show failure in the form the mediation reports it.
 */
public class UMNCustomTopOnShowError extends AdError {
    public UMNCustomTopOnShowError(String code, String msg) {
        super(code, code, msg);
    }
}
