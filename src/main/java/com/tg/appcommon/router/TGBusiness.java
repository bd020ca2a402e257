/*
 * Each getter asks the TGModuleRouter singleton for the module registered under its interface.
 * When nothing is registered, it falls back to that module's empty implementation, so callers
 * never receive null. The router is consulted on every call, so a module registered later is
 * picked up then.
 */
package com.tg.appcommon.router;

import com.tg.appcommon.business.IAppModule;
import com.tg.appcommon.business.ICarModule;
import com.tg.appcommon.business.ILampModule;
import com.tg.appcommon.business.IMessageModule;

/**
 * Static access to the registered business modules; a module that nobody registered answers with
 * its empty implementation.
 */
public class TGBusiness {

    public static IAppModule getAppModule() {
        IAppModule module = TGModuleRouter.getInstance().getBusinessModule(IAppModule.class);
        return module != null ? module : AppModuleEmptyImpl.empty();
    }

    public static IMessageModule getMessageModule() {
        IMessageModule module = TGModuleRouter.getInstance().getBusinessModule(IMessageModule.class);
        return module != null ? module : MessageModuleEmptyImpl.empty();
    }

    public static ICarModule getCarModule() {
        ICarModule module = TGModuleRouter.getInstance().getBusinessModule(ICarModule.class);
        return module != null ? module : CarModuleEmptyImpl.empty();
    }

    public static ILampModule getLampModule() {
        ILampModule module = TGModuleRouter.getInstance().getBusinessModule(ILampModule.class);
        return module != null ? module : LampModuleEmptyImpl.empty();
    }
}
