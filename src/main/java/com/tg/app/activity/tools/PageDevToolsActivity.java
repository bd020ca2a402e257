/*
 * A developer screen that shows the app's stored page-customization settings and writes each
 * change straight back through TGResources. initView wires the back and restart buttons and runs
 * one init method per control. Each init reads the saved value, sets the control to it, then
 * attaches a listener that saves every later choice. The home page and mine page spinners share
 * state: the mine page list depends on the stored home page style, so changing the home style
 * rebuilds the mine list. Saved choices take effect when the app restarts, which the restart
 * button forces.
 */
package com.tg.app.activity.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.base.BaseActivity;
import com.tg.app.R;
import com.tg.appcommon.android.TGResources;
import com.tg.login.activity.LoginActivity;

/**
 * 页面开发工具
 */
public class PageDevToolsActivity extends BaseActivity {

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {

        findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        initUiSwitch();
        initLoginLayoutSelect();
        initLoginButtonStyle();
        initWechatButtonStyle();
        initLoginEditTextStyle();
        initHomePageStyle();
        initDeviceListPageStyle();
        initMinePageStyle();

        // Closes this screen before restartApp, which schedules a relaunch and ends the process,
        // so the new settings are read fresh on the next start.
        findViewById(R.id.restart_app_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                restartApp();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_page_dev_tools);
        hideActionBar();
        initView();
    }

    /**
     * Relaunches the app by scheduling its launcher intent with the alarm service and then killing
     * the process. The alarm outlives the process, so about 500 ms later the launcher activity
     * starts in a new process.
     */
    public final void restartApp() {
        Context mContext;
        mContext = getApplication();
        PackageManager pm = getPackageManager();
        Intent mStartActivity = pm.getLaunchIntentForPackage(mContext.getPackageName());
        int mPendingIntentId = 0;
        // Uses request code 0 and FLAG_IMMUTABLE; newer Android versions reject PendingIntents
        // that declare neither a mutable nor an immutable flag.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);
        System.exit(0);
    }

    public final void initLoginEditTextStyle() {
        Spinner spinner = findViewById(R.id.page_element_style_edittext_select);
        // The stored style number is used directly as the spinner index, so it must fall within
        // the entries the layout gives this spinner.
        spinner.setSelection(TGResources.readLoginEditTextStyle(this));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TGResources.writeLoginEditTextButtonStyle(PageDevToolsActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public final void initWechatButtonStyle() {
        Spinner spinner = findViewById(R.id.page_element_style_wechat_button_select);
        spinner.setSelection(TGResources.readLoginWechatButtonStyle(this));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TGResources.writeLoginWechatButtonStyle(PageDevToolsActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public final void initLoginLayoutSelect() {
        Spinner spinner = findViewById(R.id.login_layout_select);

        // The login layout is stored as a string under the key LoginActivity's simple class name,
        // not as an index, and the loop maps it back to a position.
        String value = TGResources.readRedirectConfig(this, LoginActivity.class.getSimpleName());
        String[] array = getResources().getStringArray(R.array.login_layout_list);
        // Falls back to the first entry when the stored string matches nothing, for example when
        // no layout has been saved yet.
        int selectIndex = 0;
        for(int i=0; i<array.length; i++) {
            if(array[i].equals(value)) {
                selectIndex = i;
                break;
            }
        }
        spinner.setSelection(selectIndex);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the entry text rather than the position, so the stored value stays tied to
                // the string array.
                TGResources.writeRedirectConfig(PageDevToolsActivity.this, LoginActivity.class.getSimpleName(), array[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public final void initMinePageStyle() {
        Spinner spinner = findViewById(R.id.mine_page_style_select);
        int mode = TGResources.readMinePageStyle(this);

        int homeMode = TGResources.readHomePageStyle(this);

        String[] values = getResources().getStringArray(R.array.mine_page_style_list_standard);
        // Any nonzero home page style switches the mine page to the double-mode list; style 0
        // keeps the standard list.
        if(homeMode != 0) {
            values = getResources().getStringArray(R.array.mine_page_style_list_double_mode);
        }
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, values));
        // Clamps a stored index that does not fit the current list: a saved 2 with a two-entry
        // list becomes 0. The stored value itself is not rewritten here.
        if(mode >= values.length) {
            mode = 0;
        }
        spinner.setSelection(mode);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TGResources.writeMinePageStyle(PageDevToolsActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 设备列表页的样式
     */
    public final void initDeviceListPageStyle() {
        Spinner spinner = findViewById(R.id.device_list_page_style_select);
        spinner.setSelection(TGResources.readDeviceListPageStyle(this));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TGResources.writeDeviceListPageStyle(PageDevToolsActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public final void initLoginButtonStyle() {
        Spinner spinner = findViewById(R.id.page_element_style_button_select);
        spinner.setSelection(TGResources.readLoginButtonStyle(this));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TGResources.writeLoginButtonStyle(PageDevToolsActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public final void initUiSwitch() {
        Switch switchButton = findViewById(R.id.page_ui_layout_switch);
        // The checked state is set before the listener is attached, so loading the saved value
        // does not trigger a write.
        switchButton.setChecked(TGResources.readUiCustomizeSwitch(this));
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TGResources.setUiCustomizeSwitch(buttonView.getContext(), isChecked);
            }
        });
    }

    /**
     * 首页风格选择
     */
    public final void initHomePageStyle() {
        Spinner spinner = findViewById(R.id.home_page_style_select);
        spinner.setSelection(TGResources.readHomePageStyle(this));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Must be written before initMinePageStyle runs, because that method reads the
                // home style back from storage to choose its list.
                TGResources.writeHomePageStyle(PageDevToolsActivity.this, position);

                // Rebuilds the mine page spinner with a new adapter so its choices match the new
                // home style, and an index that no longer fits resets to 0.
                initMinePageStyle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
