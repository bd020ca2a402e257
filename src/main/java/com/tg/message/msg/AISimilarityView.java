/*
 * Vertical compound view that shows a list of similarity results, a tip line and a link for
 * reporting inaccuracy. initViews inflates the layout and hands the current list to a new adapter.
 * setSimilarityList swaps in results and shows either the list or a "no result" tip. setName later
 * attaches a URL to results whose names match. The tip and the list are shown one at a time
 * through showTip.
 */
package com.tg.message.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.data.http.entity.SimilarityBean;
import com.tg.message.R;
import com.tg.message.adapter.AISimilarityAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AISimilarityView extends LinearLayout {

    public TextView tipView;
    public AISimilarityAdapter adapter;
    public TextView inaccurateView;
    public RecyclerView recyclerView;
    /**
     * Starts empty so the adapter built in initViews has a list before any results arrive.
     */
    public List<SimilarityBean> similarityList = new ArrayList<SimilarityBean>();


    /**
     * Unlike the other two constructors this one does not chain, so it calls initViews itself.
     */
    public AISimilarityView(Context context) {
        super(context);
        initViews(context);
    }

    public AISimilarityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AISimilarityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public TextView getInaccurate(){
        return inaccurateView;
    }

    /**
     * For each name-to-URL entry, only the first result whose name matches ignoring case gets the
     * URL. With {"Cat": u} and names ["cat", "Cat"], only index 0 is updated. A null or empty map
     * changes nothing and does not refresh the adapter.
     */
    public void setName(HashMap<String, String> infos) {
        if(null != infos && infos.size() > 0) {
            for (Map.Entry<String, String> entry : infos.entrySet()) {

                if (null != entry) {
                    String aiName = entry.getKey();
                    String url = entry.getValue();
                    for (int i = 0; i < similarityList.size(); i++) {
                        if (StringUtils.equalsIgnoreCase(aiName, similarityList.get(i).getName())) {
                            similarityList.get(i).setWikipedia(url);
                            break;
                        }
                    }
                }
            }
            // Pushes the list again so the adapter redraws the rows whose URL changed.
            adapter.setList(similarityList);
        }
    }

    /**
     * The list must be non-null, since its size is read right after. An empty list hides the
     * recycler and shows the no-result tip in the title color.
     */
    public void setSimilarityList( List<SimilarityBean> list) {
        this.similarityList = list;
        adapter.setList(list);
        if( similarityList.size() == 0){
            setTipInfo(true,ResourcesUtil.getString(R.string.ai_recognize_on_result),ResourcesUtil.getResources().getColor(R.color.device_add_type_title_color));
        }else{
            showTip(false);
        }
    }

    public void setTip(String string){
        if(null != tipView) {
            tipView.setText(string);
        }
    }

    public void  setTipColor( @ColorInt int color) {
        if(null != tipView) {
            tipView.setTextColor(color);
        }
    }

    /**
     * Visibility is set first, then text and color, so a hidden tip still holds the latest text.
     */
    public void setTipInfo(boolean show, String tip, @ColorInt int color){
        showTip(show);

        setTip(tip);
        setTipColor(color);
    }

    public void showTip(boolean show){
        if(null != tipView) {
            tipView.setVisibility(show ? VISIBLE : GONE);
        }
        // recyclerView is not null-checked, so this relies on initViews having run.
        recyclerView.setVisibility(show ? GONE : VISIBLE);
    }

    /**
     * Final so that calling it from the constructors cannot reach a subclass override. The layout
     * is attached directly to this view.
     */
    public final void initViews(Context context){
        LayoutInflater from = LayoutInflater.from(context);
        View parent = from.inflate(R.layout.ai_similarity, this, true);
        inaccurateView = parent.findViewById(R.id.setting_ai_inaccurate);
        recyclerView = parent.findViewById(R.id.recycler_view);
        // The adapter starts with the same list object; setSimilarityList later replaces it
        // through setList.
        adapter = new AISimilarityAdapter(similarityList, context);
        tipView = parent.findViewById(R.id.ai_inaccurate_tip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }


}
