/*
 * Builds a modal alert from an inflated layout through chained setters and shows it. builder must
 * run first. It inflates the view, looks up the title, name, message and button views and hides
 * them, then creates a plain Dialog or a CruiseBottomDialog sized to a fraction of the display
 * width. The setters fill in text and click listeners and record what was set in the has* flags.
 * show calls applyVisibility to turn those flags into visibility and default content, then shows
 * the dialog only for a live Activity context. Button clicks go through cancel, which does nothing
 * while the Activity is finishing.
 */
package com.tg.appcommon.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.module.appcommon.R;

public class TGAlertDialog {

    /**
     * Null until builder runs. cancel, dismiss, isShowing and the listener setters allow that, but
     * show, setCancelable and setBackPressed require builder to have run.
     */
    public Dialog dialog;
    public TextView txt_name;
    public TextView txt_title;

    public TextView txt_msg;
    public TextView btn_neg;
    public TextView btn_pos;

    public Display display;

    /**
     * These flags record which parts a setter filled; the views stay hidden until show passes the
     * flags to applyVisibility.
     */
    public boolean hasTitle = false;
    public boolean hasMessage = false;
    public boolean hasPositiveButton = false;
    public boolean hasNegativeButton = false;
    public boolean bottomStyle = false;

    public Context context;

    /**
     * Returns null without building anything when context is null. Otherwise it builds the lamp
     * layout with a title, a message and a positive button that cancels before calling
     * clickListener, and shows it in the bottom-sheet text color.
     */
    public static TGAlertDialog openLampDialog(Context context, View.OnClickListener clickListener) {
        if (context != null) {
            TGAlertDialog alertDialog = new TGAlertDialog(context).builder(R.layout.dialog_custom_lamp)
                    .setTitle(R.string.dialog_lamp_device_bottom_desc)
                    .setMessage(R.string.dialog_lamp_device_mid_desc, null)
                    .setPositiveButton(clickListener);
            alertDialog.show(ResourcesUtil.getResources().getColor(R.color.bottom_sheet_text_color));
            return alertDialog;
        }
        return null;
    }

    public TGAlertDialog(Context context) {
        this.context = context;
        // The default display is read once here; builder later uses it to size the dialog width.
        final WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    /**
     * 追加 messageView
     *
     * @param otherView otherView
     * @return TGAlertDialog
     */
    public TGAlertDialog appendMessage(CharSequence otherView) {
        // Unlike setMessage, this keeps the existing text and adds to it.
        hasMessage = true;
        txt_msg.setVisibility(View.VISIBLE);
        txt_msg.append(otherView);
        return this;
    }


    public TGAlertDialog builder(@LayoutRes int view, boolean bottomStyle) {
        // 获取自定义Dialog布局的视图
        final View mDialogView = LayoutInflater.from(context).inflate(view, null);

        // lLayout_bg, txt_title, txt_msg, btn_neg and btn_pos are used directly below, so a custom
        // layout must contain them; txt_name and rejectBtn may be absent.
        final LinearLayout lLayout_bg = mDialogView.findViewById(R.id.lLayout_bg);
        txt_title = mDialogView.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_name = mDialogView.findViewById(R.id.txt_name);
        txt_msg = mDialogView.findViewById(R.id.txt_msg);

        final TextView rejectBtn = mDialogView.findViewById(R.id.rejectBtn);

        txt_msg.setVisibility(View.GONE);

        btn_neg = mDialogView.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);

        btn_pos = mDialogView.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);

        // rejectBtn is optional; when present it dismisses the dialog without cancel's finishing
        // check.
        if (rejectBtn != null) {
            rejectBtn.setOnClickListener(this::onRejectClicked);
        }

        this.bottomStyle = bottomStyle;
        // 定义Dialog布局和参数
        float decreaseRatio = 0.8F;
        // Bottom style swaps in CruiseBottomDialog and a wider ratio.
        if (this.bottomStyle) {
            dialog = new CruiseBottomDialog(context, R.style.alert_dialog);
            decreaseRatio = 0.95F;
        } else {
            dialog = new Dialog(context, R.style.alert_dialog);
        }

        dialog.setContentView(mDialogView);
        // Touches outside do not close the dialog unless setCanceledOnTouchOutside later changes
        // this.
        dialog.setCanceledOnTouchOutside(false);
        // 调整dialog背景大小
        txt_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Example: on a 1080-pixel-wide display the background is 864 px wide in normal style and
        // 1026 px in bottom style, with height wrapping content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * decreaseRatio), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void cancel() {
        if (dialog != null) {
            // Skips cancel while the host Activity is finishing; dismiss has no such check.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            dialog.cancel();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    /**
     * Null hides the message and clears the flag, so show keeps it hidden. An empty string gets
     * placeholder text; any other text is shown as given.
     */
    public TGAlertDialog setMessage(String msg) {
        hasMessage = true;
        if (msg == null) {
            hasMessage = false;
            txt_msg.setVisibility(View.GONE);
        } else if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }

        return this;
    }

    public TGAlertDialog setName(String name) {
        // Empty names are ignored, and txt_name may be missing from the inflated layout.
        if (!TextUtils.isEmpty(name)) {
            if (null != txt_name) {
                txt_name.setText(name);
            }
        }

        return this;
    }

    public TGAlertDialog setNegativeButton(@StringRes int text, final View.OnClickListener listener) {
        // A zero resource id returns without setting the flag, so no negative button appears.
        if (text == 0) {
            return this;
        }
        return setNegativeButton(context.getResources().getString(text), listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    public TGAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // The positive button calls cancel before its listener; the negative button runs its
        // listener first and cancels after.
        hasPositiveButton = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public TGAlertDialog setTitle(String title) {
        // hasTitle becomes true even for an empty title, in which case the view is shown with
        // whatever text it already holds.
        hasTitle = true;

        if (!TextUtils.isEmpty(title)) {
            if (null != txt_title) {
                txt_title.setText(title);
            }
        }

        return this;
    }

    public void show() {
        // The default title color is black.
        this.show(ResourcesUtil.getResources().getColor(com.module.appcommon.R.color.black));
    }

    /**
     * 控制是否显示
     */
    public final void applyVisibility() {
        // With neither a title nor a message set, the title stays hidden.
        if (!hasTitle && !hasMessage) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.GONE);
        }
        if (hasTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        // When no button was configured, a positive button with the default label is shown that
        // only cancels, so the dialog never appears without a button.
        if (!hasPositiveButton && !hasNegativeButton) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }

        // These three checks cover the remaining combinations, showing exactly the buttons that
        // were set.
        if (hasPositiveButton && hasNegativeButton) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
        }
        if (hasPositiveButton && !hasNegativeButton) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (!hasPositiveButton && hasNegativeButton) {
            btn_neg.setVisibility(View.VISIBLE);
        }
    }

    public TGAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegativeButton = true;
        // An empty label gets the default text; unlike the positive button, the listener runs
        // before cancel here.
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                cancel();
            }
        });

        return this;
    }

    public void show(@ColorInt int color) {
        applyVisibility();
        // Visibility and title color are applied even when the method then returns without
        // showing.
        txt_title.setTextColor(color);

        // Only an Activity context that is neither finishing nor destroyed gets dialog.show(); for
        // any other context the dialog is prepared but never displayed.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (((Activity) context).isDestroyed()) {
                return;
            }

            // 显示dialog
            dialog.show();
        }
    }

    public TGAlertDialog setTitle(@StringRes int title) {
        // A zero resource id leaves the title untouched and hasTitle unchanged.
        if (title == 0) {
            return this;
        }
        return setTitle(context.getResources().getString(title));
    }


    public TGAlertDialog setTitle(String title, final View.OnClickListener listener) {
        hasTitle = true;

        if (!TextUtils.isEmpty(title)) {
            if (null != txt_title) {
                txt_title.setText(title);
            }
        }

        // The click listener is attached in every case. With a null listener a click does nothing;
        // otherwise it cancels first, then calls the listener.
        txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    cancel();
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * Keeps whatever label the layout gives btn_pos; only the flag and the click handler change.
     */
    public TGAlertDialog setPositiveButton(final View.OnClickListener listener) {
        hasPositiveButton = true;
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }


    public TGAlertDialog setMessage(@StringRes int resId, final View.OnClickListener listener) {
        return setMessage(context.getResources().getString(resId), listener);
    }

    public TGAlertDialog setMessage(String msg, final View.OnClickListener listener) {
        hasMessage = true;
        if (msg == null) {
            hasMessage = false;
            txt_msg.setVisibility(View.GONE);
        } else if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }

        // A click on the message text cancels the dialog first, then calls the listener if one was
        // given.
        txt_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        return this;
    }


    public TGAlertDialog setPositiveButton(@StringRes int text, final View.OnClickListener listener) {
        if (text == 0) {
            return this;
        }
        return setPositiveButton(context.getResources().getString(text), listener);
    }


    public TGAlertDialog setMessage(CharSequence msg) {
        // The placeholder applies only when msg is an empty String, because String.equals needs a
        // String argument; an empty CharSequence of another type is set as is.
        hasMessage = true;
        if (msg == null) {
            hasMessage = false;
            txt_msg.setVisibility(View.GONE);
        } else if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }

        return this;
    }

    public TGAlertDialog setMessage(@StringRes int message) {
        return setMessage(context.getResources().getString(message));
    }

    public TGAlertDialog builder(@LayoutRes int view) {
        return this.builder(view, false);
    }

    public TGAlertDialog builder() {
        // Uses the default layout in normal, non-bottom style.
        return builder(R.layout.dialog_custom);
    }


    private void onRejectClicked(View v) {
        dismiss();

    }

    public TextView getMessageTextView() {
        return txt_msg;
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setBackPressed() {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key events with a repeat count of 0 are consumed, so the dialog's own back
                // handling, which would cancel it, is not reached for them.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public TGAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public TGAlertDialog setPosButtonColor(int color) {
        // color is a color resource id resolved here, not a color value.
        btn_pos.setTextColor(ResourcesUtil.getResources().getColor(color));
        return this;
    }
}
