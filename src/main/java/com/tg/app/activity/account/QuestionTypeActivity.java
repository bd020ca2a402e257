/*
 * Lists the questions of one problem category. The category label and the FeedBackInfo list arrive
 * as intent extras under KEY_TYPE and KEY_FEEDINFOLIST. Each item becomes a row that opens
 * QuestionAnswerActivity for that item, and doSubmit opens the feedback form.
 */
package com.tg.app.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welveto.custom.base.FeedBackInfo;
import com.base.BaseActivity;
import com.tg.app.R;

import java.util.ArrayList;

public class QuestionTypeActivity extends BaseActivity {
    public static final String KEY_TYPE = "key_type";
    public TextView typetv;
    public LinearLayout typelayout;
    public static final String KEY_FEEDINFOLIST = "key_feedinfolist";

    /**
     * Opens FeedBackActivity; the View parameter lets it serve as a click handler.
     */
    public void doSubmit(View view) {
        startActivity(new Intent(QuestionTypeActivity.this, FeedBackActivity.class));
    }

    @Override
    public void initView() {

        findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        typetv = findViewById(R.id.typetv);
        typelayout = findViewById(R.id.typelayout);
        typetv.setText(getIntent().getStringExtra(KEY_TYPE));
        // The list extra must be present, since a null list makes the loop below throw. An empty
        // list shows no rows.
        ArrayList<FeedBackInfo> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra(KEY_FEEDINFOLIST);

        for (final FeedBackInfo feedInfo : parcelableArrayListExtra) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_question_item, null);
            // Rows are inflated without a parent, so width MATCH_PARENT (-1) and height
            // WRAP_CONTENT (-2) are set here.
            layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            TextView tv = layout.findViewById(R.id.tv);
            tv.setText(feedInfo.getTitle());
            typelayout.addView(layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuestionTypeActivity.this, QuestionAnswerActivity.class);
                    // The heading passed on is the FAQ string, as on the help screen, not this
                    // category's label.
                    intent.putExtra(QuestionAnswerActivity.KET_TITLE, getString(R.string.faq));
                    intent.putExtra(QuestionAnswerActivity.KEY_FEEDINFO, feedInfo);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_questiontype);
        hideActionBar();
        initView();
    }
}
