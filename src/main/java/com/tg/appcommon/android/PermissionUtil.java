/*
 * Checks and requests Android runtime permissions for the Context it is built with. The
 * checkPermissionFirst and checkPermissionAndGetState methods request through XXPermissions and
 * route the outcome to granted and denied Runnables; on denial they show a settings dialog when a
 * title or message is given. The checkPermissions and checkPermissionsImpl methods request through
 * ActivityCompat with a request code, so the answer comes back in the Activity's
 * onRequestPermissionsResult, where verifyPermissions can judge it. The location-oriented checks
 * first require location services to be on, and openPermission sends the user to a brand-specific
 * or generic permission settings screen.
 */
package com.tg.appcommon.android;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.module.appcommon.R;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static final String TAG = "PermissionUtil";

    /**
     * Id to identify a permission request.
     */
    public static final int PERMISSON_REQUESTCODE = 0;

    /**
     * Requests are only possible when this is an Activity. With any other Context, the request
     * methods just log and return, though grant checks and opening settings screens still use it.
     */
    public Context      context;

    /**
     * Location plus, from Android 13, media read permissions make up the default set for checkPermissions(Activity).
     */
    public static final String[] needPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    } : new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    public PermissionUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns false when location services are off, whatever the grants. Below Android M the
     * grants are not checked and true is returned. A permission also counts as denied when a
     * rationale should be shown, that is, when it was refused before.
     */
    public static boolean checkPermisson(Activity activty, String[] needPermissions) {
        // Location services are checked first: with them off the result is false even when every
        // permission is granted.
        if (!WiFiScanManager.scanner().isLocationEnabled(activty)) {
            return false;
        }

        // Below Android M permissions are granted at install time, so nothing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = new ArrayList<>();
            for (String permission : needPermissions) {
                // A permission also counts as missing when a rationale should be shown, which
                // Android reports after an earlier refusal without "don't ask again".
                if (ContextCompat.checkSelfPermission(activty, permission) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.shouldShowRequestPermissionRationale(activty, permission)) {
                    deniedPermissions.add(permission);
                }
            }
            // One missing entry is enough for false; an empty array passes and gives true once
            // location is on.
            if (deniedPermissions.size() > 0) {
                return false;
            }
        }
        return true;
    }


    public interface PermissionDialogListener {
        /**
         * checkPermissions calls this with (false, true) when a request was just started and with
         * (true, false) when everything was already granted. It is not called when permissions are
         * missing and no request is made.
         */
        void alertDialog(boolean result, boolean isRequest);
    }

    /**
     * Receives true when every permission is already granted or all are granted after the prompt,
     * and false from any denial callback.
     */
    public interface PermissionGrantedStateCallback {
        /** 权限获取结果**/
        void isGranted(boolean isGranted);
    }

    /**
     * 如果权限获取不到，需要展示提示信息
     *
     * @param permission
     * @param grantedAction
     * @param rationaleTitle
     * @param rationaleMessage
     */
    public void checkPermissionFirst(String permission, final Runnable grantedAction,
                                     String rationaleTitle, String rationaleMessage) {

        // Same as the full overload, with no denied action and runAfterGrant true.
        checkPermissionFirst(permission, grantedAction, null, true, rationaleTitle, rationaleMessage);
    }


    /**
     * 检查单个权限，未获取时请求
     * @param permission
     * @param grantedAction 权限获取之后做某项动作
     * @param deniedAction 权限拒绝之后做某项动作
     * @param runAfterGrant 是否需要在获取了权限之后做grantedAction
     * @param rationaleTitle
     * @param rationaleMessage   提示对话框的标题和消息
     */
    public void checkPermissionFirst(String permission, final Runnable grantedAction, Runnable deniedAction, final boolean runAfterGrant
            , String rationaleTitle, String rationaleMessage) {
        // A null context or an empty permission returns without running either action.
        if (this.context == null || TextUtils.isEmpty(permission)) {
            return;
        }
        TGLog.i(TAG, "[checkPermissionFirst] higher than android M");

        // 当前已经获取了权限,直接返回
        if (ContextCompat.checkSelfPermission(this.context, permission) == PackageManager.PERMISSION_GRANTED) {
            TGLog.i(TAG, "[checkPermissionFirst] permission already granted");
            // The already-granted path runs grantedAction at once and ignores runAfterGrant, which
            // only gates the run after a fresh prompt.
            if (grantedAction != null) {
                grantedAction.run();
            }
            return;
        }

        // 没有获取该权限
        TGLog.i(TAG, "[checkPermissionFirst] permission NOT granted");
        // From a non-Activity context nothing is requested and neither action runs.
        if (this.context instanceof Activity) {
            // 在Activity中的话才能请求权限
            TGLog.i(TAG, "[checkPermissionFirst] show permission request");
            // The request is asynchronous: this method returns before the user answers, and the
            // outcome arrives in one of the callbacks below.
            XXPermissions.with(this.context)
                    .permission(permission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            TGLog.i(TAG, "[checkPermissionFirst] permission granted after new request");
                            // With runAfterGrant false, a grant given in the prompt runs nothing
                            // here.
                            if (runAfterGrant && grantedAction != null) {
                                grantedAction.run();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            TGLog.i(TAG, "[checkPermissionFirst] permission DENIED after new request");
                            // With a title or message, the settings dialog is shown, and
                            // deniedAction then runs only if the user taps its cancel button,
                            // whatever runAfterGrant is. With neither, deniedAction runs directly,
                            // but only when runAfterGrant is true.
                            if (!TextUtils.isEmpty(rationaleTitle)
                                    || !TextUtils.isEmpty(rationaleMessage)) {
                                showSettingAlertDialog(rationaleTitle
                                        , rationaleMessage,
                                        context.getString(R.string.permission_settings),
                                        context.getString(R.string.brirolin_cancel),
                                        deniedAction);
                            } else if (deniedAction != null && runAfterGrant) {
                                deniedAction.run();
                            }
                        }

                    });
        } else {
            TGLog.i(TAG, "[checkPermissionFirst] not in a activity !");
        }
    }

    /**
     * 可根据Permission 权限是否获取，是否获取过值
     * @param stateCallback 权限获取之后回调
     * @param grantedAction 权限获取之后做某项动作
     * @param rationaleTitle
     * @param rationaleMessage   提示对话框的标题和消息
     * @param permissions
     */
    public void checkPermissionAndGetState(final PermissionUtil.PermissionGrantedStateCallback stateCallback, final Runnable grantedAction
            , String rationaleTitle, String rationaleMessage, String... permissions) {
        // Delegates with no denied action and runAfterGrant true.
        checkPermissionAndGetState(stateCallback, grantedAction, null, true, rationaleTitle, rationaleMessage, permissions);
    }

    /**
     * 可根据Permission 权限是否获取，是否获取过值
     * @param stateCallback 权限获取之后回调
     * @param grantedAction 权限获取之后做某项动作
     * @param deniedAction 权限拒绝之后做某项动作
     * @param runAfterGrant 是否需要在获取了权限之后做grantedAction
     * @param rationaleTitle
     * @param rationaleMessage   提示对话框的标题和消息
     * @param permissions
     */
    public void checkPermissionAndGetState(final PermissionUtil.PermissionGrantedStateCallback stateCallback, final Runnable grantedAction, Runnable deniedAction, final boolean runAfterGrant
            , String rationaleTitle, String rationaleMessage, String... permissions) {
        // A null context or null array returns silently. An empty array leaves grantAll true, so
        // the callback gets true and grantedAction runs without any request.
        if (this.context == null || permissions == null) {
            return;
        }
        TGLog.i(TAG, "[checkPermissionFirst] higher than android M");

        boolean grantAll = true;
        // The loop stops at the first permission not granted. For {CAMERA, RECORD_AUDIO} with only
        // CAMERA granted, grantAll becomes false on the second entry.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this.context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                grantAll = false;
                break;
            }
        }

        // 当前已经获取了权限,直接返回
        if (grantAll) {
            // The state callback is invoked before grantedAction runs.
            if (stateCallback != null) {
                stateCallback.isGranted(true);
            }
            TGLog.i(TAG, "[checkPermissionFirst] permission already granted");
            if (grantedAction != null) {
                grantedAction.run();
            }
            return;
        }

        // 没有获取该权限
        TGLog.i(TAG, "[checkPermissionFirst] permission NOT granted");
        // Without an Activity no request is made, and in this branch the state callback is not
        // invoked.
        if (this.context instanceof Activity) {
            // 在Activity中的话才能请求权限
            TGLog.i(TAG, "[checkPermissionFirst] show permission request");
            XXPermissions.with(this.context)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            TGLog.i(TAG, "[checkPermissionFirst] permission granted after new request");
                            if (all && stateCallback != null) {
                                // A partial grant is reported from onDenied instead.
                                stateCallback.isGranted(true);
                            }
                            // grantedAction needs both a full grant and runAfterGrant.
                            if (all && runAfterGrant && grantedAction != null) {
                                grantedAction.run();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // false is reported first, before the settings dialog or deniedAction.
                            if (stateCallback != null) {
                                stateCallback.isGranted(false);
                            }

                            TGLog.i(TAG, "[checkPermissionFirst] permission DENIED after new request");
                            // Denials are routed as in the single-permission method: the dialog
                            // appears when a title or message exists; otherwise deniedAction runs,
                            // but only when runAfterGrant is true.
                            if (!TextUtils.isEmpty(rationaleTitle)
                                    || !TextUtils.isEmpty(rationaleMessage)) {
                                showSettingAlertDialog(rationaleTitle
                                        , rationaleMessage,
                                        context.getString(R.string.permission_settings),
                                        context.getString(R.string.brirolin_cancel),
                                        deniedAction);
                            } else if (deniedAction != null && runAfterGrant) {
                                deniedAction.run();
                            }
                        }

                    });
        } else {
            TGLog.i(TAG, "[checkPermissionFirst] not in a activity !");
        }
    }

    /**
     * 可根据Permission 权限是否获取，是否获取过值
     * @param grantedAction
     * @param rationaleTitle
     * @param rationaleMessage   提示对话框的标题和消息
     * @param permissions
     */
    public void checkPermissionFirst(Runnable grantedAction
            , String rationaleTitle, String rationaleMessage, String... permissions) {
        // This is the multi-permission form without a state callback; it delegates with
        // deniedAction null and runAfterGrant true.
        checkPermissionFirst(grantedAction, null, true, rationaleTitle, rationaleMessage, permissions);
    }

    /**
     *  可根据Permission 权限是否获取，是否获取过值
     * @param grantedAction 权限获取之后做某项动作
     * @param deniedAction 权限拒绝之后做某项动作
     * @param runAfterGrant 是否需要在获取了权限之后做grantedAction
     * @param rationaleTitle
     * @param rationaleMessage   提示对话框的标题和消息
     * @param permissions
     */
    public void checkPermissionFirst(final Runnable grantedAction, Runnable deniedAction, final boolean runAfterGrant
            , String rationaleTitle, String rationaleMessage, String... permissions) {
        // Same rules as checkPermissionAndGetState without the callback: a null context or array
        // returns, and an empty array runs grantedAction at once.
        if (this.context == null || permissions == null) {
            return;
        }
        TGLog.i(TAG, "[checkPermissionFirst] higher than android M");

        boolean grantAll = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this.context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                grantAll = false;
                break;
            }
        }

        // 当前已经获取了权限,直接返回
        if (grantAll) {
            TGLog.i(TAG, "[checkPermissionFirst] permission already granted");
            if (grantedAction != null) {
                grantedAction.run();
            }
            return;
        }

        // 没有获取该权限
        TGLog.i(TAG, "[checkPermissionFirst] permission NOT granted");
        if (this.context instanceof Activity) {
            // 在Activity中的话才能请求权限
            TGLog.i(TAG, "[checkPermissionFirst] show permission request");
            XXPermissions.with(this.context)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            TGLog.i(TAG, "[checkPermissionFirst] permission granted after new request");
                            // When all is false only part of the set was granted, and nothing runs
                            // here.
                            if (all && runAfterGrant && grantedAction != null) {
                                grantedAction.run();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            TGLog.i(TAG, "[checkPermissionFirst] permission DENIED after new request");
                            if (!TextUtils.isEmpty(rationaleTitle)
                                    || !TextUtils.isEmpty(rationaleMessage)) {
                                showSettingAlertDialog(rationaleTitle
                                        , rationaleMessage,
                                        context.getString(R.string.permission_settings),
                                        context.getString(R.string.brirolin_cancel),
                                        deniedAction);
                            } else if (deniedAction != null && runAfterGrant) {
                                deniedAction.run();
                            }
                        }

                    });
        } else {
            TGLog.i(TAG, "[checkPermissionFirst] not in a activity !");
        }
    }

    /**
     * 检测权限
     * @param activity
     * @param requestCode
     * @param permissions
     * @return
     */
    public boolean checkPermissions(Activity activity, int requestCode, String... permissions) {
        // Requests anything missing with no listener; requestIfDenied is set to true by the next
        // overload.
        return checkPermissions(activity, requestCode, null, permissions);
    }

    /**
     * 获取权限以及显示请求权限结果提示Dialog（dialog可以为null）
     * @param activity
     * @param requestCode
     * @param dialogListener
     * @param permissions
     * @return
     */
    public boolean checkPermissions(Activity activity, int requestCode, PermissionDialogListener dialogListener,
                                    String... permissions) {
        return checkPermissions(activity, requestCode, dialogListener, true, permissions);
    }

    /**
     * @param activity
     * @param requestCode
     * @param dialogListener
     * @param requestIfDenied 没有获取权限的时候直接请求权限
     * @param permissions
     * @return 是否有权限
     */
    public boolean checkPermissions(Activity activity, int requestCode, PermissionDialogListener dialogListener,
                                    boolean requestIfDenied, String... permissions) {
        // The list holds each permission that is not granted or for which Android says a rationale
        // should be shown.
        List<String> deniedPermissions = findDeniedPermissions(activity, permissions);

        if (deniedPermissions != null && deniedPermissions.size() > 0) {
            if (requestIfDenied) {
                // Only the missing permissions are requested, under requestCode. The result comes
                // back later through the Activity's onRequestPermissionsResult, which is where
                // verifyPermissions fits.
                ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]),
                        requestCode);
                if (dialogListener != null) {
                    dialogListener.alertDialog(false, true);
                }
            }
            // Returns false right away whether or not a request was started; the final answer
            // reaches the caller only through the Activity callback.
            return false;
        }
        if (dialogListener != null) {
            dialogListener.alertDialog(true, false);
        }
        return true;
    }

    public boolean checkPermissions(Activity activity, String rationaleTitle, String rationaleMessage,
                                    PermissionDialogListener dialogListener,
                                    String[] permissions) {
        // With location off, this opens the GPS prompt with the caller's title and message and
        // returns false without touching permissions.
        if (!WiFiScanManager.scanner().isLocationEnabled(activity)) {
            DialogUtil.openGpsService(activity, rationaleTitle, rationaleMessage);
            return false;
        }
        // Grants are checked and requested only from Android O on; below that, true is returned
        // once location is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return checkPermissions(activity, PERMISSON_REQUESTCODE, dialogListener, permissions);
        }
        return true;
    }

    public boolean checkPermissions(Activity activity) {
        // Uses the default needPermissions set, shows the GPS prompt when location is off, and
        // requests whatever is missing.
        return checkPermissionsImpl(activity, null, needPermissions);
    }

    public boolean checkPermissionsImpl(Activity activity, PermissionDialogListener dialogListener,
                                        String[] permissions) {
        return checkPermissionsImpl(activity, dialogListener, permissions, true);
    }

    public boolean checkPermissionsImpl(Activity activity, PermissionDialogListener dialogListener,
                                        String[] permissions, boolean openGps) {
        if (!WiFiScanManager.scanner().isLocationEnabled(activity)) {
            // openGps controls both the GPS prompt here and, passed on as requestIfDenied, whether
            // missing permissions are requested.
            if (openGps) {
                DialogUtil.openGpsService(activity);
            }
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkPermissions(activity, PERMISSON_REQUESTCODE, dialogListener, openGps, permissions);
        }
        return true;
    }

    /**
     * Takes the grantResults array from onRequestPermissionsResult. Example: {PERMISSION_GRANTED,
     * PERMISSION_DENIED} gives false at the second entry, while an empty array gives true.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public List<String> findDeniedPermissions(Activity activity, String[] needPermissions) {
        // The result keeps the input order and is an empty list, not null, when nothing is
        // missing.
        List<String> denyPermissions = new ArrayList<>();

        for (String value : needPermissions) {
            if (ContextCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, value)) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    public List<String> findDeniedPermissions(String[] needPermissions) {
        List<String> denyPermissions = new ArrayList<>();
        // Non-Activity contexts get an empty list, which reads the same as nothing denied.
        if (context instanceof Activity) {
            return findDeniedPermissions((Activity) context, needPermissions);
        }
        return denyPermissions;
    }

    /**
     * 打开设置权限界面
     */
    public void openPermission() {
        String sys = Build.VERSION.SDK;// 取得当前版本.如：sys="17"，17就是4.2
        String model = Build.MODEL;// 取得手机型号
        String release = Build.VERSION.RELEASE;// 取得安卓版本.如：release="4.2.1"
        String brand = Build.BRAND;//厂商信息

        // Build.BRAND is lowercased before comparing, so "Xiaomi" and "XIAOMI" both take the MIUI
        // branch. Brands not listed go straight to the generic app details page.
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            openMiuiPermissionEditor();
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            openMeizuPermissionEditor();
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            openHuaweiPermissionManager();
        } else {
            Intent appDetailsSettingsIntent = getAppDetailsSettingsIntent();
            context.startActivity(appDetailsSettingsIntent);
        }

        /*************** 可根据不同的品牌去跳转 ***************/
    }

    // ===================================================================================================
    // ===== 获取启动应用详情页面 =====
    // ===================================================================================================
    public final Intent getAppDetailsSettingsIntent() {
        Intent appDetailsSettingsIntent = new Intent();
        // NEW_TASK lets this intent start from a non-Activity context, and the package URI selects
        // this app's own details page.
        appDetailsSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appDetailsSettingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        appDetailsSettingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return appDetailsSettingsIntent;
    }

    // ===================================================================================================
    // ===== 打开小米权限编辑页面 =====
    // ===================================================================================================
    public final void openMiuiPermissionEditor() {
        // Two MIUI editor activities are tried in turn, because startActivity throws when no
        // matching component exists; the generic app details page is the last resort.
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            } catch (Exception ignored) {
                context.startActivity(getAppDetailsSettingsIntent());
            }
        }
    }

    // ===================================================================================================
    // ===== 打开魅族权限编辑页面 =====
    // ===================================================================================================
    public final void openMeizuPermissionEditor() {
        try {
            // If no component handles this action, the catch falls back to the generic app details
            // page.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            TGLog.d("TG_", "packageName = " + context.getPackageName());
            intent.putExtra("packageName", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(getAppDetailsSettingsIntent());
        }
    }

    // ===================================================================================================
    // ===== 打开华为权限管理的页面 =====
    // ===================================================================================================
    public final void openHuaweiPermissionManager() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Targets an explicit component; on devices without it, startActivity throws and the
            // generic page opens instead.
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(getAppDetailsSettingsIntent());
        }
    }

    // ===================================================================================================
    // ===== Dialog =====
    // ===================================================================================================
    public void showDialog(String str, String message) {
        // The dialog has only a positive button, which opens the permission settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(str);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPermission();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // ===================================================================================================
    // ===== Dialog =====
    // ===================================================================================================
    public void showDialog(String str, String message, String positiveButton, String negativeButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(str);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPermission();
            }
        });
        // The negative button is added only for a non-empty label. Its handler is empty because an
        // AlertDialog button dismisses the dialog on its own.
        if (!StringUtils.isEmpty(negativeButton)) {
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showSettingAlertDialog(String title, String message, String positiveButton
            , String negativeButton, Runnable negativeButAction) {
        // The positive button opens the permission settings through openPermission, and the
        // negative one runs negativeButAction if one is given.
        TGAlertDialog builder = new TGAlertDialog(context).builder();
        builder.setPosButtonColor(R.color.alert_positive_color);
        builder.setTitle(title).setMessage(message)
                .setPositiveButton(positiveButton, this::onPositiveButtonClick);
        builder.setNegativeButton(negativeButton, view -> onNegativeButtonClick(negativeButAction,view)).show();
    }

    private void onPositiveButtonClick(View v){
        openPermission();
    }

    /**
     * Static so the lambda above can call it; a null action does nothing.
     */
    public static void onNegativeButtonClick(Runnable negativeButAction,View v){
        if(negativeButAction != null){
            negativeButAction.run();
        }
    }

    /**
     * A plain grant test for one permission, without the rationale condition that
     * findDeniedPermissions adds.
     */
    public boolean check(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRequestPermissionRationale(Activity context, String camera) {
        // True only after the user has refused the permission once without choosing "don't ask
        // again".
        return ActivityCompat.shouldShowRequestPermissionRationale(context, camera);
    }
}
