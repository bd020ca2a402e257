/*
 * Shows a bottom sheet listing text items with a radio icon. Tapping an item closes the sheet and
 * reports that item's action and text to the registered listener. initView creates the
 * RecyclerView and BottomSheetAdapter. setData and setSelectedIndex only store values on that
 * adapter and rebind every row, so they need initView to have run first, because adapter is null
 * until then. Selection is shown by comparing a row's position with selectedIndex; it is set only
 * by the caller, never by a tap.
 */
package com.tg.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldefen.view.TGBottomSheetDialog;
import com.tg.app.R;

import java.util.List;

public class BottomRadioButtonSheetListDialog extends TGBottomSheetDialog {

    /**
     * Created in initView; calling setData or setSelectedIndex before that fails on a null
     * adapter.
     */
    public BottomSheetAdapter adapter;
    public TextView descView;
    /**
     * May be null; a tap then still dismisses the sheet but reports nothing.
     */
    public BottomSheetClickListener clickListener;

    public BottomRadioButtonSheetListDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.layout_bottom_radio_sheet;
    }

    @Override
    public void initView(@NonNull View view) {
        descView = view.findViewById(R.id.bottom_sheet_desc_tv);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView rv = view.findViewById(R.id.bottom_sheet);
        rv.setLayoutManager(llm);
        adapter = new BottomSheetAdapter();
        rv.setAdapter(adapter);

        // 背景色透明
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        view.findViewById(R.id.bottom_sheet_exit).setOnClickListener(v -> onExitClick(v));
    }

    private void onExitClick(View v) {
        dismiss();
    }

    public void setClickListener(@NonNull BottomSheetClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(@NonNull List<BottomSheetItem> items) {
        adapter.setItems(items);
        // The list is stored by reference, so the caller's later edits to it appear after the next
        // rebind.
        adapter.notifyDataSetChanged();
    }

    public void setNoneSelected() {
        // -1 matches no row position, so every row draws as not selected.
        setSelectedIndex(-1);
    }

    public void setSelectedIndex(int selectedIndex) {
        adapter.setSelectedIndex(selectedIndex);
        // A full rebind is used because both the previously and the newly selected rows must
        // change their icon.
        adapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        // Before initView runs, descView is null and the title is silently dropped.
        if (descView != null) {
            descView.setText(title);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Forwards to the inner bottomSheetDialog, the same dialog that item taps and the exit
        // button dismiss.
        bottomSheetDialog.setOnDismissListener(listener);
    }

    public interface BottomSheetClickListener {
        /**
         * Receives the tapped item's action and text, not its position.
         */
        void onClick(int action, String content);
    }

    public static class BottomSheetItem {
        public int action;
        public String text;

        public BottomSheetItem(int action, String text) {
            this.action = action;
            this.text = text;
        }
    }

    public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetViewHolder> {

        public Context context;
        public List<BottomSheetItem> items;
        /**
         * A row position within items, not an action value; -1 means nothing is selected.
         */
        public int selectedIndex = -1; // 默认没有选中的Item

        @NonNull
        @Override
        public BottomSheetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            context = viewGroup.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_radio_sheet_list_item, viewGroup, false);
            return new BottomSheetViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BottomSheetViewHolder bottomSheetViewHolder, int i) {
            final BottomSheetItem item = items.get(i);
            // A null entry returns early, so a recycled holder keeps the text, icon and click
            // listener of the item it last showed.
            if (item == null) {
                return;
            }
            bottomSheetViewHolder.textView.setText(item.text);

            if (selectedIndex == i) { // 选中模式
                bottomSheetViewHolder.imageView.setBackgroundResource(R.drawable.tg_radio_button_seleteted);
            } else { // 未选中模式
                bottomSheetViewHolder.imageView.setBackgroundResource(R.drawable.tg_radio_button_not_seleteted);
            }

            // Only the last row hides its divider; visibility is reset on every bind because
            // holders are recycled.
            if (i == getItemCount() - 1) { // 最后一项不显示分割线
                bottomSheetViewHolder.splitLine.setVisibility(View.GONE);
            } else {
                bottomSheetViewHolder.splitLine.setVisibility(View.VISIBLE);
            }

            // The lambda captures the item itself, so a tap reports the item bound at that time.
            bottomSheetViewHolder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        private void onItemClick(BottomSheetItem item, View view) {
            // The sheet is dismissed before the listener runs, so the callback sees it already
            // closing.
            bottomSheetDialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(item.action, item.text);
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so binding never happens before setData.
            return items == null ? 0 : items.size();
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public void setItems(List<BottomSheetItem> items) {
            this.items = items;
        }
    }

    public static class BottomSheetViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public View splitLine;

        public BottomSheetViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.bottom_sheet_title);
            imageView = itemView.findViewById(R.id.bottom_sheet_icon);
            splitLine = itemView.findViewById(R.id.split_line);
        }
    }
}
