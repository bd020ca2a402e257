package com.tg.app.activity.account;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.rousetime.android_startup.provider.StartupProvider;
import com.tg.app.activity.device.list.MineViewContainer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The Mine page as the home screen's Mine tab lays it out; a row's tap and the screen it starts. */
final class MinePage {
    final AppCompatActivity host;
    final FrameLayout frame;
    final MineViewContainer container;

    MinePage() {
        // what the process start runs before any screen: the startup tasks of the manifest's provider (MMKV, ...)
        Robolectric.setupContentProvider(StartupProvider.class, "com.norrator.kanjia.android_startup");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        frame = new FrameLayout(host);
        container = new MineViewContainer(host);
        host.setContentView(frame);
        container.attach(frame, 0);
    }

    Intent tap(int rowId) {
        frame.findViewById(rowId).performClick();
        return Shadows.shadowOf(host).getNextStartedActivity();
    }
}
