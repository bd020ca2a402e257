package com.tg.network.socket.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.LoginBean;
import com.tg.data.http.entity.ShareDeviceBean;
import com.tg.data.http.entity.UserDeviceListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudStore;

/** The REST client against the cloud stand-in: sign-in, the device list, refusals and the token rule. */
@RunWith(RobolectricTestRunner.class)
public class TGHttpCloudTest {
    private CloudStandIn cloud;
    private CloudStore.Account account;

    /** Records what reached the observer. */
    static class Recorder<T> extends ClientObserver<T> {
        T data;
        Integer errorCode;
        String otherError;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onResponseError(int errorCode, String errorInfo) {
            this.errorCode = errorCode;
        }

        @Override
        public void onOtherError(String error) {
            this.otherError = error;
        }
    }

    @Before
    public void setUp() throws Exception {
        GlobalApplicationContext.setApplication(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.startForApp();
        EnvironmentProxy.configureDefaultHost();
        // The reset and the empty token keep a client or token from an earlier test out of this
        // one, so a test that never calls signIn sends no token.
        TGHttp.reset();
        HttpConfigurations.getInstance().setUserToken("");
        account = cloud.store.addAccount("ann@example.com", "right-pass");
    }

    @After
    public void tearDown() {
        cloud.stop();
        // Cleared so that no later test picks up this run's host.
        System.clearProperty(CloudStandIn.HOST_PROPERTY);
        UnauthorizedDispatcher.setListener(null);
    }

    /**
     * The arguments are read as key then value: params("page", "1", "limit", "30") gives {page=1,
     * limit=30}. A repeated key keeps its last value, and an odd count throws at pairs[i + 1].
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Returns null on a refused sign-in and leaves the stored token unchanged in that case.
     */
    private LoginBean signIn(String password) {
        Recorder<LoginBean> login = new Recorder<>();
        TGHttp.getInstance().login(params("username", "ann@example.com", "pwd", password, "area_code", "86")).subscribe(login);
        if (login.data != null) {
            HttpConfigurations.getInstance().setUserToken(login.data.getToken());
        }
        return login.data;
    }

    @Test
    public void signInChecksThePassword() {
        Recorder<LoginBean> wrong = new Recorder<>();
        // A wrong password must come back as a coded refusal in errorCode rather than in
        // otherError; the assertion message shows otherError if one arrives.
        TGHttp.getInstance().login(params("username", "ann@example.com", "pwd", "wrong-pass")).subscribe(wrong);
        assertNull(wrong.otherError, wrong.otherError);
        assertNull(wrong.data);
        assertEquals(Integer.valueOf(CloudStore.CODE_WRONG_PASSWORD), wrong.errorCode);

        LoginBean bean = signIn("right-pass");
        assertEquals(String.valueOf(account.id), bean.getId());
        assertTrue(bean.getToken().length() > 0);
    }

    @Test
    public void deviceListComesBackAsDeviceItems() {
        // Bob's device is added so the list can be shown to hold only the signed-in account's own
        // device.
        cloud.store.addDevice(account, "CAM000000001", "wifi").name = "Hall";
        CloudStore.Account other = cloud.store.addAccount("bob@example.com", "pass");
        cloud.store.addDevice(other, "CAM000000002", "sim");
        signIn("right-pass");

        Recorder<UserDeviceListBean> list = new Recorder<>();
        TGHttp.getInstance().getUserDeviceListDetail(params("page", "1", "limit", "30")).subscribe(list);

        assertEquals(1, list.data.getItems().size());
        DeviceItem item = list.data.getItems().get(0);
        assertEquals("CAM000000001", item.uuid);
        assertEquals("Hall", item.name);
        assertTrue(item.isOnline());
        assertTrue(!item.isShare());
    }

    @Test
    public void sharingNeedsAnAccountThatExists() {
        CloudStore.Device device = cloud.store.addDevice(account, "CAM000000003", "wifi");
        cloud.store.addAccount("bob@example.com", "pass");
        signIn("right-pass");

        Recorder<ShareDeviceBean> unknown = new Recorder<>();
        TGHttp.getInstance().shareDevice(params("device_id", String.valueOf(device.id), "account", "nobody@example.com")).subscribe(unknown);
        assertEquals(Integer.valueOf(CloudStore.CODE_NO_ACCOUNT), unknown.errorCode);

        Recorder<ShareDeviceBean> shared = new Recorder<>();
        TGHttp.getInstance().shareDevice(params("device_id", String.valueOf(device.id), "account", "bob@example.com")).subscribe(shared);
        assertNotNull(shared.data);
        assertTrue(device.sharedWith.contains(cloud.store.account("bob@example.com").id));
    }

    @Test
    public void callWithoutTokenIsAnHttpErrorAndTellsTheUnauthorizedListener() {
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] told = {0};
        UnauthorizedDispatcher.setListener((code, msg) -> told[0]++);

        Recorder<UserDeviceListBean> list = new Recorder<>();
        // With no sign-in, the token is still the empty one from setUp. The refusal must reach
        // onOtherError rather than onResponseError, and it must tell the listener exactly once.
        TGHttp.getInstance().getUserDeviceListDetail(params("page", "1")).subscribe(list);

        assertNull(list.data);
        assertNull(list.errorCode);
        assertNotNull(list.otherError);
        assertEquals(1, told[0]);
    }
}
