package com.tg.app;

import com.tg.appcommon.router.TGModuleRouter;
import com.tg.car.helper.CarModuleImpl;

/**
 * Registers the car module (track map, electric fence, map views) with the module router, as
 * LampModuleHelper does for the lamp module.
 */
public class CarModuleHelper {
    public static void register() {
        TGModuleRouter.getInstance().register(CarModuleImpl.sImpl);
    }
}
