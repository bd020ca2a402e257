/*
 * Handles the token response requested by OssMgr.getToken by storing the token on the manager and
 * then initialising its storage helper.
 */
package com.tg.oss;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.data.http.entity.OssTokenBean;

public final class OssTokenObserver extends ClientObserver {
    public final OssMgr ossMgr;

    public OssTokenObserver(OssMgr ossMgr) {
        this.ossMgr = ossMgr;
    }

    @Override
    public final void onSuccess(Object value) {
        ossMgr.ossTokenBean = (OssTokenBean) value;
        ossMgr.initOss();
    }
}
