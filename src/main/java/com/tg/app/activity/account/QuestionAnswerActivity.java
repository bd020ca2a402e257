/*
 * Shows one question and its answer, both taken from the FeedBackInfo passed in the intent, under
 * a heading that also comes from the intent.
 */
package com.tg.app.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welveto.custom.base.FeedBackInfo;
import com.base.BaseActivity;
import com.tg.app.R;

public class QuestionAnswerActivity extends BaseActivity {
    public TextView questiontv;
    public TextView answertv;


    /**
     * Extra keys that callers use: KET_TITLE for the heading and KEY_FEEDINFO for the parcelable
     * item.
     */
    public static final String KET_TITLE = "key_title";
    public static final String KEY_FEEDINFO = "key_feedinfo";
    public TextView titletv;

    @Override
    public void initView() {
        findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The item extra is required: without it, feedBackInfo is null and the getTitle call below
        // throws. A missing title extra leaves the heading empty.
        FeedBackInfo feedBackInfo = getIntent().getParcelableExtra(KEY_FEEDINFO);
        titletv = findViewById(R.id.titletv);
        titletv.setText(getIntent().getStringExtra(KET_TITLE));
        questiontv = findViewById(R.id.questiontv);
        questiontv.setText(feedBackInfo.getTitle());
        answertv = findViewById(R.id.answertv);
        answertv.setText(feedBackInfo.getAnswer());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_questionanswer);
        hideActionBar();
        initView();
    }


}
