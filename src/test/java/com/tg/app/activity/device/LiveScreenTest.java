package com.tg.app.activity.device;

import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.CloudScreenTest;

import org.junit.After;
import org.junit.Before;

/** A live-screen test: the process has started (LiveScreens.startProcess) and the cameras it opened are closed after it. */
public abstract class LiveScreenTest extends CloudScreenTest {

    @Before
    public void startProcess() {
        LiveScreens.startProcess();
    }

    @After
    public void closeCameras() {
        CameraHub.getInstance().removeAll();
    }
}
