/*
 * Full-screen player for sentry messages, paging horizontally one message at a time.
 * onMessageItemClick hands over the items and devices. readIntentData recovers the items,
 * preferring the global object store and falling back to the parcelable extra. setupViews places
 * the toolbar below the status bar, then setupRecyclerView builds the adapter and the 1x1 snap
 * helper. onResume forwards to the adapter, and onDestroy clears the stored list.
 */
package com.tg.message.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.zaldefen.helper.GridPagerSnapHelper;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.appcommon.android.FixMemLeak;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.R;
import com.tg.message.adapter.SentryMessageViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AiSentryMessagePlayActivity extends BaseActivity {

    public static final String TAG_PLAY = "AiSentryMessagePlayActivity#";

    public static final String TAG_ACTIVITY = TAG_PLAY + "Activity";

    public static final String ITEMS_LIST_KEY = "items_list";

    public MessageDataBean.ItemsBean currentItem = null;

    public List<MessageDataBean.ItemsBean> itemsList;//每次传进来的数据

    public DeviceItem deviceItem;

    public LinearLayoutManager layoutManager;
    public GridPagerSnapHelper snapHelper;
    public RecyclerView recyclerView;
    public SentryMessageViewAdapter adapter;

    public List<DeviceItem> deviceList;

    /**
     * Read from the "ext_push_orgin" extra (default 0) and passed to the adapter.
     */
    public int pushOrigin =0;

    /**
     * The item list goes through the global object store, and also as an extra under the same key
     * so that a re-created activity still has it. onDestroy removes the stored one. deviceItems
     * must be non-null because it is copied into an ArrayList for the extra.
     */
    public static void onMessageItemClick(Activity context, List<MessageDataBean.ItemsBean> messageItemBeans, DeviceItem curDeviceItem, List<DeviceItem> deviceItems,String pushTag) {

        Intent intent = new Intent();
        TGApplicationBase.getInstance().putGlobalObject(ITEMS_LIST_KEY, messageItemBeans);
        intent.setClass(context, AiSentryMessagePlayActivity.class);
        intent.putExtra("EXT_DEVICE", curDeviceItem);
        intent.putExtra("ext_event_devices", new ArrayList<>(deviceItems));
        intent.putParcelableArrayListExtra(ITEMS_LIST_KEY, new ArrayList<>(messageItemBeans));
        // Request code 2 is what the caller's onActivityResult will see when this activity
        // finishes.
        context.startActivityForResult(intent,2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before setContentView for the window feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_sentry_play);
        // Must run before setupViews, because the adapter is built from itemsList, deviceItem and
        // pushOrigin.
        readIntentData(getIntent());
        Window window = getWindow();
        hideActionBar();
        window.getDecorView().setBackgroundResource(R.drawable.shape_messsage_list_item_sentry);
        StatusBarUtil.setStatusBarTransparent(this);
        setupViews();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the list put in the global store by onMessageItemClick so it is not kept after the
        // screen closes.
        TGApplicationBase.getInstance().removeGlobalObject(ITEMS_LIST_KEY);
        FixMemLeak.fixLeak(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            TGLog.i(TAG_ACTIVITY, "onNewIntent intent = " + intent.getExtras());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        TGLog.i(TAG_ACTIVITY, "onResume");
        // adapter is non-null here because onCreate always builds it through setupViews.
        adapter.onResume();
        EnvironmentProxy.initStatic();
    }

    /**
     * A 1x1 grid snap helper makes each swipe settle on exactly one message. An existing helper is
     * reused instead of replaced.
     */
    public final void setupRecyclerView(View title) {
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        adapter = new SentryMessageViewAdapter(this, itemsList, deviceItem,pushOrigin, title);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        if (null == snapHelper) {
            snapHelper = new GridPagerSnapHelper();
            snapHelper.setRow(1);
            snapHelper.setColumn(1);
        }
        snapHelper.attachToRecyclerView(recyclerView);

        adapter.notifyDataSetChanged();
    }

    /**
     * The stored list is used only when present and non-empty. If the store was cleared, for
     * example by a re-created process, the extra under ITEMS_LIST_KEY is used instead.
     */
    public final void readIntentData(Intent intent) {
        if (null != intent) {
            itemsList = (List<MessageDataBean.ItemsBean>) TGApplicationBase.getInstance().getGlobalObject(ITEMS_LIST_KEY);
            deviceList = intent.getParcelableArrayListExtra("ext_event_devices");
            if (itemsList == null || itemsList.size() == 0) {
                itemsList = intent.getParcelableArrayListExtra(ITEMS_LIST_KEY);
            }
            deviceItem = intent.getParcelableExtra("EXT_DEVICE");
            pushOrigin = intent.getIntExtra("ext_push_orgin",0);
        }
    }

    public final void setupViews() {
        setClickBack(null);
        layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recycler_view);
        View title = (RelativeLayout) findViewById(R.id.toolbar);
        // Fallback only, used when the platform status_bar_height dimen cannot be found; the float
        // is truncated to int.
        int toolbarPadding = (int) getResources().getDimension(R.dimen.status_bar_height);
        int padding = 0;
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            padding = getResources().getDimensionPixelSize(statusBarHeightId);
        } else {
            padding = toolbarPadding;
        }
        title.setVisibility(View.VISIBLE);
        // The cast requires the toolbar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Pushes the toolbar below the transparent status bar set in onCreate.
        params.topMargin = padding;
        title.setLayoutParams(params);
        setupRecyclerView(title);
    }

    @Override
    public void onBackPressed() {
        // Just finishes, giving the caller the activity result for request code 2.
        finish();
    }

}
