/*
 * Simulates firmware-upgrade progress for devices recorded in the ObjectBox FirmwareUpgrade table
 * and settles each record as success or failure. Each enqueued work item runs one pass of
 * updateUpgradeProgress. That pass raises stored progress step by step, then compares versions or
 * asks the server for the device's current version. The server reply arrives asynchronously in
 * updateDeviceVersionToLocal, which writes realVersion_no into the matching record for a later
 * pass to compare. Both methods synchronize on the service instance so their reads and writes of
 * the box do not interleave.
 */
package com.tg.app.service;

import io.objectbox.query.QueryBuilder;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.feature.device.query.DeviceQuery;
import com.tg.app.bean.FirmwareUpgrade;
import com.tg.app.bean.FirmwareUpgrade_;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;

import io.objectbox.Box;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UpgradeService extends JobIntentService {

    public static final String TAG = "UpgradeService";
    public static final int JOB_ID = 1000;

    /**
     * Measured from the record's created_at; a record still unresolved after 300 seconds is marked
     * as failed.
     */
    public static final long UPGRADE_TIMEOUT_SECONDS = 300;// 300s --》 5min
    public static final long FAKE_PROGRESS_LIMIT = 90; // max number of fake progress.
    /**
     * Progress climbs by fake steps only up to 99; only a version match sets it to 100.
     */
    public static final long MAX_FAKE_PROGRESS = FAKE_PROGRESS_LIMIT + 9; // 99%

    public static final int UPGRADE_NOT_START = 0;
    public static final int UPGRADE_SUCCESS = 10;
    public static final int UPGRADE_FAILURE = 11;
    public static final int UPGRADE_PENDING_STATUS = 3;


    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UpgradeService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Each enqueued intent triggers exactly one progress pass; the intent's contents are not
        // read.
        updateUpgradeProgress();
    }

    public void requestDeviceVersionInfo(final String uuid) {
        TGLog.i(TAG, "[requestDeviceVersionInfo] uuid = " + uuid);
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        DeviceQuery.INSTANCE.querySingleFull(uuid)
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxResponse<DeviceItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RxResponse<DeviceItem> response) {
                        if (response != null && response.isSuccess && response.content != null) {
                            TGLog.i(TAG, "[requestDeviceVersionInfo] onSuccess current_version = " + response.content.current_version);
                            TGLog.i(TAG, "[requestDeviceVersionInfo] onSuccess current_version_code = " + response.content.current_version_code);
                            // Stores the reported version only; the match against targetVersion_no
                            // happens on a later updateUpgradeProgress pass.
                            updateDeviceVersionToLocal(uuid, response.content.current_version);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TGLog.i(TAG, "[requestDeviceVersionInfo][onError] " + Log.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final synchronized void updateUpgradeProgress() {

        Box<FirmwareUpgrade> upgradeBox = ObjectBoxUtil.getFirmwareUpgrade();
        if (upgradeBox == null) {
            return;
        }
        // Loads every record, so one pass advances all upgrades in progress at once.
        List<FirmwareUpgrade> allUpgrades = upgradeBox.query().build().find();
        if (allUpgrades == null || allUpgrades.size() == 0) {
            TGLog.i(TAG, "[upgrade] nothing to be upgrade.");
            return;
        }

        long timeEslapsed = System.currentTimeMillis();
        for (FirmwareUpgrade upgrade : allUpgrades) {

            // Milliseconds since creation, truncated to whole seconds: 12750 ms gives 12.
            timeEslapsed = System.currentTimeMillis() - upgrade.created_at;
            timeEslapsed /= 1000;

            TGLog.i(TAG, "[upgrade] handle deviceUuid = " + upgrade.deviceUuid);
            TGLog.i(TAG, "[upgrade] time past = " + timeEslapsed);

            // increase fake progress
            if (upgrade.progress < FAKE_PROGRESS_LIMIT) {
                upgrade.progress += 2;
                TGLog.i(TAG, "[upgrade] post fake progress " + upgrade.progress);
            }

            if (upgrade.progress < MAX_FAKE_PROGRESS) {
                upgrade.progress += 1;
                TGLog.i(TAG, "[upgrade] post fake progress " + upgrade.progress);
                // While fake progress is still rising, the pass skips the version and timeout
                // checks for this record.
                continue;
            }

            // Reached only once progress is at least 99.
            if (timeEslapsed < UPGRADE_TIMEOUT_SECONDS) {

                // check the version when the elapsed seconds are a multiple of 5
                if (timeEslapsed % 5 == 0) {

                    TGLog.i(TAG, "[upgrade] upgrade.realVersion_no = " + upgrade.realVersion_no);
                    TGLog.i(TAG, "[upgrade] upgrade.targetVersion_no = " + upgrade.targetVersion_no);

                    // 100% when version number is the same as targetVersion_no
                    if (!TextUtils.isEmpty(upgrade.targetVersion_no)
                            && upgrade.targetVersion_no.equals(upgrade.realVersion_no)) {
                        // Success requires a non-empty target that equals the version most
                        // recently written by updateDeviceVersionToLocal.
                        upgrade.status = UPGRADE_SUCCESS;
                        upgrade.progress = 100;
                        TGLog.i(TAG, "[upgrade] upgrade ok because version match !");
                    } else {
                        TGLog.i(TAG, "[upgrade] ask server for device version !");
                        // The request is asynchronous, so the reply can only affect a later pass.
                        requestDeviceVersionInfo(upgrade.deviceUuid);
                    }
                }

            } else { //5min
                // Once a record is marked as a success it keeps that status after the timeout;
                // otherwise it is marked as failed and the version is requested once more.
                if (upgrade.status != UPGRADE_SUCCESS) {
                    TGLog.i(TAG, "[upgrade] failed because out-of-time !");
                    upgrade.status = UPGRADE_FAILURE;
                    requestDeviceVersionInfo(upgrade.deviceUuid);
                }
            }
        }

        // Writes every record back, including those skipped by continue, so their progress
        // increments persist.
        upgradeBox.put(allUpgrades);
    }

    public final synchronized void updateDeviceVersionToLocal(String uuid, String realVersion) {
        Box<FirmwareUpgrade> upgradeBox = ObjectBoxUtil.getFirmwareUpgrade();
        if (upgradeBox == null) {
            return;
        }

        // Matches the uuid case-sensitively and updates only the first matching record.
        FirmwareUpgrade oneUpgrade = upgradeBox.query()
                .equal(FirmwareUpgrade_.deviceUuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .findFirst();
        if (oneUpgrade == null) {
            TGLog.i(TAG, "[updateDeviceVersionToLocal] nothing to be update.");
        } else {
            TGLog.i(TAG, "[updateDeviceVersionToLocal] handle deviceId = " + oneUpgrade.deviceId);
            oneUpgrade.realVersion_no = realVersion;
            TGLog.i(TAG, "[updateDeviceVersionToLocal] new realVersion_no = " + oneUpgrade.realVersion_no);
            upgradeBox.put(oneUpgrade);
        }
    }
}
