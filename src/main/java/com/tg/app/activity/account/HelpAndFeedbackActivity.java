/*
 * Builds the help screen from one server call. loadFeedbackList fetches the feedback data and
 * reads two parts of it under language-dependent keys: a list of common questions and a map of
 * problem categories. Each part fills its own container with tappable rows. Question rows open
 * QuestionAnswerActivity with one item, and category rows open QuestionTypeActivity with that
 * category's item list. If building the rows fails, the two key fields are switched to the other
 * language's literals and the load runs once more; onCreate, the response handler and that retry
 * all share these fields.
 */
package com.tg.app.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.FeedBackInfo;
import com.base.BaseActivity;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.network.socket.http.TGHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpAndFeedbackActivity extends BaseActivity {
    public LinearLayout usuallayout;//常见问题
    public LinearLayout typelayout;//问题分类布局

    /**
     * JSON key for the question array. It starts from a string resource and may be replaced by a
     * fixed literal on fallback, together with problemTypeKey below.
     */
    public String faqKey;
    public String problemTypeKey;

    public void doSubmit(View view) {
        startActivity(new Intent(HelpAndFeedbackActivity.this, FeedBackActivity.class));
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.tv_help_feedback_title);
        title.setText(R.string.help_feedback);

        ImageButton back_toolbar = findViewById(R.id.back_toolbar);
        back_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView view = new TextView(this);
        view.setText(R.string.faq);
        view.setPadding(18, 18, 18, 18);
        view.setTextColor(Color.parseColor("#838385"));

        // Both containers must exist before initData runs, because the response handler adds rows
        // to them and clears them on retry.
        usuallayout = findViewById(R.id.usuallayout);
        typelayout = findViewById(R.id.typelayout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help_feedback);
        hideActionBar();
        initView();

        // The keys are set after initView and before initData because the response handler reads
        // them. They come from string resources, so they follow the current locale.
        faqKey = getString(R.string.application_base);
        problemTypeKey = getString(R.string.account_problem);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void loadFeedbackList() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        TGHttp.getInstance().getFeedbackList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<Object>() {
                    @Override
                    public void onSuccess(Object resultInfo) {
                        try {
                            // The result is serialised with fastjson and re-parsed with org.json
                            // so the opt accessors can be used. optJSONArray and optJSONObject
                            // return null when the key is missing or holds another type.
                            String jsonString = JSON.toJSONString(resultInfo);
                            JSONObject jsonObject = new JSONObject(jsonString);
                            final JSONArray faqArray = jsonObject.optJSONArray(faqKey);
                            final JSONObject typeObject = jsonObject.optJSONObject(problemTypeKey);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // A null from either lookup makes the add method throw,
                                        // which lands in the catch below. Question rows may
                                        // already be added when the category step fails, which is
                                        // why the retry clears both containers.
                                        addUsualQuestions(faqArray);
                                        addQuestionTypes(typeObject);
                                    } catch (Exception e) {
                                        // 当前语言的键不匹配时，换用另一种语言的键
                                        String oldFaqKey = faqKey;
                                        String oldProblemTypeKey = problemTypeKey;
                                        // The fallback picks the literal keys of the language
                                        // opposite the current one. For a Chinese locale, the
                                        // first load uses the resource keys. On failure the keys
                                        // become the English literals and a reload starts. If that
                                        // also fails, the same literals are chosen again, the
                                        // check below sees no change, and retrying stops.
                                        if (LanguageUtils.isZh(HelpAndFeedbackActivity.this)) {
                                            faqKey = "FAQ";
                                            problemTypeKey = "Problem classification";
                                        } else {
                                            faqKey = "常见问题";
                                            problemTypeKey = "问题分类";
                                        }
                                        //重新试
                                        if (!faqKey.equals(oldFaqKey) || !problemTypeKey.equals(oldProblemTypeKey)) {
                                            usuallayout.removeAllViews();
                                            typelayout.removeAllViews();
                                            initData();
                                        }

                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseError(int code, String message) {

                    }

                    @Override
                    public void onOtherError(String reasoncode) {

                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });

    }


    /**
     * 加载问题分类列表
     */
    public final void addQuestionTypes(final JSONObject problemTypeJSONArray) {

        // Each key is one category label, and its value must be an array of item objects. For
        // example, {"Account":[a,b]} yields one row titled Account that carries two FeedBackInfo
        // items. Rows follow the key iterator's order.
        Iterator<String> problemTypeJSONObjectKeys = problemTypeJSONArray.keys();

        while (problemTypeJSONObjectKeys.hasNext()) {
            // The row is inflated without a parent, so layout params are set here: -1 is
            // MATCH_PARENT width and -2 is WRAP_CONTENT height.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_question_item, null);
            layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            TextView tv = layout.findViewById(R.id.tv);

            final String questionType = problemTypeJSONObjectKeys.next().toString();
            tv.setText(questionType);

            // The row is added before its items are parsed. If optJSONArray returns null, the row
            // stays and the exception reaches the fallback in loadFeedbackList.
            typelayout.addView(layout);
            //问题类型跳转监听
            final JSONArray optJSONArray = problemTypeJSONArray.optJSONArray(questionType);
            // Items are parsed once per category at load time and captured by the listener, so a
            // tap sends the already-built parcelable list.
            final ArrayList<FeedBackInfo> feedbackList = new ArrayList<>();
            for (int i = 0; i < optJSONArray.length(); i++) {
                feedbackList.add(JSON.parseObject(optJSONArray.optString(i), FeedBackInfo.class));
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HelpAndFeedbackActivity.this, QuestionTypeActivity.class);
                    intent.putExtra(QuestionTypeActivity.KEY_TYPE, questionType);
                    intent.putParcelableArrayListExtra(QuestionTypeActivity.KEY_FEEDINFOLIST, feedbackList);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 加载常见问题列表
     */
    public final void addUsualQuestions(JSONArray superQuestions) {


        // Each element is read as JSON text and parsed into a FeedBackInfo whose title labels the
        // row. An empty array adds no rows.
        for (int i = 0; i < superQuestions.length(); i++) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_question_item, null);
            final FeedBackInfo feedInfo = JSON.parseObject(superQuestions.optString(i), FeedBackInfo.class);
            layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            TextView tv = layout.findViewById(R.id.tv);
            tv.setText(feedInfo.getTitle());
            usuallayout.addView(layout);
            //常见问题跳转监听
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HelpAndFeedbackActivity.this, QuestionAnswerActivity.class);
                    intent.putExtra(QuestionAnswerActivity.KET_TITLE, getString(R.string.faq));
                    intent.putExtra(QuestionAnswerActivity.KEY_FEEDINFO, feedInfo);
                    startActivity(intent);
                }
            });

        }

    }

    /**
     * 加载数据
     */
    public final void initData() {
        loadFeedbackList();
    }
}
