/*
 * Dialog variant that lists presets in stored order and appends one add tile until six presets
 * exist.
 */
package com.tg.app.adapter;

import android.content.Context;

/**
 * Note: Make sure this class and PrePositionFragmentAdapter has their own unique static TAG.
 */
public class PrePositionDialogAdapter extends PrePositionAdapter {

    public static final String TAG = "PrePositionDialogAdapter";

    /**
     * The count is capped at six; edit mode shows only presets, otherwise one add tile follows
     * unless full, e.g. 3 presets give 4 items with position 3 as the add tile.
     */
    @Override
    public int getItemCount() {
        int size = prePositions.size();
        if (size >= 6) {
            size = 6;
        }

        if (isEditEnable) {
            return size;
        } else {
            if (size == 6) {
                return 6;
            } else {
                return size + 1;
            }
        }
    }

    public PrePositionDialogAdapter(Context context, PrePositionListener prePositionListener) {
        super(context, prePositionListener);
    }
}
