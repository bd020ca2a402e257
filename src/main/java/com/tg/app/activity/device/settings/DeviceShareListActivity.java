/*
 * Shows the users a device is shared with, lets the owner open the sharing screen, and revokes a
 * share after confirmation. onCreate builds the views and reads the device id from the launching
 * intent. Each onResume rebuilds the adapter and reloads the list from the server, so changes made
 * on the sharing screen appear on return. A delete tap in a row opens a confirm dialog; on confirm
 * a cancel request is sent, and on success the row is removed from the list, which the adapter
 * reads directly.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.app.adapter.DeviceShareAdapter;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.CancelShareBean;
import com.tg.data.http.entity.ShareUser;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享列表页
 */
public class DeviceShareListActivity extends BaseActivity {


    public RecyclerView recyclerView;

    public LinearLayout noDataLayout;

    public DeviceShareAdapter adapter;

    /**
     * Backing list handed to the adapter; it is cleared, refilled and trimmed in place so
     * notifyDataSetChanged is enough to redraw.
     */
    public List<ShareUser> shareUsers = new ArrayList<>();

    /**
     * Set in onCreate from the settings extra and sent as device_id in both the list and cancel
     * requests.
     */
    public long deviceId;

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_device_share_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        noDataLayout = findViewById(R.id.ll_device_share_no_data);

        findViewById(R.id.device_share_list_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先去分享
                Intent intent = new Intent(DeviceShareListActivity.this, ShareActivity.class);
                // deviceId is read when the button is tapped, not when the listener is built, so
                // setting it after initView still reaches this intent.
                intent.putExtra("ext_device_id", deviceId);
                startActivity(intent);

            }
        });

        ((TextView) findViewById(R.id.device_name)).setText(R.string.share_list);
        findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_share_list);
        hideActionBar();
        initView();
        // The caller must pass a DeviceSettingsInfo under this key, since the cast result is
        // dereferenced directly. onResume runs after this, so loadShareList sees the real id.
        deviceId = ((DeviceSettingsInfo) this.getIntent().getParcelableExtra("settings_ext_device_info")).deviceID;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupAdapter();
    }

    /**
     * The label prefers the phone number and falls back to email when the phone is empty; for
     * example, an empty phone and an email of a@b shows a@b in the tip.
     */
    public void showDialo(int position) {
        ShareUser shareUser = shareUsers.get(position);
        String phone = TextUtils.isEmpty(shareUser.getPhone()) ? shareUser.getEmail() : shareUser.getPhone();
        new TGAlertDialog(this).builder().setMessage(String.format(getString(R.string.delete_share_tip), phone)).setPositiveButton(R.string.brirolin_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user is looked up again by position at tap time rather than reusing the one
                // captured above.
                deleteShare(shareUsers.get(position), position);
            }
        }).setNegativeButton(getString(R.string.brirolin_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }

    /**
     * The account sent uses the same phone-then-email rule as the dialog, so the server gets the
     * identifier the user just saw.
     */
    public final void deleteShare(ShareUser shareUser, int position) {
        if (shareUser == null) {
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("account", TextUtils.isEmpty(shareUser.getPhone()) ? shareUser.getEmail() : shareUser.getPhone());
        paramsMap.put("device_id", String.valueOf(deviceId));
        // Paired with hideLoading in onFinish, which runs after success or either error callback.
        showLoading();

        TGHttp.getInstance().cancelShare(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<CancelShareBean>>() {
                    @Override
                    public void onOtherError(String errorMessage) {
                        showToast(errorMessage);
                    }


                    @Override
                    public void onSuccess(List<CancelShareBean> data) {
                        // Removes by the position captured when the dialog opened; the list is
                        // then checked to choose between the empty view and the list.
                        shareUsers.remove(position);
                        if (shareUsers == null || shareUsers.size() <= 0) {
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }


    /**
     * Replaces shareUsers with the server result and switches between the list and the empty view;
     * results are delivered on the main thread so views can be touched directly.
     */
    public final void loadShareList() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(deviceId));
        TGHttp.getInstance().getShareList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<ShareUser>>() {
                    @Override
                    public void onResponseError(int errorCode, String errorMessage) {
                        //50721:deviceid不存在  50723：您不是设备的发起人
                        if (errorCode == 50721) {
                            // These two codes show a local string instead of the server message;
                            // any other code falls through to the server text.
                            showToast(R.string.deviceid_empty);
                            return;
                        } else if (errorCode == 50723) {
                            showToast(R.string.device_notyou);
                            return;
                        }
                        showToast(errorMessage);
                    }

                    @Override
                    public void onOtherError(String errorMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<ShareUser> data) {
                        // Cleared before adding, so repeated loads on each resume replace the list
                        // rather than append to it.
                        shareUsers.clear();

                        if (data != null) {
                            shareUsers.addAll(data);
                        }
                        // A null or empty result both land here and show the no-data layout.
                        if (shareUsers == null || shareUsers.size() <= 0) {
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                });
    }


    /**
     * Called from every onResume: a fresh adapter is bound to the same shareUsers list, a reload
     * is started, and the delete listener is attached. The response arrives asynchronously, after
     * the listener is already set.
     */
    public final void setupAdapter() {
        adapter = new DeviceShareAdapter(this, shareUsers);
        recyclerView.setAdapter(adapter);

        loadShareList();

        adapter.setOnDeleteDeviceClickListener(new DeviceShareAdapter.onDeleteDeviceClickListener() {
            @Override
            public void onDelete(int position) {
                showDialo(position);
            }
        });
    }
}
