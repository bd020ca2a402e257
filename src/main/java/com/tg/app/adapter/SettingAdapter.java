/*
 * Shows SettingData rows as a grouped list that acts as a single choice when the check button is
 * enabled, with flag 1 marking the selected row. setFlag selects a row by index and
 * getSelectPosition finds it again. Each row uses one of four layouts picked from its position and
 * firstNormal, and getItemViewType and getView use the same conditions so reused views keep the
 * right shape. Optional settings swap the check icon, apply custom text sizes, and show a mark
 * text when one is present.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welveto.custom.base.SettingData;
import com.tg.app.R;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {

    public final ArrayList<SettingData> settingList;
    public final Context context;
    public boolean checkButtonVisible = true;
    public int iconImageResource = 0;
    public boolean customText = false;
    public boolean firstNormal = false;

    public float itemTextSize;
    public float markTextSize;

    public SettingAdapter(ArrayList<SettingData> settings, Context context) {
        settingList = settings;
        this.context = context;
    }

    /**
     * Sets flag 1 on index p and 0 on every other row, but does not call notifyDataSetChanged, so
     * the caller must redraw. A p out of range, such as -1, clears every row.
     */
    public void setFlag(int p) {
        for (int i = 0; i < settingList.size(); i++) {
            SettingData data = settingList.get(i);
            if (i == p) {
                data.setFlag(1);
            } else {
                data.setFlag(0);
            }
        }
    }

    /**
     * Returns the first flagged index, skipping null entries, or -1 when nothing is flagged or the
     * list is empty.
     */
    public int getSelectPosition() {
        for (int i = 0; i < settingList.size(); i++) {
            SettingData data = settingList.get(i);
            if (data != null && data.getFlag() == 1) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return settingList.size();
    }

    @Override
    public Object getItem(int i) {
        return settingList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // One type for each of the four layouts in getView.
        return 4;
    }

    @Override
    public int getItemViewType(int i) {
        // Order matters. A one-item list is type 0 even when firstNormal is set. The first row of
        // a longer list is type 1 unless firstNormal is set. The last row is type 2, and the rest
        // are type 3. Size 3 gives 1,3,2, or 3,3,2 with firstNormal.
        if (i == 0 && settingList.size() == 1) {
            return 0;
        } else if (i == 0 && !firstNormal) {
            return 1;
        } else if (i == settingList.size() - 1) {
            return 2;
        }
        return 3;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // The layout shape is chosen when a row is inflated, from its position; a reused view
            // only comes from a row of the same shape, as given by getItemViewType.
            if (i == 0 && settingList.size() == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.settings_item, null);
            } else if (i == 0 && !firstNormal) {
                view = LayoutInflater.from(context).inflate(R.layout.settings_item_first, null);
            } else if (i == settingList.size() - 1) {
                view = LayoutInflater.from(context).inflate(R.layout.settings_item_end, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.settings_item_normal, null);
            }
            viewHolder.item = view.findViewById(R.id.item_resolution);
            viewHolder.icon = view.findViewById(R.id.imageButton2);
            viewHolder.mark = view.findViewById(R.id.settings_item_mark);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SettingData data = settingList.get(i);
        viewHolder.item.setText(data.getName());
        // Sizes are applied only in custom mode; otherwise a reused row keeps the sizes it already
        // had.
        if (customText) {
            viewHolder.item.setTextSize(itemTextSize);
            viewHolder.mark.setTextSize(markTextSize);
        }

        if (checkButtonVisible) {
            // A custom icon is shown only on the selected row, and other rows hide it with
            // INVISIBLE so their space is kept.
            if (iconImageResource > 0) {
                viewHolder.icon.setImageResource(iconImageResource);
                if (data.getFlag() == 1) {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.icon.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without a custom icon every row shows a radio image, yes or no depending on the
                // flag.
                if (data.getFlag() == 1) {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    viewHolder.icon.setImageResource(R.drawable.ic_brirolin_global_icon_radio_btn_yes);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.ic_brirolin_global_icon_radio_btn_no);
                    viewHolder.icon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Without the check button each row shows the next arrow instead.
            viewHolder.icon.setImageResource(R.mipmap.next2);
        }

        // TextUtils.isEmpty treats null as empty, so a null mark also hides the mark view with
        // GONE, which removes its space.
        if (!TextUtils.isEmpty(data.getMark())) {
            viewHolder.mark.setVisibility(View.VISIBLE);
            viewHolder.mark.setText(data.getMark());
        } else {
            viewHolder.mark.setVisibility(View.GONE);
        }
        return view;
    }

    public final class ViewHolder {
        public TextView item;
        public TextView mark;
        public ImageView icon;
    }

    public void setCheckButton(boolean visible) {
        checkButtonVisible = visible;
    }

    public void setIconImageResource(int iconImageResource) {
        this.iconImageResource = iconImageResource;
    }

    public boolean isCustomText() {
        return customText;
    }

    public void setCustomText(boolean customText) {
        this.customText = customText;
    }


    public void setFirstNormal(boolean normal) {
        firstNormal = normal;
    }

    public void setItemTextSize(float itemTextSize) {
        this.itemTextSize = itemTextSize;
    }

    public void setMarkTextSize(float markTextSize) {
        this.markTextSize = markTextSize;
    }
}
