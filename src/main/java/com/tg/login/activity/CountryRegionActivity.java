/*
 * Lists country/region names from a string-array resource, marks the stored choice, and saves a
 * tapped entry under the "pre_country_region_code" preference before closing. The list is rebuilt
 * in onResume rather than onCreate. It is refilled into the same regionList instance that initView
 * gave the adapter, so the adapter sees the new entries without being replaced. The value stored
 * and marked as selected is the entry's full name, not its extracted digit code.
 */
package com.tg.login.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.data.http.entity.CountryRegionBean;
import com.tg.login.R;
import com.tg.login.adapter.CountryRegionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountryRegionActivity extends BaseActivity {

    public ListView listView;
    public CountryRegionAdapter adapter;
    /**
     * Shared with the adapter; it is cleared and refilled in place and never reassigned, so the
     * adapter's reference stays valid.
     */
    public final List<CountryRegionBean> regionList = new ArrayList<>();

    @Override
    public void initView() {
        listView = findViewById(R.id.region_list);
        ((TextView) findViewById(R.id.device_name)).setText(R.string.country_region_title2);

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);

        adapter = new CountryRegionAdapter(this, regionList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onRegionItemClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_region2);
        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRegions();
        // With no saved choice, the first array entry becomes selected. This needs a non-empty
        // array, since get(0) on an empty list throws.
        final String cachedCode = PreferenceUtil.getString(this, "pre_country_region_code");
        final String code = StringUtils.isEmpty(cachedCode)
                ? regionList.get(0).getName()
                : cachedCode;
        adapter.setSelectedCode(code);
    }

    public final void loadRegions() {
        regionList.clear();
        Resources res = getResources();
        final String[] countryNames = res.getStringArray(R.array.country_regionEx);
        for (String countryName : countryNames) {
            CountryRegionBean bean = new CountryRegionBean();
            bean.setName(countryName);
            // Every non-digit character is removed, so the code is the name's digits run together.
            // For example, a name "X +86" gives "86", and a name with no digits gives an empty
            // code.
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(countryName);
            bean.setCode(m.replaceAll(""));
            regionList.add(bean);
        }

    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRegionItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift adapter positions, so the header count is subtracted; a tap on a
        // header gives a negative index and is ignored.
        int tmpPosition = position - listView.getHeaderViewsCount();
        if (tmpPosition >= 0) {
            String code = regionList.get(tmpPosition).getName();
            PreferenceUtil.setString(this, "pre_country_region_code", code);
            adapter.setSelectedCode(code);

            finish();
        }
    }


}
