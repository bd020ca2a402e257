/*
 * Binds the list of share accounts into a RecyclerView, one row per ShareUser, using a view
 * binding inflated from the context given at construction. The delete button does not change the
 * list itself. It only passes the row's current adapter position to the listener.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.databinding.DeviceShareListItemBinding;
import com.tg.data.http.entity.ShareUser;

import java.util.List;

/**
 * Accounts a device is shared with: each row shows the phone number, or the email when the phone
 * is empty, and a delete button that reports the row's position.
 */
public class DeviceShareAdapter extends RecyclerView.Adapter<DeviceShareAdapter.ViewHolder> {

    public interface onDeleteDeviceClickListener {
        void onDelete(int position);
    }

    private final Context context;
    private final List<ShareUser> shareUsers;
    private onDeleteDeviceClickListener listener;

    public DeviceShareAdapter(Context context, List<ShareUser> shareUsers) {
        this.context = context;
        this.shareUsers = shareUsers;
    }

    public void setOnDeleteDeviceClickListener(onDeleteDeviceClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(DeviceShareListItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShareUser user = shareUsers.get(position);
        // TextUtils.isEmpty treats null and "" alike, so a row falls back to the email when the
        // phone is missing or blank. The email is then shown as it is.
        holder.binding.rvDeviceShareListItemTitle.setText(TextUtils.isEmpty(user.getPhone()) ? user.getEmail() : user.getPhone());
        holder.binding.btnDeviceShareItemDelete.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the button is pressed rather than captured at bind, so
                // after a deletion shifts the rows, the remaining buttons still report their
                // current index.
                listener.onDelete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return shareUsers == null ? 0 : shareUsers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final DeviceShareListItemBinding binding;

        ViewHolder(DeviceShareListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
