/*
 * Runs the bind and match requests against the cloud store and checks the code or bean each
 * callback returns. In the first test, a device the cloud knows but that is bound to no one is not
 * matched. It is then bound with "scan" and afterwards matched with the same id the bind returned.
 * In the second test, a device bound to another account is refused.
 */
package com.brirolin.module.add.bind;

import static org.junit.Assert.assertEquals;

import com.brirolin.module.add.match.DeviceMatchQuery;
import com.tg.app.CloudScreenTest;
import com.tg.data.http.entity.BindDeviceBean;
import com.tg.data.http.entity.DeviceMatchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest extends CloudScreenTest {

    @Test
    public void aScannedDeviceIsBoundToTheAccountAndThenMatched() throws Exception {
        cloud.store.knownDevice("AICAM-0042"); // a device the cloud holds, bound to no one
        // Slot 0 holds the bind answer and slot 1 the match answer. Each slot holds the bean on
        // success or the Integer error code on failure, so a single assert covers either outcome.
        Object[] answer = new Object[2];
        DeviceMatchQuery.Callback match = new DeviceMatchQuery.Callback() {
            @Override
            public void onSuccess(DeviceMatchBean deviceMatchResult) {
                answer[1] = deviceMatchResult;
            }

            @Override
            public void onError(int resultCode, String msg) {
                answer[1] = resultCode;
            }
        };
        DeviceMatchQuery.create().request("AICAM-0042", match);
        waitFor(() -> answer[1] != null);
        assertEquals(CloudStore.CODE_NO_DEVICE, answer[1]);

        DeviceBinding.create().request("AICAM-0042", "scan", new DeviceBinding.Callback() {
            @Override
            public void onSuccess(BindDeviceBean bean) {
                answer[0] = bean;
            }

            @Override
            public void onError(int code, String message) {
                answer[0] = code;
            }
        });
        waitFor(() -> answer[0] != null);
        // A failed bind leaves an Integer in slot 0, so this cast throws and the test fails.
        assertEquals("AICAM-0042", ((BindDeviceBean) answer[0]).getUuid());

        // Slot 1 is cleared so that the wait below sees only the second match answer.
        answer[1] = null;
        DeviceMatchQuery.create().request("AICAM-0042", match);
        waitFor(() -> answer[1] != null);
        assertEquals(((BindDeviceBean) answer[0]).getId(), ((DeviceMatchBean) answer[1]).getId());
    }

    @Test
    public void aDeviceBoundToAnotherAccountIsRefused() throws Exception {
        cloud.store.addDevice(cloud.store.addAccount("bob@example.com", "pass"), "AICAM-0099", "camera");
        Object[] answer = new Object[1];
        DeviceBinding.create().request("AICAM-0099", "lan", new DeviceBinding.Callback() {
            @Override
            public void onSuccess(BindDeviceBean bean) {
                answer[0] = bean;
            }

            @Override
            public void onError(int code, String message) {
                answer[0] = code;
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals(CloudStore.CODE_BOUND_ELSEWHERE, answer[0]);
    }
}
