package com.tg.app.activity.device;

import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.CloudScreenTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAudioRecord;

/** A live-screen test: the process has started (LiveScreens.startProcess) and the cameras it opened are closed after it. */
public abstract class LiveScreenTest extends CloudScreenTest {

    @Before
    public void startProcess() {
        LiveScreens.startProcess();
    }

    /**
     * The phone's microphone gives its sound as it is spoken. The test host's gives any amount at once, so a talk's
     * recorder thread posted its volume updates without end and held the main thread's queue from the test. It stays
     * so for the tests after (a recorder left running then no longer floods them).
     */
    @Before
    public void microphoneAtItsPace() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes * 1000L / (2L * record.getSampleRate())); // 16-bit mono
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    @After
    public void closeCameras() {
        CameraHub.getInstance().removeAll();
    }
}
