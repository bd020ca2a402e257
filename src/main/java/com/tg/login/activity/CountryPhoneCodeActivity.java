/*
 * Shows a list of country phone codes fetched through LoginHelper and returns the chosen one to
 * the caller. The chosen code goes back as the "code" extra of a RESULT_OK intent; the back button
 * returns RESULT_CANCELED. onCreate builds the toolbar and list, shows a loading dialog and starts
 * the request. The success callback stores the list in countryList, which item clicks read, and
 * queues the adapter update on the list view. Showing and hiding the dialog are both posted to one
 * main-thread handler, so they run in the order they were called.
 */
package com.tg.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.zaldefen.view.LoadingDialog;
import com.module.commonui.R;
import com.tg.appcommon.android.TGToast;
import com.tg.data.http.entity.CountryInfo;
import com.tg.login.adapter.CountryPhoneCodeAdapter;
import com.tg.loginex.helper.LoginHelper;

import java.util.List;

public class CountryPhoneCodeActivity extends BaseActivity {
    /**
     * Main-looper handler; posting dialog work here lets showLoading and hideLoading be called
     * from any thread, including the request callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LoadingDialog loadingDialog;

    public CountryPhoneCodeAdapter adapter;
    public ListView listView;
    public List<CountryInfo> countryList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.tg.login.R.layout.activity_country_phone_code);
        hideActionBar();

        initView();
        showLoading();

        // 初始化工具栏
        RelativeLayout mRlToolBar = findViewById(com.tg.login.R.id.toolbar);
        ((TextView) mRlToolBar.findViewById(com.tg.login.R.id.device_name)).setText(com.tg.login.R.string.select_a_country_phone_code);
        modifyToolBar();

        findViewById(com.tg.login.R.id.back_toolbar).setOnClickListener(this::onBackClick);

        adapter = new CountryPhoneCodeAdapter(this);
        listView = findViewById(com.tg.login.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onCountryItemClick);


        requestCountryPhoneCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    @Override
    public void initView() {

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    private void onBackClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onCountryItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The field is read once into a local, so the null check, the bounds check and the get all
        // use the same list even if a later response replaces countryList. A click before data
        // arrives, or on a position outside the list, does nothing and leaves the screen open.
        final List<CountryInfo> tmpList = countryList;
        if (tmpList != null && position >= 0 && position < tmpList.size()) {
            Intent intent = new Intent();
            intent.putExtra("code", tmpList.get(position).pc);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void requestCountryPhoneCode() {
        LoginHelper.requestCountryPhoneCode(new LoginHelper.OnCountryPhoneCodeListener() {
            @Override
            public void onSuccess(List<CountryInfo> list) {
                // Stored for onCountryItemClick, which returns the pc field of the clicked entry.
                countryList = list;
                hideLoading();
                // Queued on the list view so the adapter change runs on the UI thread.
                listView.post(() -> updateAdapter(list));
            }

            @Override
            public void onError(String e) {
                hideLoading();
                TGToast.showToast(e);
            }

            private void updateAdapter(List<CountryInfo> list) {
                adapter.update(list);
            }
        });
    }

    /**
     * Starts the picker for a result; the caller gets the "code" extra back in onActivityResult
     * under the same request code.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CountryPhoneCodeActivity.class), requestCode);
    }

    @Override
    public void showLoading() {
        // Show and hide go through the same handler, so a hide posted after a show always runs
        // after it. This is why the hide in onDestroy also closes a dialog shown in onCreate.
        handler.post(this::showLoadingDialog);
    }

    @Override
    public void hideLoading() {
        handler.post(this::dismissLoadingDialog);
    }

    private void showLoadingDialog() {
        // Built lazily once and made non-cancelable, so the user cannot dismiss it; only
        // dismissLoadingDialog closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMsg(R.string.please_wait);
            loadingDialog.setCancelable(false);
        }
        // A posted show can run after the activity has started finishing, so showing is skipped in
        // that case.
        if (!isFinishing() && !isDestroyed()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }


}
