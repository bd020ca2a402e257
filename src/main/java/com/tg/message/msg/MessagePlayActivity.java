/*
 * Hosts a message detail screen built from three views: a player, an AI panel and an info panel.
 * onCreate prepares the window and layout, creates a MessageDataHolder and wires the views. It
 * then asks the holder to load from the intent. When the holder calls back, fillPage shows or
 * hides the views by the holder's display type and refreshes the visible ones. onNewIntent reloads
 * the same holder from the new intent and fills the page again. Pause and resume reach the info
 * view always and the player only while it is visible.
 */
package com.tg.message.msg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.appcommon.android.FixMemLeak;
import com.tg.appcommon.android.TGLog;
import com.tg.message.R;

public class MessagePlayActivity extends BaseActivity {
    public static final String TAG_PLAY = "MessagePlay#";
    public static final String TAG_ACTIVITY = "MessagePlay#Activity";

    public Activity hostActivity;
    public MessagePlayerView playerView;
    public MessageAIView aiView;
    public MessageInfoView infoView;
    public MessageDataHolder dataHolder;

    /**
     * Static, so it holds the creation time of the most recently created instance, in epoch
     * milliseconds, shared by all instances.
     */
    public static long pageStart;

    @Override
    public void onBackPressed() {
        // While the player is shown, back is handed to the player view and this method does not
        // close the page. Otherwise the data holder decides how the page closes.
        if (playerView.getVisibility() == View.VISIBLE) {
            playerView.onBackPressed();
        } else {
            dataHolder.finishPage(this);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews. setupWindow calls setContentView, and without the layout the
        // findViewById lookups in initViews return null.
        setupWindow();
        pageStart = System.currentTimeMillis();

        TGLog.i(TAG_ACTIVITY, "onCreate: ");
        this.dataHolder = new MessageDataHolder(this);
        initViews(savedInstanceState);
        // Runs last so that onDataReady, which calls fillPage, finds the views already wired.
        dataHolder.init(getIntent(), this::onDataReady);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TGLog.i(TAG_ACTIVITY, "onDestroy");
        if (infoView != null) {
            infoView.onDestroy();
        }
        // The player is destroyed whether or not it is visible, since an earlier display type may have used it.
        if (playerView != null) {
            playerView.destroy();
        }
        FixMemLeak.fixLeak(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            TGLog.i(TAG_ACTIVITY, "onNewIntent intent = " + intent.getExtras());
        }
        // Reuses the existing holder rather than creating a new one. onNewIntentReady then fills
        // the page by the same display-type rules as the first load.
        dataHolder.init(intent, this::onNewIntentReady);
    }

    @Override
    public void onPause() {
        super.onPause();
        TGLog.i(TAG_ACTIVITY, "onPause");
        if (infoView != null) {
            infoView.onPause();
        }
        // The player is paused only when visible, matching onResume, which resumes it only when
        // visible.
        if (playerView.getVisibility() == View.VISIBLE) {
            playerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TGLog.i(TAG_ACTIVITY, "onResume");

        if (null != playerView) {
            if (playerView.getVisibility() == View.VISIBLE) playerView.resume();
        }

        if (null != infoView) infoView.onResume();
        EnvironmentProxy.initStatic();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (infoView != null) {
            infoView.onSaveInstanceState(outState);
        }
    }

    public final void initViews(final Bundle bundle) {
        playerView = findViewById(R.id.top_view);
        aiView = findViewById(R.id.ai_view);
        infoView = findViewById(R.id.bottom_view);

        infoView.setActivity(this);
        infoView.setSavedInstanceState(bundle);
        infoView.setMessagePlayerView(playerView);
        playerView.setOnVideoReadyListener(this::onVideoReady);
    }

    public final void setupWindow() {
        // 隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_message_play);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.getDecorView().setBackgroundColor(Color.BLACK);
        hideActionBar();
    }

    public final void fillPage() {
        TGLog.i(TAG_ACTIVITY, "fillPage ...");
        // Stops a data callback that arrives after the activity is destroyed or finishing from
        // refreshing views on a closed page.
        if (isDestroyed() || isFinishing()) {
            TGLog.i(TAG_ACTIVITY, "fillPage skip.");
            return;
        }

        // Display types outside 100, 200, 300, 400 and 500 change nothing, leaving visibility as
        // the layout or an earlier fill left it. Type 400 is the only one that hides the info view
        // and shows the AI view. Types 100 and 300 differ only in status bar styling.
        final int displayType = dataHolder.getDisplayType();
        if (displayType == 300) {
            playerView.setVisibility(View.GONE);
            aiView.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);
            infoView.refresh(dataHolder);
            StatusBarUtil.setLightStatusBar(this, false);
        } else if (displayType == 100) {
            playerView.setVisibility(View.GONE);
            aiView.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);
            infoView.refresh(dataHolder);
            StatusBarUtil.setLightStatusBar(this, true);
            StatusNavUtils.setStatusBarColor(this, getResources().getColor(com.module.commonui.R.color.global_customize_fixed_color_light_gray));
        } else if (displayType == 400) {
            playerView.setVisibility(View.VISIBLE);
            aiView.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.GONE);

            // The AI view gets the holder before refresh, because its refresh takes no arguments.
            aiView.setMessagePlayManager(dataHolder);
            aiView.refresh();

            playerView.refresh(dataHolder);
            StatusBarUtil.setLightStatusBar(this, false);
        } else if (displayType == 200 || displayType == 500) {
            StatusBarUtil.setLightStatusBar(this, false);
            playerView.setVisibility(View.VISIBLE);
            aiView.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);

            infoView.refresh(dataHolder);
            playerView.refresh(dataHolder);
        }
    }

    private void onNewIntentReady() {
        fillPage();
    }

    /**
     * Registered in initViews as the player's video-ready listener. It switches the info panel to
     * its download mode.
     */
    private void onVideoReady() {
        infoView.switchToVideoDownloadMode();
    }

    private void onDataReady() {
        fillPage();
    }

    @Override
    public int statusBarColor() {
        return Color.BLACK;
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {

    }

    public void setActivity(Activity activity) {
        this.hostActivity = activity;
    }
}
