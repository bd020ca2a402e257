/*
 * Keeps the text typed on a 12-key numeric grid and reports every change to a listener.
 * initVirtualKeyboardView binds the grid to keyItems and routes clicks to handleKeyClick, which
 * edits inputText and passes it, with keyboardType, to the callback. showVirtualKeyboardView
 * records keyboardType and shows the view, and hideVirtualKeyboardView reverses this. Both, like
 * showLayoutBack, rely on keyboardView being set by initVirtualKeyboardView first. setCurEditText
 * seeds the text, and hideSoftInputMode keeps the system keyboard away from an EditText.
 */
package com.zaldefen.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.base.KeyBoardAdapter;
import com.tg.appcommon.android.TGLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VirtualKeyboardViewHelper {

    /**
     * Built by key clicks, with appends capped at 8 characters; setCurEditText can still place a
     * longer string here, which then only shrinks.
     */
    public String inputText = "";
    public VirtualKeyboardView keyboardView;
    public ArrayList<Map<String, String>> keyItems;
    /**
     * Set by showVirtualKeyboardView and passed back unchanged in each result callback.
     */
    public int keyboardType;

    public VirtualKeyboardViewHelper() {
        //初始化按键布局
        initKeyItems();
    }

    public void hideSoftInputMode(@NonNull Activity activity, @NonNull EditText et_input) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // Invoked by reflection; any failure is only printed, leaving the window-level hidden
            // state in place.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(et_input, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数字键盘的具体数字按键
     */
    public final void initKeyItems() {
        // The null check makes repeated calls from the constructor and initVirtualKeyboardView
        // reuse the same list instead of adding 12 more entries.
        if (keyItems == null) {
            keyItems = new ArrayList<>();
            Map<String, String> map;
            // Position is i-1: i=5 gives position 4 named "5", i=11 gives position 10 named "0",
            // and positions 9 and 11 have empty names.
            for (int i = 1; i < 13; i++) {
                map = new HashMap<>();
                if (i < 10) {                                    //前9个按键（1-9）
                    map.put("name", String.valueOf(i));
                } else if (i == 10) {                           //第10个按键  空白
                    map.put("name", "");
                } else if (i == 11) {                           //第11个按键  0
                    map.put("name", String.valueOf(0));
                } else if (i == 12) {                           //第12个按键  “删除”
                    map.put("name", "");
                }
                keyItems.add(map);
            }
        }
    }

    /**
     * 键盘输入结果回调
     */
    public interface OnItemClickListener {
        void onClickResult(int keyboardType, String curInputText);
    }

    /**
     * 键盘按键点击事件：
     * 数字键追加到输入内容（最多8位）
     * 第10个按键无操作
     * 第12个按键为"删除"键
     **/

    private void handleKeyClick(OnItemClickListener onItemClickListener, AdapterView<?> adapterView, View choiceView, int choicePosition, long choiceId) {
        TGLog.d("position = " + choicePosition);

        String val = keyItems.get(choicePosition).get("name");
        TGLog.d("val = " + val);

        // Positions 0-8 and 10 are digits. Position 9 matches neither branch, so it only reports
        // the unchanged text. Example: "1234567" plus position 10 becomes "12345670", and a
        // further digit is ignored.
        if (choicePosition < 11 && choicePosition != 9) {    //数字键 1-9 和 0
            if (inputText.length() < 8) {
                inputText += val;
            }

        } else if ((choicePosition == 11)) {//删除键
            // Deleting from empty text changes nothing but still reports the empty string.
            if (inputText.length() > 0) {
                inputText = inputText.substring(0, inputText.length() - 1);
            }
        }
        if (onItemClickListener != null) {
            onItemClickListener.onClickResult(keyboardType, inputText);
        }
    }

    public void initVirtualKeyboardView(Context context, VirtualKeyboardView keyboardView,
                                        OnItemClickListener onItemClickListener) {
        this.keyboardView = keyboardView;
        GridView gridView = keyboardView.getGridView();
        // The guarded init hands the adapter the existing list.
        initKeyItems();
        gridView.setAdapter(new KeyBoardAdapter(context, keyItems));
        // The listener is captured here; calling this method again replaces it.
        gridView.setOnItemClickListener((adapterView, choiceView, choicePosition, choiceId) ->
                handleKeyClick(onItemClickListener, adapterView, choiceView, choicePosition, choiceId)
        );
    }

    public void showLayoutBack() {
        // Before initVirtualKeyboardView this does nothing. The back layout hides the whole
        // keyboard view but leaves inputText and the focus flags as they are.
        if (keyboardView != null) {
            keyboardView.getLayoutBack().setVisibility(View.VISIBLE);
            keyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyboardView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * keyboardView must already be set by initVirtualKeyboardView, since it is used directly.
     */
    public void showVirtualKeyboardView(int keyboardType) {
        this.keyboardType = keyboardType;
        keyboardView.setFocusable(true);
        keyboardView.setFocusableInTouchMode(true);
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideVirtualKeyboardView() {
        keyboardView.setFocusable(false);
        keyboardView.setFocusableInTouchMode(false);
        keyboardView.setVisibility(View.GONE);
    }

    /**
     * Replaces inputText without the 8-character limit and without notifying any listener.
     */
    public void setCurEditText(String curEditText) {
        this.inputText = curEditText;
    }
}
