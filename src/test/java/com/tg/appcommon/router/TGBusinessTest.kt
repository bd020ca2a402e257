package com.tg.appcommon.router

import com.tg.appcommon.business.ILampModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TGBusinessTest {

    @Test
    fun aRegisteredModuleAnswersAndAMissingOneFallsBackToItsEmptyModule() {
        assertSame(LampModuleEmptyImpl.empty(), TGBusiness.getLampModule())
        assertSame(CarModuleEmptyImpl.empty(), TGBusiness.getCarModule())

        val lamp = object : ILampModule {
            override fun getLampPath(cameraUid: String) = "/lamp/$cameraUid"
        }
        TGModuleRouter.getInstance().register(lamp)
        TGModuleRouter.getInstance().register(lamp)

        assertEquals("/lamp/AICAM-1", TGBusiness.getLampModule().getLampPath("AICAM-1"))
        assertEquals(1, TGModuleRouter.getInstance().getBusinessModuleList(ILampModule::class.java)!!.size)
    }
}
