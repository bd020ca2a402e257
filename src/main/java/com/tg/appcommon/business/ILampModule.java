package com.tg.appcommon.business;

import com.tg.appcommon.router.IBusinessModule;

/**
 * The lamp module: where a lamp camera's local files are kept.
 */
public interface ILampModule extends IBusinessModule {
    String getLampPath(String cameraUid);
}
