/*
 * Shows four fixed setup guides in a vertical RecyclerView. Each guide has a title, a string tag
 * and an image that depends on whether the app language is Chinese. onCreate inflates the layout
 * and then calls initView. initView wires the toolbar's back button and title, builds the guide
 * list in a set order, and hands that list to NoviceGuideAdapter. The list and the adapter are
 * both kept in public fields.
 */
package com.tg.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welveto.custom.base.NoviceGuideBean;
import com.base.BaseActivity;
import com.tg.app.R;
import com.tg.app.adapter.NoviceGuideAdapter;
import com.tg.appcommon.android.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 新手教程页面
 */
public class NoviceGuideActivity extends BaseActivity {

    public List<NoviceGuideBean> guideList;
    public NoviceGuideAdapter guideAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the platform throws; here it
        // also runs before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novice_guide);

        initView();
    }

    @Override
    public void initView() {
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = toolbar.findViewById(R.id.device_name);
        tvTitle.setText(getString(R.string.novice_guide));

        //init data
        guideList = new ArrayList<>();
        // Each entry is built the same way: an image chosen by LanguageUtils.isZh, a title from a
        // string resource, and a literal tag. The order of the add calls sets the display order:
        // ap, qrcode, lan, 4g.
        NoviceGuideBean noviceGuideAPBean = new NoviceGuideBean();
        if(LanguageUtils.isZh(this))
            noviceGuideAPBean.imgResId = R.mipmap.novice_guide_ap_cn;
        else
            noviceGuideAPBean.imgResId = R.mipmap.novice_guide_ap_en;
        noviceGuideAPBean.title = getString(R.string.novice_guide_ap);
        noviceGuideAPBean.tag = "ap";
        guideList.add(noviceGuideAPBean);

        NoviceGuideBean noviceGuideQRCodeBean = new NoviceGuideBean();
        if(LanguageUtils.isZh(this))
            noviceGuideQRCodeBean.imgResId = R.mipmap.novice_guide_qrcode_cn;
        else
            noviceGuideQRCodeBean.imgResId = R.mipmap.novice_guide_qrcode_en;
        noviceGuideQRCodeBean.title = getString(R.string.novice_guide_qrcode);
        noviceGuideQRCodeBean.tag = "qrcode";
        guideList.add(noviceGuideQRCodeBean);

        NoviceGuideBean noviceGuideLanBean = new NoviceGuideBean();
        if(LanguageUtils.isZh(this))
            noviceGuideLanBean.imgResId = R.mipmap.novice_guide_lan_cn;
        else
            noviceGuideLanBean.imgResId = R.mipmap.novice_guide_lan_en;
        noviceGuideLanBean.title = getString(R.string.novice_guide_lan);
        noviceGuideLanBean.tag = "lan";
        guideList.add(noviceGuideLanBean);

        NoviceGuideBean noviceGuide4GBean = new NoviceGuideBean();
        if(LanguageUtils.isZh(this))
            noviceGuide4GBean.imgResId = R.mipmap.novice_guide_4g_cn;
        else
            noviceGuide4GBean.imgResId = R.mipmap.novice_guide_4g_en;
        noviceGuide4GBean.title = getString(R.string.novice_guide_4g);
        noviceGuide4GBean.tag = "4g";
        guideList.add(noviceGuide4GBean);

        RecyclerView recyclerView = findViewById(R.id.recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The next line casts the default item animator to DefaultItemAnimator and turns off
        // change animations, so rows are not cross-faded when the adapter reports an item change.
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        guideAdapter = new NoviceGuideAdapter(this, guideList);
        // With stable ids on, RecyclerView relies on the adapter's getItemId returning a fixed id
        // for each item.
        guideAdapter.setHasStableIds(true);
        recyclerView.setAdapter(guideAdapter);
    }
}
