// Stand-in for the android-startup library (idisfkj), which no registry serves: the content provider that runs,
// when the app process starts, the startup tasks its manifest meta-data names (value "android.startup").
package com.rousetime.android_startup.provider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.rousetime.android_startup.AndroidStartup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartupProvider extends ContentProvider {
    private final Map<String, AndroidStartup<?>> tasks = new LinkedHashMap<>();
    private final Map<String, CountDownLatch> done = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        Context context = getContext();
        try {
            Bundle metaData = context.getPackageManager().getProviderInfo(
                    new ComponentName(context, getClass()), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String name : metaData.keySet()) {
                    if ("android.startup".equals(metaData.getString(name))) add(name);
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // All background tasks share this one thread and run in list order, whereas the library
        // runs them on a thread pool.
        ExecutorService background = Executors.newSingleThreadExecutor();
        List<CountDownLatch> awaited = new ArrayList<>();
        // tasks is in dependency order: a task starts once the tasks it names are done
        for (Map.Entry<String, AndroidStartup<?>> entry : tasks.entrySet()) {
            AndroidStartup<?> task = entry.getValue();
            Runnable run = () -> {
                List<String> dependencies = task.dependenciesByName();
                if (dependencies != null) {
                    for (String dependency : dependencies) awaitQuietly(done.get(dependency));
                }
                try {
                    task.create(context);
                } finally {
                    done.get(entry.getKey()).countDown();
                }
            };
            if (task.callCreateOnMainThread()) run.run(); else background.execute(run);
            if (task.waitOnMainThread()) awaited.add(done.get(entry.getKey()));
        }
        background.shutdown();
        // The main thread waits here with no time limit, whereas the library stops waiting after a
        // timeout that can be configured.
        for (CountDownLatch latch : awaited) awaitQuietly(latch);
        return true;
    }

    /** Adds a task after the tasks it depends on (created by name when the manifest does not name them). */
    private void add(String name) throws ReflectiveOperationException {
        // Because a name is marked before its dependencies are added, a dependency cycle raises no
        // error here, unlike the library, which throws for circular dependencies.
        if (done.containsKey(name)) return;
        done.put(name, new CountDownLatch(1));
        AndroidStartup<?> task = (AndroidStartup<?>) Class.forName(name).getDeclaredConstructor().newInstance();
        List<String> dependencies = task.dependenciesByName();
        if (dependencies != null) {
            for (String dependency : dependencies) add(dependency);
        }
        tasks.put(name, task);
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
