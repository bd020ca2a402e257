/*
 * Implements ILampModule with getLampPath returning null for every camera uid; empty() hands out
 * one shared static instance.
 */
package com.tg.appcommon.router;

import com.tg.appcommon.business.ILampModule;

public class LampModuleEmptyImpl implements ILampModule {
    public static LampModuleEmptyImpl sEmpty = new LampModuleEmptyImpl();

    public static LampModuleEmptyImpl empty(){
        return sEmpty;
    }
    @Override
    public String getLampPath(String cameraUid) {
        return null;
    }
}
