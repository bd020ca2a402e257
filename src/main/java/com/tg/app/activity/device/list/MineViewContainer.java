/*
 * Builds the side "Mine" menu panel inside a host activity. attach inflates a layout chosen by
 * getLayoutResId, wires the menu rows to onNavViewClick, fills in the user name and icon, and
 * starts loading a native ad sized to the panel. showNativeAd later renders that ad once per load,
 * using the showAd flag that loadMeListNativeAd clears. Logout goes through logout, which first
 * signs out of a Facebook, Google or Line login when that was the last channel, then through
 * logoutInternal, which tears down the socket, cameras and token before the server logout call
 * whose finish or error path reaches exitToLauncher. The launched flag keeps the launcher from
 * being opened more than once, and the optional Callback hears about clicks and the logout loading
 * view.
 */
package com.tg.app.activity.device.list;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback;
import com.ixdevex.icam.feat.advert.TGNativeAdBean;
import com.ixdevex.icam.feat.advert.TGNativeAdDislikeListener;
import com.ixdevex.icam.feat.advert_topon.TopOnThirdSDKInit;
import com.ixdevex.icam.feat.advert_topon.view.TGNativeView;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.log.collection.AppLogManager;
import com.brirolin.module.login.OverseaLoginManager;
import com.brirolin.module.socket.SocketIoManager;
import com.tg.app.MultiVersionHelper;
import com.tg.app.R;
import com.tg.app.TGSdk;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.account.AboutActivity;
import com.tg.app.activity.account.AccountSettingsActivity;
import com.tg.app.activity.account.PrivacyActivity;
import com.tg.app.activity.account.ToolBoxActivity;
import com.tg.app.helper.AdHelper;
import com.tg.app.helper.AppHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGResources;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.helper.DeviceTypeStorage;
import com.tg.data.http.entity.EmptyBean;
import com.tg.icam.core.feat.advert.AdGlobalConfig;
import com.tg.icam.core.feat.advert.AdvertManager;
import com.tg.loginex.helper.LoginHelper;
import com.tg.message.helper.NativeAdHelper;
import com.tg.network.socket.http.TGHttp;
import com.tg.push.PushManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MineViewContainer {

    public static final String TAG = "MineViewContainer";
    /**
     * Optional. Every use checks for null, so leaving it unset only drops the click and
     * loading-view notifications.
     */
    public Callback callback;
    public Activity activity;
    /**
     * Null until attach runs, so setDeviceCount must not be called before attach.
     */
    public TextView deviceCountText;
    //是否已经启动到主页了，记录收到一次启动就好，避免重复启动
    public boolean launched = false;

    /**
     * Becomes true once showNativeAd starts rendering the current ad, which blocks repeat renders.
     * loadMeListNativeAd resets it so the next loaded ad can be shown.
     */
    public boolean showAd = false;

    /**
     * Set by attach from the inflated layout. It is null when that layout has no such id, which is
     * why the ad code checks it before use.
     */
    public TGNativeView nativeAdView;

    public View selfRenderView;

    public MineViewContainer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflating with attachToRoot true returns viewGroup itself, so the lookups below search the
     * whole container, not just the new header. An adHeight of 0 means the height is derived from
     * the screen width.
     */
    public void attach(ViewGroup viewGroup, int adHeight) {
        View navHead = activity.getLayoutInflater().inflate(
                getLayoutResId(), viewGroup, true);
        TextView user = navHead.findViewById(R.id.text_phone);
        user.setText(PreferenceUtil.getString(activity, "pre_username"));
        RelativeLayout rl_account = navHead.findViewById(R.id.rl_nav_header_account);
        RelativeLayout rl_tool_box = navHead.findViewById(R.id.rl_nav_header_tool);
        RelativeLayout rl_help = navHead.findViewById(R.id.rl_nav_header_help);
        RelativeLayout rl_about = navHead.findViewById(R.id.rl_nav_header_about);
        RelativeLayout rl_logout = navHead.findViewById(R.id.rl_nav_header_logout);
        RelativeLayout rl_exit_main = navHead.findViewById(R.id.rl_nav_header_exit_sdk);
        deviceCountText = navHead.findViewById(R.id.device_count);
        nativeAdView = navHead.findViewById(R.id.native_ad_view);
        selfRenderView = navHead.findViewById(R.id.self_render_view);
        rl_account.setOnClickListener(this::onNavItemClick);
        rl_tool_box.setOnClickListener(this::onNavItemClick);
        rl_help.setOnClickListener(this::onNavItemClick);
        rl_about.setOnClickListener(this::onNavItemClick);
        rl_logout.setOnClickListener(this::onNavItemClick);
        // The exit row only gets a listener when the SDK is initialised. Otherwise it is hidden,
        // so its branch in onNavViewClick cannot be reached from this row.
        if (TGSdk.getInstance().isInitSdk()) {
            rl_exit_main.setOnClickListener(this::onNavItemClick);
        } else {
            rl_exit_main.setVisibility(View.GONE);
        }
        RelativeLayout developerLine = navHead.findViewById(R.id.rl_nav_header_developer);
        if (developerLine != null) {
            developerLine.setVisibility(View.GONE);
            if (!LanguageUtils.isSimChinese(activity)) {
                developerLine.setVisibility(View.GONE);
                GoogleUtils.isGoogleChannel();
            }
            //目前暂时没有提供开发者服务服务
            developerLine.setOnClickListener(this::openDeveloperService);
        }
        ImageView mLoginChannelView = navHead.findViewById(R.id.iv_user_icon);
        if (mLoginChannelView != null) {
            String channel = LoginHelper.getLastLoginChannel();
            // Only the Brirolin channel gets the phone icon. Any other value, including an empty one,
            // gets the email icon.
            if ("LOGIN_CHANNEL_BRIROLIN".equals(channel)) {
                mLoginChannelView.setImageResource(com.tg.app.R.drawable.ic_global_mine_phone);
            } else {
                mLoginChannelView.setImageResource(com.tg.app.R.drawable.ic_global_mine_email);
            }
        }
        // Does nothing when the chosen layout has no logo view.
        showHibirdLogo(navHead);

        // no height given: derive it from the screen width
        if (adHeight == 0) {
            int width;
            int margin;

            // Worked example: on a 1080 px wide screen at density 3, width = 1080 - 300 = 780.
            // Integer division gives 780 * 9 / 16 = 438, and adding 109 dp (327 px) gives a height
            // of 765 px.
            width = ScreenUtils.getScreenWidth() - DimenUtil.dp2px(TGApplicationBase.getApplication(), 100);
            margin = width * 9 / 16 + DimenUtil.dp2px(TGApplicationBase.getApplication(), 109);

            adHeight = margin;
        }

        // No event callback is passed from here. Callers that need ad events call
        // loadMeListNativeAd directly.
        loadMeListNativeAd(adHeight, null);
    }

    /**
     * Clears showAd first so that a later showNativeAd can render the newly loaded ad. When the Me
     * page ad is switched off, nothing is requested and the ad view is hidden if it exists.
     */
    public void loadMeListNativeAd(int meListViewHeight, TGAdvertEventCallback callback) {
        showAd = false;
        if (AdHelper.getInstance().showMePageNativeAd()) {
            AdHelper.getInstance().loadMePageNativeAd(activity, callback,  meListViewHeight, false);
        } else {
            if (nativeAdView != null) {
                nativeAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each branch opens one screen or action for the clicked row's id. The help row opens the
     * cloud service web page at the help route and uploads logs silently. Logout only shows a
     * confirmation dialog, and the real logout runs from its positive button.
     */
    public void onNavViewClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_nav_header_privacy) {
            // 隐私
            Intent intent = new Intent(activity, PrivacyActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.rl_nav_header_account) {
            // 用户
            Intent intent = new Intent(activity, AccountSettingsActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.rl_nav_header_tool) {
            // 工具箱
            Intent intent = new Intent(activity, ToolBoxActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.rl_nav_header_help) {
            // 帮助和反馈
            Intent intent = new Intent();
            String url = "#/pages/help/index";
            intent.putExtra("key_weburl", url);
            intent.putExtra("ext_cloud_service_type", 0);
            intent.setClass(activity, CloudServiceActivity.class);
            activity.startActivity(intent);
            AppLogManager.getInstance().uploadSilence("side-menu-feedback");
        } else if (id == R.id.rl_nav_header_about) {
            // 关于
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.rl_nav_header_logout) {
            // 注销
            new TGAlertDialog(activity).builder().setTitle(activity.getString(R.string.notice))
                    .setMessage(R.string.confirm_to_logout)
                    .setPositiveButton(activity.getString(R.string.brirolin_confirm),
                            this::onConfirmLogoutClick)
                    .setNegativeButton(activity.getString(R.string.brirolin_cancel),
                            MineViewContainer::onCancelLogoutClick).show();

        } else if (id == R.id.rl_nav_header_exit_sdk) {
            // Notifies the SDK host and then closes this activity.
            TGSdk.getInstance().notifyMessage(4, "devicelist");
            activity.finish();
        }
        // Runs after every click, even when the id matches no branch, so the host can react, for
        // example by closing the menu.
        if (callback != null) {
            callback.onClickButton();
        }
    }

    /**
     * Empty. Cancelling logout changes no state here.
     */
    public static void onCancelLogoutClick(View view) {
    }

    private void onNavItemClick(View view) {
        onNavViewClick(view);
    }

    private void onConfirmLogoutClick(View view) {
        logout();
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The count is prefixed to the resource text. For example, 3 becomes "3" followed by the
     * personal_devices_count string.
     */
    public void setDeviceCount(int size) {
        deviceCountText.setText(size + activity.getResources().getString(R.string.personal_devices_count));
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public static interface Callback {
        void onClickButton();

        void showLoadingView(String title);

        void hideLoadingView();
    }

    /**
     * 退出登录
     */
    public final void logout() {
        if (null != callback) {
            callback.showLoadingView(activity.getString(R.string.logging_out));
        }
        // 删除之前的设备列表
        DeviceTypeStorage.clearAllDevice(activity);
        String lastChannel = LoginHelper.getLastLoginChannel();
        TGLog.i(TAG, "logout: lastChannel = " + lastChannel);
        if ("LOGIN_CHANNEL_FACEBOOK".equals(lastChannel)) {
            OverseaLoginManager.logoutFacebook(activity, new Runnable() {
                @Override
                public void run() {
                    PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_username", "");
                    logoutInternal();
                }
            });
        } else if ("LOGIN_CHANNEL_GOOGLE".equals(lastChannel)) {
            OverseaLoginManager.logoutGoogle(activity, new Runnable() {
                @Override
                public void run() {
                    PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_username", "");
                    logoutInternal();
                }
            });
        } else if ("LOGIN_CHANNEL_LINE".equals(lastChannel)) {
            OverseaLoginManager.logoutLine(activity, new Runnable() {
                @Override
                public void run() {
                    PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_username", "");
                    logoutInternal();
                }
            });
        } else {
            logoutInternal();
        }
    }

    /**
     * The local session is torn down before the server call. The socket is destroyed, the saved
     * channel is cleared, all cameras are removed and the global token is blanked. The server
     * request therefore runs after the token has already been cleared locally.
     */
    public final void logoutInternal() {
        TGLog.i(TAG, "logoutInternal: ");
        //退出登录前先销毁创建长连接的实例
        SocketIoManager.destroyConnection(activity);
        //清空保存的第三方登录渠道
        LoginHelper.saveLastLoginChannel("");
        CameraHub.getInstance().removeAll();
        HashMap<String, String> map = new HashMap<>();
        map.put("push_channel", "aliyun");
        // Falls back to "0" as the push id when no push service is available.
        String deviceId = "0";
        if (PushManager.managerService() != null) {
            deviceId = PushManager.managerService().getDeviceId();
        }
        map.put("push_id", deviceId);
        TGApplicationBase.getInstance().putGlobalObject("TGApp_token", "");
        // The request runs on the io scheduler and its callbacks run on the main thread, so
        // exitToLauncher and the Callback touch the UI from that thread. Both onFinish and
        // onOtherError call exitToLauncher, and the launched flag makes any second call only hide
        // the loading view.
        TGHttp.getInstance().logout(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClientObserver<EmptyBean>() {

            @Override
            public void onFinish() {
                exitToLauncher();
            }

            @Override
            public void onSuccess(EmptyBean info) {
                TGLog.i(TAG, "API call onSuccess");
            }

            @Override
            public void onOtherError(String errString) {
                exitToLauncher();
            }
        });
    }

    /**
     * Both style values come from integer resources unless resource redirection and the UI
     * customise switch are both on. In that case the stored home and mine styles replace them.
     * Home style 0 gives the cam5g header, and home style 1 with mine style 1 gives the button
     * header. Every other pair falls back to the clean header, for example home 1 with mine 2, or
     * home 2.
     */
    public final int getLayoutResId() {
        int type;
        int metres = activity.getResources().getInteger(com.module.commonui.R.integer.layout_brirolin_global_home_page_style);
        if (TGResources.isRedirectEnabled() && TGResources.readUiCustomizeSwitch(activity)) {
            metres = TGResources.readHomePageStyle(activity);
        }
        type = metres;
        int minePageStyle;
        int miles = activity.getResources().getInteger(com.module.commonui.R.integer.layout_brirolin_global_mine_page_style);
        if (TGResources.isRedirectEnabled() && TGResources.readUiCustomizeSwitch(activity)) {
            miles = TGResources.readMinePageStyle(activity);
        }
        minePageStyle = miles;
        int renderType;
        if (type == 0) {
            renderType = R.layout.nav_header_main_cam5g;
        } else if (type == 1) {
            if (minePageStyle == 0) {
                renderType = R.layout.nav_header_main_clean;
            } else if (minePageStyle == 1) {
                renderType = R.layout.nav_header_main_button;
            } else {
                renderType = R.layout.nav_header_main_clean;
            }
        } else {
            renderType = R.layout.nav_header_main_clean;
        }
        return renderType;
    }

    /**
     * Only the first call turns off the ad requirement, reloads the advert config, clears cached
     * adverts and the ad bean, opens the launcher and sets launched. hideLoadingView is sent on
     * every call, so the loading view is dismissed even when the launcher was already opened.
     */
    public final void exitToLauncher() {
        if (!launched) {
            AdGlobalConfig.getInstance().setRequireAd(false);
            AdvertManager.INSTANCE.loadConfig(activity);
            AdvertManager.INSTANCE.clearAllAdvert();
            AdHelper.getInstance().clearAdBean();
            MultiVersionHelper.gotoLauncher(activity);
            launched = true;
        }
        if (callback != null) {
            callback.hideLoadingView();
        }
    }

    /**
     * Shows the logo only for the Hibirds build. It returns early when the layout has no logo
     * view.
     */
    public final void showHibirdLogo(View parent) {
        boolean isHibird = AppHelper.isHibirds();
        View container = parent.findViewById(R.id.hibirdLogo);
        if (container == null) {
            return;
        }
        container.setVisibility(isHibird ? View.VISIBLE : View.GONE);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either value shows a toast instead of
     * opening the page. The callback is notified in both cases, just as onNavViewClick does.
     */
    private void openDeveloperService(View v) {
        String service_url = TGGlobalConfigHelper.getInstance().getDeveloperServiceUrl();
        if (!TextUtils.isEmpty(service_url)) {
            UriUtil.openServePlayImpl(activity,
                    new Intent(),
                    service_url,
                    v.getContext().getString(R.string.brirolin_developer_service), 0);
        } else {
            TGToast.showToast("URL为空");
        }
        if (callback != null) {
            callback.onClickButton();
        }
    }

    /**
     * Renders only when the interval check for this placement key passes and showAd is still
     * false. The argument is used as the ad panel width when it is positive, and otherwise the
     * width is the screen width minus 100 dp.
     */
    public void showNativeAd(int meListViewHeight) {
        if (NativeAdHelper.showAdItemFromInterval(activity, "b67a5d54b24f78")) {
            if (!showAd) {
                showAd = true;

                int width;
                if (meListViewHeight > 0) {
                    width = meListViewHeight;
                } else {
                    width = ScreenUtils.getScreenWidth() - DimenUtil.dp2px(TGApplicationBase.getApplication(), 100);
                }
                if (nativeAdView != null) {
                    resizeNativeAdView(width);
                }

                // Worked example: with width 780 px at density 3, adWidth = 780 - 60 = 720 and
                // adHeight = 720 * 9 / 16 = 405, a 16:9 area.
                int adWidth = width - DimenUtil.dp2px(TGApplicationBase.getApplication(), 20);
                int adHeight = adWidth * 9 / 16;
                // 获取广告
                TGNativeAdBean adBean = AdHelper.getInstance().getMePageNativeAd();
                if (adBean != null) {
                    // The close handler records the close time under the same key that
                    // showAdItemFromInterval checks. It then hides both the third-party view and
                    // the self-render view.
                    adBean.setAdDislikeListener(new TGNativeAdDislikeListener("me_page") {
                        @Override
                        public void onAdCloseButtonClick(@NonNull String uuid) {
                            TGLog.i("TGAdvertLog_NativeAdHelper", "native ad start to render ad-uuid " + uuid);
                            // 记录关闭时间
                            NativeAdHelper.saveRemoveItemTime(activity, "b67a5d54b24f78");
                            if (nativeAdView != null) {
                                nativeAdView.setVisibility(View.GONE);
                            }
                            if (selfRenderView != null) {
                                selfRenderView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                // Both views must exist because the ad helper renders into either one.
                if (nativeAdView != null && selfRenderView != null) {
                    AdHelper.getInstance().showMePageNativeAdvert(activity, adBean, nativeAdView, selfRenderView, adWidth, adHeight);
                }
            }
        }
    }

    /**
     * Requires nativeAdView to be non-null with layout params set; showNativeAd checks the null
     * case before calling. Worked example: width 780 px at density 3 gives a height of (780 - 60)
     * * 9 / 16 + 327 = 405 + 327 = 732 px.
     */
    public final void resizeNativeAdView(int width) {
        ViewGroup.LayoutParams param = nativeAdView.getLayoutParams();
        ViewParent viewParent = nativeAdView.getParent();

        // The margin comes from the ad SDK in dp and is converted to pixels here.
        int margin = DimenUtil.dp2px(activity, TopOnThirdSDKInit.INSTANCE.getMineViewMargin(nativeAdView));

        param.width = width;
        param.height = (width - DimenUtil.dp2px(TGApplicationBase.getApplication(), 20)) * 9 / 16 + DimenUtil.dp2px(TGApplicationBase.getApplication(), 109);

        TGLog.i("TGAdvertLog_NativeAdHelper", "width = " + width + ", height = " + param.height + "， param = " + param + ", viewParent = " + viewParent);

        // Left and right margins are set only for these four layout-param types. Any other type
        // keeps its existing margins while still receiving the new width and height.
        if (param instanceof ViewGroup.MarginLayoutParams) {
            if (param instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) param;
                p.leftMargin = margin;
                p.rightMargin = margin;
            } else if (param instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) param;
                p.leftMargin = margin;
                p.rightMargin = margin;
            } else if (param instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) param;
                p.leftMargin = margin;
                p.rightMargin = margin;
            } else if (param instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) param;
                p.leftMargin = margin;
                p.rightMargin = margin;
            }
        }

        // Reassigning the params makes the view request a new layout, so the changed size and
        // margins take effect.
        nativeAdView.setLayoutParams(param);
    }

}
