package com.tg.app;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.module.socket.LocalSocketIoConnectionService;
import com.brirolin.module.socket.SocketIoConnectionService;
import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.rousetime.android_startup.provider.StartupProvider;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.http.entity.LoginBean;
import com.tg.loginex.helper.LoginHelper;
import com.tg.network.socket.http.TGHttp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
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
        // Robolectric starts no content provider of the manifest: the startup tasks' one runs as the system runs it
        Robolectric.setupContentProvider(StartupProvider.class, "com.norrator.kanjia.android_startup");
        // and binds no service: the app's bindService reaches the service itself, as on a device
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(SocketIoConnectionService.class, LocalSocketIoConnectionService.class)) {
            Intent intent = new Intent(app, type);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), Robolectric.buildService(type, intent).create().get().onBind(intent));
        }
        TGApplicationBase.init(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.startForApp();
        EnvironmentProxy.configureDefaultHost();
        TGHttp.reset();
        ann = cloud.store.addAccount("ann@example.com", "right-pass");
        Map<String, String> params = new HashMap<>();
        params.put("username", ann.username);
        params.put("pwd", "right-pass");
        LoginBean[] login = new LoginBean[1];
        TGHttp.getInstance().login(params).subscribe(new ClientObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                login[0] = bean;
            }
        });
        // kept as the sign-in screen keeps it (the token, the user's id and name)
        LoginHelper.saveUserInfo(login[0], ann.username, "right-pass", false);
    }

    @After
    public void stopCloud() {
        cloud.stop();
        System.clearProperty(CloudStandIn.HOST_PROPERTY);
        UnauthorizedDispatcher.setListener(null);
    }

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
