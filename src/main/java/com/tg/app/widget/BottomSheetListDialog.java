/*
 * Shows a bottom-sheet list whose layout, adapter, row layout, colours and check icons are picked
 * from the inherited from string. initView builds the RecyclerView and attaches either the generic
 * adapter, which renders BottomSheetItem rows, or the lamp adapter, which renders DeviceBellBean
 * rows. Callers then fill it through setData or setLampData, and can highlight a row with
 * setSelectedIndex. Tapping a row dismisses the sheet before the registered
 * BottomSheetClickListener gets an action, a text and the row position. Both adapters are inner
 * classes, so they share the dialog's clickListener and bottomSheetDialog.
 */
package com.tg.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldefen.view.TGBottomSheetDialog;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.http.entity.DeviceBellBean;

import java.util.List;

public class BottomSheetListDialog extends TGBottomSheetDialog {

    /**
     * Action codes meant for BottomSheetItem.action; this class never branches on them and only
     * hands them back through BottomSheetClickListener.onClick.
     */
    public static final int ACTION_SETTINGS         = 1;
    public static final int ACTION_PRE_POSITION     = 2;
    public static final int ACTION_SPEED_X          = 3;
    public static final int ACTION_SPEED_2X         = 4;
    public static final int ACTION_SPEED_4X         = 5;
    public static final int ACTION_SPEED_8X         = 6;
    public static final int ACTION_RESOLUTION       = 7;
    public static final int ACTION_MODE_STANDAR     = 8;
    public static final int ACTION_DIALOG_PTZ       = 8;

    public static final int ACTION_MODE_CUSTOMIZE   = 9;


    public static final int ACTION_MODE_20   = 10;
    public static final int ACTION_MODE_40   = 11;
    public static final int ACTION_MODE_60   = 12;
    public static final int ACTION_MODE_ALL  = 13;
    public static final int ACTION_CHANGE_PLAYER  = 14;

    public BottomSheetListDialog(@NonNull Context context) {
        super(context);
    }
    /**
     * from is passed to the superclass, and this class reads it back as the inherited from field.
     * It matches from_lamp_wifi_video ignoring case, but from_solar_video_mode exactly.
     */
    public BottomSheetListDialog(@NonNull Context context,String from) {
        super(context,from);
    }

    @Override
    public int getContentView() {
        // The lamp source gets its own sheet layout; every other value, null included, gets the
        // default one.
        if(StringUtils.equalsIgnoreCase("from_lamp_wifi_video",from)){
            return R.layout.layout_lamp_bottom_sheet;
        }
        return R.layout.layout_bottom_sheet;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(@NonNull View rootView) {
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        linearLayout.setOrientation(RecyclerView.VERTICAL);

        // Both content layouts must contain a RecyclerView with id bottom_sheet and a TextView
        // with id bottom_sheet_exit, since both are used without a null check.
        RecyclerView recyclerView = rootView.findViewById(R.id.bottom_sheet);
        recyclerView.setLayoutManager(linearLayout);
        // Lamp sheets get 10 dp spacing around rows and the lamp adapter, which reads
        // DeviceBellBean rows instead of BottomSheetItem rows.
        if(StringUtils.equalsIgnoreCase(from,"from_lamp_wifi_video")){
            recyclerView.addItemDecoration(
                    new SpacesItemDecoration(
                            DimenUtil.dp2px(TGApplicationBase.getApplicationContext(),10)
                    )
            );
            adapter = new BottomSheetLampAdapter();
        }else{
            adapter = new BottomSheetAdapter();
        }
        // from is set before the adapter is attached, because onCreateViewHolder and
        // onBindViewHolder read it to choose row layouts, colours and icons.
        adapter.setFrom(from);
        recyclerView.setAdapter(adapter);

        // Clears the background of the dialog window's design_bottom_sheet view, so only what the
        // content layout draws is visible.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);

        TextView exitView = rootView.findViewById(R.id.bottom_sheet_exit);
        if(StringUtils.equals(from,"from_solar_video_mode")){
            exitView.setTextColor(ResourcesUtil.getResources().getColor(R.color.car_4g_device_add_title_color));
        }
        exitView.setOnClickListener(this::onExitClick);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(@NonNull List<BottomSheetItem> data) {
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    public void setNoneSelected() {
        // -1 never equals a bound position, so no row gets the selected colour.
        setSelectedIndex(-1);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedIndex(int index) {
        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLampData(@NonNull List<DeviceBellBean> items) {
        if(adapter instanceof BottomSheetLampAdapter){
        ((BottomSheetLampAdapter) adapter).setLampBeans(items);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * One row of the generic list. iconRes 0 means no icon. A non-empty mark is shown only in row
     * layouts that contain a mark view.
     */
    public static class BottomSheetItem {
        public int action;
        public int iconRes;
        public String mark;

        @Nullable
        public String text;
        public boolean isCheck = false;
        public boolean isShowCheckBox = false;

        public BottomSheetItem() {
        }

        public BottomSheetItem(int action,int icon,@Nullable String text){
            this.action = action;
            this.iconRes = icon;
            this.text = text;
        }

        public BottomSheetItem(int action,int icon,@Nullable String text,boolean isShowCheckBox,boolean isCheck){
            this.action = action;
            this.iconRes = icon;
            this.text = text;
            this.isCheck = isCheck;
            this.isShowCheckBox = isShowCheckBox;
        }

        /**
         * Passing a mark always turns the check box on, unlike the three-argument constructor,
         * which leaves it off.
         */
        public BottomSheetItem(int action,int icon,@Nullable String text,String mark,boolean isCheck){
            this.action = action;
            this.iconRes = icon;
            this.text = text;
            this.mark = mark;
            this.isShowCheckBox = true;
            this.isCheck = isCheck;
        }
    }

    /**
     * May stay null; rows then only dismiss the sheet.
     */
    public BottomSheetClickListener clickListener;
    public BottomSheetAdapter adapter;

    private void onExitClick(View view) {
        dismiss();
    }

    public void setClickListener(@NonNull BottomSheetClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface BottomSheetClickListener {
        /**
         * Generic rows pass item.action and item.text, which BottomSheetItem declares nullable.
         * Lamp rows pass the row position as action and the bean description as text.
         */
        void onClick(int action, @NonNull String text, int index);
    }

    public static class BottomSheetViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView textMark;
        public ImageView imageView;
        public ImageView imageViewCheck;

        /**
         * textMark is null in row layouts without bottom_sheet_mark, and onBindViewHolder uses
         * that null to tell row layouts apart.
         */
        public BottomSheetViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.bottom_sheet_title);
            imageView = itemView.findViewById(R.id.bottom_sheet_icon);
            imageViewCheck = itemView.findViewById(R.id.sw_settings_content);
            textMark = itemView.findViewById(R.id.bottom_sheet_mark);

        }
    }

    public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetViewHolder> {

        /**
         * Captured in onCreateViewHolder and later used in binding to resolve the default text
         * colour.
         */
        public Context context;
        public List<BottomSheetItem> items;

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public int selectedIndex = -1;

        public String from;

        public void setFrom(String from) {
            this.from = from;
        }

        public void setItems(List<BottomSheetItem> items) {
            this.items = items;
        }

        private void onItemClick(BottomSheetItem item, int position, View view) {
            // The sheet is dismissed before the listener runs, so the listener can open another
            // dialog without this one still showing.
            bottomSheetDialog.dismiss();

            if (clickListener != null) {
                clickListener.onClick(item.action, item.text, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BottomSheetViewHolder holder, int position) {

            BottomSheetItem item = items.get(position);

            holder.textView.setText(item.text);
            // Text colour follows three cases. Mark layouts leave it as inflated. Lamp rows follow
            // isCheck. Other rows follow selectedIndex.
            if(holder.textMark != null){
                if(!StringUtils.isEmpty(item.mark)){
                    holder.textMark.setText(item.mark);
                    holder.textMark.setVisibility(View.VISIBLE);
                }else{
                    holder.textMark.setVisibility(View.GONE);
                }
            }else if(StringUtils.equalsIgnoreCase(from,"from_lamp_wifi_video")){
                if(item.isCheck){
                    holder.textView.setTextColor(Color.parseColor("#3BBEFF"));
                }else{
                    holder.textView.setTextColor(Color.parseColor("#333333"));
                }
            }else{

                // With selectedIndex 2, only the row at position 2 is coloured. Every other row
                // gets bottom_sheet_text_color.
                if(selectedIndex == position){
                    holder.textView.setTextColor(Color.parseColor("#1565C0"));
                }else{
                    holder.textView.setTextColor(context.getResources().getColor(R.color.bottom_sheet_text_color));
                }
            }

            // Without an icon, the text, or its LinearLayout parent in mark layouts, gets a 10 dp
            // left margin. The casts require that view to sit directly in a RelativeLayout.
            if (item.iconRes == 0) {
                holder.imageView.setVisibility(View.GONE);
                if(holder.textMark == null){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.textView.getLayoutParams();
                    layoutParams.leftMargin = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(),10);
                    holder.textView.setLayoutParams(layoutParams);
                }else{
                    ViewParent viewParent =  holder.textView.getParent();
                    if(viewParent instanceof LinearLayout){
                        LinearLayout linearLayout = (LinearLayout)viewParent;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
                        layoutParams.leftMargin = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(),10);
                        linearLayout.setLayoutParams(layoutParams);
                    }

                }
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(item.iconRes);
            }

            if(item.isShowCheckBox){
                holder.imageViewCheck.setVisibility(View.VISIBLE);
            }else{
                holder.imageViewCheck.setVisibility(View.GONE);
            }

            // This start value is always replaced by one of the branches below.
            int id = R.drawable.ic_brirolin_global_icon_radio_btn_yes;

            if(StringUtils.equalsIgnoreCase(from,"from_lamp_wifi_video")){
                // For lamp rows, isCheck picks the arrow icon and the message-type icon otherwise.
                // For other rows, it picks the filled or the empty radio button.
                id = item.isCheck?R.drawable.ic_brirolin_global_right_arrow_dark_gray:R.drawable.ic_brirolin_global_icon_lamp_message_type;
            }else if(item.isCheck){
                id = R.drawable.ic_brirolin_global_icon_radio_btn_yes;
            }else{
                id = R.drawable.ic_brirolin_global_icon_radio_btn_no;
            }

            holder.imageViewCheck.setImageResource(id);
            // The listener captures the item and the position at bind time, so clicks report the
            // row as it was last bound.
            holder.itemView.setOnClickListener(v->onItemClick(item,position,v));

        }

        @NonNull
        @Override
        public BottomSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row layout is chosen by from: solar (exact match), lamp (ignoring case) or
            // default. The lamp adapter inherits this method.
            context = parent.getContext();
            if(StringUtils.equals(from,"from_solar_video_mode")){
                return new BottomSheetViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_solar_list_item, parent, false));
            }else if(StringUtils.equalsIgnoreCase(from,"from_lamp_wifi_video")){
                return new BottomSheetViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_lamp_bottom_sheet_list_item, parent, false));
            }
            return new BottomSheetViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_list_item, parent, false));
        }

        @Override
        public int getItemCount() {
            // With no list set, the sheet shows no rows instead of failing.
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Binds DeviceBellBean rows from lampBeans, ignoring the items list and selectedIndex.
     */
    public class BottomSheetLampAdapter extends BottomSheetAdapter {

        public List<DeviceBellBean> lampBeans;

        public void setLampBeans(List<DeviceBellBean> lampBeans) {
            this.lampBeans = lampBeans;
        }

        private void onLampItemClick(int position,DeviceBellBean lampBean, View view) {
            bottomSheetDialog.dismiss();

            if (clickListener != null) {
                // The position doubles as the action, since lamp rows carry no action code.
                clickListener.onClick(position, lampBean.getDescription(), position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BottomSheetViewHolder holder, int position) {
            DeviceBellBean lampBean = lampBeans.get(position);

            holder.textView.setText(lampBean.getDescription());
            // Only a bean whose id equals the string 10000 gets the highlight colour and the arrow
            // icon. Every other bean gets the plain colour and the message-type icon.
            if(StringUtils.equals("10000",lampBean.getId())){
                holder.textView.setTextColor(Color.parseColor("#3BBEFF"));
            }else{
                holder.textView.setTextColor(Color.parseColor("#333333"));
            }

            // Lamp rows never show an icon, so the 10 dp left shift is always applied, with the
            // same RelativeLayout requirement as in the generic adapter.
            holder.imageView.setVisibility(View.GONE);
            if(holder.textMark == null){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.textView.getLayoutParams();
                layoutParams.leftMargin = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(),10);
                holder.textView.setLayoutParams(layoutParams);
            }else{
                ViewParent viewParent =  holder.textView.getParent();
                if(viewParent instanceof LinearLayout){
                    LinearLayout linearLayout = (LinearLayout)viewParent;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
                    layoutParams.leftMargin = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(),10);
                    linearLayout.setLayoutParams(layoutParams);
                }

            }


            // The check view is always visible here; only its image varies.
            holder.imageViewCheck.setVisibility(View.VISIBLE);

            int id = StringUtils.equals("10000",lampBean.getId())?R.drawable.ic_brirolin_global_right_arrow_dark_gray:R.drawable.ic_brirolin_global_icon_lamp_message_type;


            holder.imageViewCheck.setImageResource(id);
            holder.itemView.setOnClickListener(v->onLampItemClick(position,lampBean,v));

        }


        @Override
        public int getItemCount() {
            // With no beans set, the lamp sheet shows no rows.
            return lampBeans == null ? 0 : lampBeans.size();
        }
    }

    /**
     * Adds equal spacing around rows, used only by lamp sheets.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * With spacing s, item 0 gets s above, and every item gets s on both sides and below. The
         * list shows s at the top, s between rows and s after the last row.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Side and bottom spacing for every item
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            // Add top margin only for the first item to avoid double space between items
            if(parent.getChildPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }

}
