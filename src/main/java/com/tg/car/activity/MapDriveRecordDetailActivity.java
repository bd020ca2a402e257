/*
 * Shows one drive record on a screen with a map above a panel of text fields. onCreate first sets
 * up the map view, then reads the record from the launching intent, binds the views, draws the
 * record's route and fills the panel. It then asks MapHelper for a detailed copy of the record,
 * and when that copy arrives the route and the panel are drawn again from it. The map view is
 * paused, resumed, saved and destroyed along with the activity. Leaving by the toolbar back button
 * or by system back ends the screen with RESULT_OK.
 */
package com.tg.car.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.car.R;
import com.tg.data.http.entity.DriveRecord;
import com.tg.map.view.TGMapView;
import com.tg.mapex.helper.MapHelper;

public class MapDriveRecordDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the launching screen passes the DriveRecord parcelable;
     * MapDriveRecordAdapter puts the record under the same literal.
     */
    public final static String EXT_RECORD = "drive_record";
    public static final String TAG = "MapDriveRecordDetailActivity";

    /**
     * Starts as the intent's record and is replaced by the detailed record from MapHelper; while
     * it is null the map and the panel are left as laid out.
     */
    public DriveRecord driveRecord;
    public TGMapView mapView;

    public TextView dateTime;
    public TextView startTime;
    public TextView endTime;
    public TextView startAddress;
    public TextView endAddress;
    public TextView totalHour;
    public TextView totalMinute;
    public TextView mileage;
    public TextView maxSpeed;
    public TextView averageSpeed;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map_drive_record_detail);

        // The map view is looked up and initialised with the saved state before initView runs,
        // because every later lifecycle call acts on it.
        mapView = findViewById(R.id.tg_map);
        init(savedInstanceState);
        hideActionBar();

        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setLightStatusBar(this, false);

        driveRecord = getIntent().getParcelableExtra(EXT_RECORD);
        TGLog.d("driveRecord = " + driveRecord);

        initView();

        if (driveRecord != null) {
            // The route is drawn at once from the intent record, and drawn again once the detailed
            // record comes back.
            addPolyclinics();
        } else {
            TGLog.d("driveRecord = null");
        }
        // Both calls return at once when the record is null; otherwise refreshViews fills the
        // panel from the intent record, and it runs again from the callback below.
        getDriveRecordDetail();
        refreshViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void addPolyclinics() {
        if (mapView != null) {
            mapView.addPolyclinics(driveRecord);
        }
    }

    public void getDriveRecordDetail() {
        if (driveRecord == null) {
            return;
        }

        // The true flag is passed to MapHelper unchanged; only onSuccess is handled, so on any
        // other outcome the screen keeps showing the intent record.
        MapHelper.getDriveRecordDetail(driveRecord, true, new MapHelper.MapListener<DriveRecord>() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onSuccess(DriveRecord record) {
                driveRecord = record;
                addPolyclinics();
                refreshViews();
            }
        });
    }

    public void init(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.init(savedInstanceState);
        }
    }

    /**
     * Binds the panel views and gives most of them the black italic font; the label beside the
     * maximum speed is the only lookup checked for null, so every other id here must exist in the
     * layout.
     */
    @Override
    public void initView() {
        dateTime = findViewById(R.id.drive_record_detail_datetime);
        dateTime.setTypeface(FontUtil.getBlackItaltc());

        startTime = findViewById(R.id.drive_record_item_start_time);
        endTime = findViewById(R.id.drive_record_item_end_time);
        startAddress = findViewById(R.id.drive_record_item_start_address);
        endAddress = findViewById(R.id.drive_record_item_end_address);

        totalHour = findViewById(R.id.drive_record_detail_total_hour);
        totalHour.setTypeface(FontUtil.getBlackItaltc());
        totalMinute = findViewById(R.id.drive_record_detail_total_min);
        totalMinute.setTypeface(FontUtil.getBlackItaltc());

        mileage = findViewById(R.id.drive_record_detail_mileage);
        mileage.setTypeface(FontUtil.getBlackItaltc());

        TextView tv = findViewById(R.id.drive_record_detail_total_min2);
        tv.setTypeface(FontUtil.getBlackItaltc());

        tv = findViewById(R.id.text_hour);
        tv.setTypeface(FontUtil.getBlackItaltc());

        tv = findViewById(R.id.drive_record_detail_mileage2);
        tv.setTypeface(FontUtil.getBlackItaltc());

        maxSpeed = findViewById(R.id.drive_record_detail_max_speed);
        maxSpeed.setTypeface(FontUtil.getBlackItaltc());

        tv = findViewById(R.id.drive_record_detail_max_speed2);
        if (tv != null) {
            tv.setTypeface(FontUtil.getBlackItaltc());
        }

        averageSpeed = findViewById(R.id.drive_record_detail_aver_speed);
        averageSpeed.setTypeface(FontUtil.getBlackItaltc());

        tv = findViewById(R.id.drive_record_detail_aver_speed2);
        tv.setTypeface(FontUtil.getBlackItaltc());

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is released after the activity's own teardown; mapView comes from onCreate,
        // so these lifecycle calls need the layout to hold the tg_map view.
        mapView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.resume();
        EnvironmentProxy.initStatic();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.pause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.saveInstanceState(outState);
    }

    @SuppressLint("SetTextI18n")
    public final void refreshViews() {
        if (null == driveRecord) {
            return;
        }
        String date = driveRecord.getStart_time_unix().substring(0, 10);
        if (!StringUtils.isEmpty(date)) {
            // Dashes become dots, so 'yyyy-MM-dd' shows as 'yyyy.MM.dd'.
            dateTime.setText(date.replace("-", "."));
        }

        startTime.setText(driveRecord.getStart_time_unix().substring(11, 16));
        endTime.setText(driveRecord.getEnd_time_unix().substring(11, 16));
        if (!StringUtils.isEmpty(driveRecord.getStart_addr())) {
            startAddress.setText(driveRecord.getStart_addr());
        }

        if (!StringUtils.isEmpty(driveRecord.getEnd_addr())) {
            endAddress.setText(driveRecord.getEnd_addr());
        }

        TGLog.d(TAG, "Total_time = " + driveRecord.getTotal_time());
        // Total time is in seconds: 5400 shows '1 ' in the hour view, while 1800 hides the hour
        // view and its label; at zero or below the hour views keep whatever visibility they had.
        if (driveRecord.getTotal_time() > 0) {
            if (driveRecord.getTotal_time() / 3600 > 0) {
                totalHour.setVisibility(View.VISIBLE);
                findViewById(R.id.text_hour).setVisibility(View.VISIBLE);
                totalHour.setText((driveRecord.getTotal_time() / 3600) + " ");
            } else {
                totalHour.setVisibility(View.GONE);
                findViewById(R.id.text_hour).setVisibility(View.GONE);
            }
        }
        // Minutes are the remainder after whole hours, so 3725 seconds gives 2.
        String tm = (driveRecord.getTotal_time() % 3600) / 60 + "";
        totalMinute.setText(tm);

        // Speeds and distance are cut to whole numbers, not rounded, so 12.9 shows as 12.
        int msSpeed = (int) driveRecord.getMax_speed();
        int aSpeed = (int) driveRecord.getAver_speed();
        int nMileage = (int) driveRecord.getDistance();

        mileage.setText(nMileage + "");
        maxSpeed.setText(msSpeed + "");
        averageSpeed.setText(aSpeed + "");

    }

    private void onBackClicked(View v) {
        finishWithResult();
    }

    /**
     * Both back paths end here, so a caller using startActivityForResult gets RESULT_OK whenever
     * the user leaves by either path.
     */
    public final void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
