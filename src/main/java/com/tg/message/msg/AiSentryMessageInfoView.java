/*
 * Sentry variant of the message info view: it uses its own layout and adds an event summary line.
 * After layout it checks whether its root overlaps the alert-settings label. initOtherView binds
 * the extra views, and initOtherViewData fills the summary. adjustHeight defers the overlap check
 * until the view has been measured.
 */
package com.tg.message.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.TGLog;
import com.tg.message.R;

public class AiSentryMessageInfoView extends NewMessageInfoView {

    public static final String TAG = "AiSentryMessageInfoView";
    /**
     * Stays null until initOtherView binds it from the layout.
     */
    public TextView eventDescView;

    public View rootView;

    public AiSentryMessageInfoView(Context context) {
        super(context);
    }

    public AiSentryMessageInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AiSentryMessageInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initOtherView() {
        super.initOtherView();
        eventDescView = findViewById(R.id.tv_event_desc);
        rootView = findViewById(R.id.rl_root);
    }

    @Override
    public void initOtherViewData() {
        // The summary is shown only when the event has a non-empty description; otherwise the
        // layout's own visibility stays in effect.
        if (eventDescView != null) {
            if (messageDataHolder != null && messageDataHolder.getEventMessage() != null && !StringUtils.isEmpty(messageDataHolder.getEventMessage().getSummaryDesc())) {
                eventDescView.setText(messageDataHolder.getEventMessage().getSummaryDesc());
                eventDescView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 调整高度
     */
    @Override
    public void adjustHeight() {
        // Posting to rootView runs the check after the layout pass, when screen position and
        // height are valid. rootView must already be bound.
        rootView.post(this::checkTopOverlap);
    }

    /**
     * 检查顶部是否重叠
     */
    private void checkTopOverlap() {
        int[] location = new int[2];
        // Index 1 of the location array is the top y coordinate on screen.
        rootView.getLocationOnScreen(location);
        int yCoordinate = location[1];
        int height = rootView.getHeight();
        int[] settingLocation = new int[2];
        alertSettingTv.getLocationOnScreen(settingLocation);

        TGLog.i(TAG, "onGlobalLayout: yCoordinate = " + yCoordinate + ", height = " + height
                + ", location2[1] = " + settingLocation[1]
                + ", alertSettingTv.getHeight() = " + alertSettingTv.getHeight());

        // Root top, root height and the settings label top go to isTopOverlapping.
        // adjustViewHeight runs only when it reports an overlap.
        if (isTopOverlapping(yCoordinate, height, settingLocation[1])) {
            adjustViewHeight();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.layout_sentry_message_info;
    }
}
