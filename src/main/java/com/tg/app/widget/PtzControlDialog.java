/*
 * Bottom sheet holding the full PTZ control pad and a close button, sized from the host activity's
 * container height. The constructor attaches the touch listener to ptzControlView right after the
 * base constructor, so initView must already have found that view by then.
 */
package com.tg.app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zaldefen.view.PtzControlView;
import com.zaldefen.view.PtzView;
import com.zaldefen.view.TGBottomSheetDialog;
import com.brirolin.base.toolkit.DimenUtil;
import com.tg.app.R;
import com.tg.app.activity.device.CameraViewActivity;

import java.util.Objects;

public class PtzControlDialog extends TGBottomSheetDialog {
    public PtzControlView ptzControlView;

    public PtzControlDialog(Context context, @NonNull PtzView.OnPtzControlTouchListener listener) {
        super(context);
        ptzControlView.setOnPtzControlTouchListener(listener);
        Objects.requireNonNull(bottomSheetDialog.getWindow()).setDimAmount(0f);
    }

    @Override
    public void initView(@NonNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The height is the container height plus 98 dp; for example, 600 px at density 3 gives
        // 600 + 294 = 894. The cast needs the context to be a CameraViewActivity.
        int height = ((CameraViewActivity) context).getContainerHeight() + DimenUtil.dp2px(context, 98f);
        params.height = height;
        view.setLayoutParams(params);

        ptzControlView = view.findViewById(R.id.bottom_sheet_ptz_control);
        ptzControlView.setClickable(true);
        ptzControlView.setImageView(R.mipmap.ptz_control_bg_new);

        view.findViewById(R.id.btn_dialog_ptz_control_close).setOnClickListener(this::onCloseClick);
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_bottom_sheet_ptz_control;
    }

    public void setSendPTZCmd(boolean isSendPtzCmd) {
        if (this.ptzControlView != null) {
            this.ptzControlView.setSendPTZCmd(isSendPtzCmd);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
