/*
 * No setup in the test registers anything, so the checks rely on the application that Robolectric
 * starts having registered the modules already. assertSame checks identity, so each getter must
 * return the very instance its module class holds. One ModuleImpl instance serves as both the app
 * module and the message module.
 */
package com.tg.appcommon.router

import com.tg.app.helper.ModuleImpl
import com.tg.appcommon.business.ILampModule
import com.tg.car.helper.CarModuleImpl
import com.tg.lamp.helper.LampModuleImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The application registers the app, car and lamp modules at start; a module registered again is kept once. */
@RunWith(RobolectricTestRunner::class)
class TGBusinessTest {

    @Test
    fun theApplicationRegistersItsModulesAtStart() {
        assertSame(ModuleImpl.sImpl, TGBusiness.getAppModule())
        assertSame(ModuleImpl.sImpl, TGBusiness.getMessageModule())
        assertSame(CarModuleImpl.sImpl, TGBusiness.getCarModule())
        assertSame(LampModuleImpl.sImpl, TGBusiness.getLampModule())

        TGModuleRouter.getInstance().register(LampModuleImpl.sImpl)
        // Registering the lamp module a second time still leaves a single entry; the !! fails the
        // test if no list exists at all.
        assertEquals(1, TGModuleRouter.getInstance().getBusinessModuleList(ILampModule::class.java)!!.size)
    }
}
