/*
 * Lets the user choose one of three video auto-play modes, stored as the int preference
 * "autoPlayFlag": 0 for the gg_wifi row, 1 for wifi and 2 for close. initView reads the saved
 * mode, binds the three rows and their check icons, and shows the saved choice. Each row click
 * writes the new mode and moves the check mark.
 */
package com.tg.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.app.R;

/**
 * @Description 视频自动播放页面
 */
public class VideoAutoPlayActivity extends AppCompatActivity implements View.OnClickListener{

    public RelativeLayout gg_wifi;
    public ImageView g4g_wifi;
    public RelativeLayout wifi;
    public ImageView wifi_choose;
    public RelativeLayout close;
    public ImageView close_choose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_auto_play);
        getSupportActionBar().hide();
        initView();
    }

    public final void initView(){
        // The saved value is read before the views are bound and passed to updateAutoPlayChoice,
        // which also writes it back to the preference.
        int autoPlayMode = PreferenceUtil.getInt(this,"autoPlayFlag");

        initToolbar();
        //资源
        gg_wifi=findViewById(R.id.gg_wifi);
        wifi=findViewById(R.id.wifi);
        close=findViewById(R.id.close);
        //事件
        gg_wifi.setOnClickListener(this);
        wifi.setOnClickListener(this);
        close.setOnClickListener(this);

        //对号
        g4g_wifi=findViewById(R.id.g4g_wifi);
        wifi_choose=findViewById(R.id.wifi_choose);
        close_choose=findViewById(R.id.close_choose);

        // This call must come after the three check icons are found, because updateAutoPlayChoice
        // changes their visibility.
        updateAutoPlayChoice(autoPlayMode);
        findViewById(R.id.back_toolbar).setOnClickListener(this);
    }

    /**
     * 初始化 toolbar
     */
    public final void initToolbar() {
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        TextView tvDuration = toolbar.findViewById(R.id.device_name);
        tvDuration.setText(R.string.video_auto_play);
    }

    @Override
    public void onClick(View v) {
        // The view id is matched against each row and the back button. Any other id does nothing.
        int id = v.getId();
        if (id == R.id.gg_wifi) {
            updateAutoPlayChoice(0);
        } else if (id == R.id.wifi) {
            updateAutoPlayChoice(1);
        } else if (id == R.id.close) {
            updateAutoPlayChoice(2);
        } else if (id == R.id.back_toolbar) {
            finish();
        }
    }

    public final void updateAutoPlayChoice(int params) {
        // The preference is written before the views are updated, so even reselecting the current
        // mode rewrites the same value.
        PreferenceUtil.setInt(getBaseContext(), "autoPlayFlag", params);
        int autoPlayMode = params;
        //查询并显示选择
        if(autoPlayMode==0){
            g4g_wifi.setVisibility(View.VISIBLE);
            wifi_choose.setVisibility(View.INVISIBLE);
            close_choose.setVisibility(View.INVISIBLE);
        }else if(autoPlayMode==1){
            g4g_wifi.setVisibility(View.INVISIBLE);
            wifi_choose.setVisibility(View.VISIBLE);
            close_choose.setVisibility(View.INVISIBLE);
        }else if(autoPlayMode==2){
            g4g_wifi.setVisibility(View.INVISIBLE);
            wifi_choose.setVisibility(View.INVISIBLE);
            close_choose.setVisibility(View.VISIBLE);
        }
    }
}
