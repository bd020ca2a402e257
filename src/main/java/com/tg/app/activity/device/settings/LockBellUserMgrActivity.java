/*
 * Shows the users registered on a lock-bell device and lets one of them be renamed. onCreate
 * builds the list adapter, reads the settings and device info from the intent, then fetches users
 * for the settings uuid. Tapping a row opens a rename dialog; its confirm button sends the new
 * name and, once the server accepts it, patches the matching entry in users. The users list is
 * shared by the adapter, the fetch callback and the local rename, so each change to it is followed
 * by notifyDataSetChanged. Going back returns the settings info as the activity result.
 */
package com.tg.app.activity.device.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.activity.device.LockBellViewActivity;
import com.tg.app.adapter.LockBellUerAdapter;
import com.tg.app.fragment.LockBellUpdateUserDialogFragment;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.EmptyBean;
import com.tg.data.http.entity.LockBellUserBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockBellUserMgrActivity extends DeviceSettingsBaseActivity {
    public DeviceSettingsInfo settingsInfo;
    public DeviceItem deviceItem;

    public LockBellUerAdapter adapter;

    /**
     * The one list instance backing the adapter; it is only changed in place (clear, addAll,
     * setUsername), so the adapter always reads the current contents.
     */
    public final ArrayList<LockBellUserBean> users = new ArrayList<>();

    /**
     * Reassigned each time a rename dialog's view is set up; submitUsername reads the name from
     * whichever dialog set it last.
     */
    public EditText nameEdit;

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread. Either kind
     * of error shows a toast and finishes the activity, so a failed load closes this screen.
     */
    public void getUsers(String uuid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        TGHttp.getInstance().lockBellUsers(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<LockBellUserBean>>() {
                    @Override
                    public void onOtherError(String error) {
                        TGLog.d("error = " + error);
                        TGToast.showToast(error);
                        finish();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.d("errorInfo = " + errorInfo);
                        TGToast.showToast(errorInfo);
                        finish();
                    }

                    @Override
                    public void onSuccess(List<LockBellUserBean> content) {
                        TGLog.d("content = " + content.size());
                        // Clearing first makes the list mirror the latest response; an empty
                        // response leaves it empty.
                        users.clear();
                        if (content.size() > 0) {
                            users.addAll(content);
                        }
                        // Exactly one of the two views is shown. For example, 0 users shows the
                        // placeholder and hides the list, and 3 users does the reverse.
                        findViewById(R.id.no_user_linearlayout).setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
                        findViewById(R.id.user_list).setVisibility(users.size() == 0 ? View.GONE : View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The user id is sent as a decimal string. The local list changes only on success; on error
     * the row keeps its old name, a toast appears, and the activity stays open, unlike a failed
     * getUsers.
     */
    public void updateUsers(String uuid, int userId, String username) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("user_id", String.valueOf(userId));
        params.put("username", username);
        TGHttp.getInstance().updateLockBellUsers(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<EmptyBean>() {
                    @Override
                    public void onOtherError(String error) {
                        TGLog.d("error = " + error);
                        TGToast.showToast(error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.d("errorInfo = " + errorInfo);
                        TGToast.showToast(errorInfo);
                    }

                    @Override
                    public void onSuccess(EmptyBean emptyBean) {
                        updateLocalUsername(userId, username);
                    }
                });
    }

    /**
     * Linear search by id that stops at the first match. If no entry has that id, for example
     * after the list was reloaded without it, nothing changes and the adapter is not notified.
     */
    public final void updateLocalUsername(int userId, String username) {
        int total = users.size();
        for (int i = 0; i < total; i++) {
            if (userId == users.get(i).getUserId()) {
                users.get(i).setUsername(username);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void initView() {
        // The adapter must exist before getUsers runs, because its success callback notifies it;
        // onCreate therefore calls initView before fetching.
        adapter = new LockBellUerAdapter(users, this);
        ListView listView = findViewById(R.id.user_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onUserItemClick);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public boolean onBackClick() {
        // Puts settingsInfo under "settings_ext_device_info" with RESULT_OK before the base class
        // handles the back action.
        Intent intent = new Intent();
        intent.putExtra("settings_ext_device_info", settingsInfo);
        setResult(RESULT_OK, intent);
        return super.onBackClick();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockbell_user_mgr);
        initView();
        Intent intent = getIntent();
        settingsInfo = intent.getParcelableExtra("settings_ext_device_info");
        deviceItem = intent.getParcelableExtra("ext_device_info");
        // settingsInfo is read from the intent without a null check, and its uuid keys both the
        // fetch and later renames.
        getUsers(settingsInfo.uuid);
        backClickEvent();
    }

    private void onUserItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The bounds check ignores clicks whose position no longer matches the list, such as after
        // it was cleared.
        if (users.size() > 0 && position >= 0 && position < users.size()) {
            LockBellUserBean userBean = users.get(position);
            TGLog.d("userId:" + userBean.getUserId() + ", userName:" + userBean.getUsername());
            showPopupWindow(this, userBean);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void showPopupWindow(@NonNull Activity act, LockBellUserBean userBean) {
        LockBellUpdateUserDialogFragment fragment = LockBellUpdateUserDialogFragment.newInstance();
        // The listener receives the dialog's inflated view. Each dialog captures its own userBean,
        // so the confirm button always renames the tapped user.
        fragment.setDialogListener(v -> setupUpdateDialog(userBean, fragment, v));

        fragment.show(act.getFragmentManager(), LockBellViewActivity.class.getSimpleName());
        // The keyboard toggle is delayed 200 ms so it runs after the fragment show has been
        // queued.
        TGThreadPool.executeOnUiThreadDelayed(this::toggleKeyboard, 200L);
    }

    private void setupUpdateDialog(LockBellUserBean userBean, LockBellUpdateUserDialogFragment fragment, View view) {
        View btn_pos = view.findViewById(R.id.btn_pos);
        btn_pos.setOnClickListener(v -> submitUsername(userBean, fragment, v));
        View btn_neg = view.findViewById(R.id.btn_neg);
        btn_neg.setOnClickListener(v -> onCancelClick(fragment, v));
        nameEdit = view.findViewById(R.id.edt_scan_qrcode_uuid);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        nameEdit.requestFocus();
        String oriName = userBean.getUsername();
        // A non-empty existing name is prefilled with the cursor at its end; an empty name leaves
        // the field blank.
        if (!StringUtils.isEmpty(oriName)) {
            nameEdit.setText(oriName);
            nameEdit.setSelection(nameEdit.length());
        }
    }

    private void onCancelClick(LockBellUpdateUserDialogFragment fragment, View v) {
        hideKeyboard(v);
        fragment.dismiss();
    }

    /**
     * Empty input shows a toast and keeps the dialog open. Otherwise the request is sent and the
     * dialog is dismissed at once, without waiting for the server's answer.
     */
    private void submitUsername(LockBellUserBean userBean, LockBellUpdateUserDialogFragment fragment, View v) {
        if (nameEdit != null) {
            final String text = nameEdit.getText().toString();
            if (StringUtils.isEmpty(text)) {
                TGToast.showToast(R.string.change_nick_name_is_empty);
            } else {
                updateUsers(settingsInfo.uuid, userBean.getUserId(), text);
                hideKeyboard(v);
                fragment.dismiss();
            }
        }
    }

    public final void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it shown, with
        // HIDE_NOT_ALWAYS passed as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
