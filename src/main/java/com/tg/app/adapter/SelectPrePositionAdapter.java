/*
 * Keeps an ordered list of preset numbers for a list view, where each row shows its one-based
 * order, a preset label and a delete text. The list is filled by addData, which skips duplicates,
 * by setData from a list, or by setData from a comma string that is filtered against the preset
 * points stored for a device. getPrePosition joins the list back into a comma string. Tapping a
 * row's delete text reports that row's index to the shared PrePositionListener.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldefen.view.CruisePrePositionTextItem;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPrePositionAdapter extends BaseAdapter {
    public static final String TAG = SelectPrePositionAdapter.class.getSimpleName();
    public final Context context;
    public final List<Integer> prePositions = new ArrayList<>();
    public final PrePositionAdapter.PrePositionListener mPrePositionListener;

    public SelectPrePositionAdapter(Context context, PrePositionAdapter.PrePositionListener mPrePositionListener) {
        this.context = context;
        this.mPrePositionListener = mPrePositionListener;
    }

    @Override
    public int getCount() {
        return prePositions.size();
    }

    @Override
    public Object getItem(int position) {
        return prePositions.get(position);
    }

    /**
     * The id is the preset number itself, so ids stay distinct only while the list has no
     * duplicates; addData keeps that rule, setData(List) does not check it.
     */
    @Override
    public long getItemId(int position) {
        return prePositions.get(position);
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_preposition_criuse_item, null);
        }
        int preP = prePositions.get(position);
        CruisePrePositionTextItem cruisePrePositionTextItem = (CruisePrePositionTextItem) view;
        // Row order is one-based: the first row shows "1".
        cruisePrePositionTextItem.setTv1(String.valueOf(position + 1));
        // The preset number is appended to the label text, so preset 3 shows the label followed by
        // 3.
        cruisePrePositionTextItem.setTv2(ResourcesUtil.getString(R.string.pre_position) + preP);
        cruisePrePositionTextItem.setTv3(ResourcesUtil.getString(R.string.message_delete_selected));
        cruisePrePositionTextItem.setColorTv2(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
        cruisePrePositionTextItem.setColorTv3(ResourcesUtil.getResources().getColor(R.color.lock_dell_no_call_color));

        // The listener is set on every bind, so a reused row reports its current position and not
        // the one it held before.
        cruisePrePositionTextItem.getTv3().setOnClickListener(v -> onPositionClicked(position, v));
        return view;
    }

    public boolean addData(int position) {
        // The int is autoboxed, so contains compares by value; adding 5 twice returns true and
        // then false.
        if (!prePositions.contains(position)) {
            prePositions.add(position);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    private void onPositionClicked(int position, View view) {
        if (mPrePositionListener != null) {
            mPrePositionListener.click(position);
        }
    }

    public void remove(int position) {
        // With a primitive int argument, List.remove removes by index, not by value, so callers
        // must pass the row position and not the preset number.
        prePositions.remove(position);
        notifyDataSetChanged();
    }

    public void setData(List<Integer> list) {
        prePositions.clear();
        prePositions.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(String preIndexs, String deviceId) {
        // Null or empty input returns before the clear, so the previous list stays as it was.
        if (StringUtils.isEmpty(preIndexs))
            return;
        prePositions.clear();
        String[] strings = preIndexs.split(",");
        List<DevicePresetPoints> allPresetPoints = ObjectBoxUtil.getDevicePresetPoints(deviceId);
        for (String _index : strings) {
            // Integer.parseInt throws NumberFormatException on any piece that is not a plain
            // integer, including one with a space such as " 2".
            int index = Integer.parseInt(_index);
            // Only numbers that match a stored preset point are kept, in string order: "3,7" with
            // only preset 3 stored gives [3].
            for (DevicePresetPoints dp : allPresetPoints) {
                if (index == dp.num) {
                    prePositions.add(index);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public String getPrePosition() {
        // Produces the same comma format that setData(String, String) parses.
        return StringUtils.joinInteger(prePositions, ",");
    }
}
