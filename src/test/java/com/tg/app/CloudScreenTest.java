/*
 * Base for screen tests run against CloudStandIn. Before each test it starts the cloud, resets
 * TGHttp, adds account ann and signs in with her password. The returned token goes both to
 * HttpConfigurations and to the app's global objects. After each test it stops the cloud and
 * clears the host property and the unauthorized listener. Subclasses call waitFor to pump the main
 * looper while requests finish on other threads.
 */
package com.tg.app;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.http.entity.LoginBean;
import com.tg.network.socket.http.TGHttp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudStore;

/** The app's screens against the cloud stand-in, signed in as ann. */
public abstract class CloudScreenTest {
    protected CloudStandIn cloud;
    protected CloudStore.Account ann;

    @Before
    public void startCloud() throws Exception {
        GlobalApplicationContext.setApplication(RuntimeEnvironment.getApplication());
        TGApplicationBase.init(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.startForApp();
        EnvironmentProxy.configureDefaultHost();
        TGHttp.reset();
        ann = cloud.store.addAccount("ann@example.com", "right-pass");
        Map<String, String> params = new HashMap<>();
        params.put("username", ann.username);
        params.put("pwd", "right-pass");
        LoginBean[] login = new LoginBean[1];
        // login[0] is read right after subscribe, so this relies on onSuccess having run by then;
        // if it has not, the getToken call below throws NullPointerException.
        TGHttp.getInstance().login(params).subscribe(new ClientObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                login[0] = bean;
            }
        });
        HttpConfigurations.getInstance().setUserToken(login[0].getToken());
        // the token as the sign-in keeps it for the app (the device list's extra queries need it)
        TGApplicationBase.getInstance().putGlobalObject(TGApplicationBase.APP_TOKEN, login[0].getToken());
    }

    @After
    public void stopCloud() {
        cloud.stop();
        System.clearProperty(CloudStandIn.HOST_PROPERTY);
        UnauthorizedDispatcher.setListener(null);
    }

    /** Runs the main looper until the condition holds (the requests run on other threads), for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pump. With 20 ms sleeps this makes about 500 passes
        // over 10 s, and a timeout returns silently, leaving the caller's assertion to fail.
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end && !condition.getAsBoolean(); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A final idle runs tasks posted by whatever made the condition true.
        ShadowLooper.idleMainLooper();
    }
}
