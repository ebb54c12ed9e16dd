/*
 * On confirm it packs the non-empty options and checks the input, then sends everything as headers
 * of one interaction request; success toasts and closes the screen, and an error toasts the
 * server's message.
 */
package com.lantevel.media.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lantevel.media.R;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates a vote (type 1) or a question (type 2) on the video "id" from the detail's create
 * dialog: the text, two to four options and, for a question, the right one. It is posted as a new
 * interaction of the video (action id 0; interaction type 2 for a vote, 1 for a question).
 */
public class CommitQuestionActivity extends BaseActivity {
    private int type;
    private long videoId;

    @Override
    protected int getContentView() {
        return R.layout.activity_commit_question;
    }

    @Override
    protected void initViews() {
        Bundle extras = getIntent().getExtras();
        // With no extras the screen falls back to a vote (type 1) on video id 0.
        type = extras == null ? 1 : extras.getInt("type", 1);
        videoId = extras == null ? 0 : extras.getLong("id");
        titleTv.setText(type == 1 ? R.string.vote : R.string.q_and_a);
        leftIcon.setOnClickListener(v -> finish());
        rightTv.setText(R.string.confirm);
        rightTv.setOnClickListener(v -> commit());
        // INVISIBLE rather than GONE, so a vote keeps the picker's space in the layout.
        findViewById(R.id.answerGroup).setVisibility(type == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void commit() {
        // Drops a second quick tap so the same interaction is not posted twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        String question = ((EditText) findViewById(R.id.questionEdi)).getText().toString().trim();
        LinearLayout optionsLin = findViewById(R.id.optionsLin);
        RadioGroup answerGroup = findViewById(R.id.answerGroup);
        ArrayList<String> options = new ArrayList<>();
        int answer = -1;
        // The i-th radio button pairs with the i-th option field, so answer is counted among the
        // kept options, not the layout rows. For example, if row 2 is left empty and row 3's
        // button is checked, answer becomes 1.
        for (int i = 0; i < optionsLin.getChildCount(); i++) {
            String option = ((EditText) optionsLin.getChildAt(i)).getText().toString().trim();
            if (StringUtils.isEmpty(option)) {
                continue;
            }
            if (answerGroup.getChildAt(i).getId() == answerGroup.getCheckedRadioButtonId()) {
                answer = options.size();
            }
            options.add(option);
        }
        // Needs a question and at least two options, and a question also needs a checked answer on
        // a kept row. A checked button on an empty row leaves answer at -1.
        if (StringUtils.isEmpty(question) || options.size() < 2 || (type == 2 && answer < 0)) {
            ToastUtil.showResource(activity, R.string.setting_cannot_be_null);
            return;
        }
        // A final copy of answer, so the anonymous callback can capture it.
        int answerIndex = answer;
        // Screen type 1 (vote) is sent as interaction type 2, and type 2 (question) as 1.
        MediaApi.postVideoInteraction(activity, videoId, type == 1 ? 2 : 1, 0, BaseResponse.class, new HttpClient.HeaderCallback<BaseResponse>() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> headers) {
                headers.put("question", question);
                headers.put("options", options);
                // Votes, and only votes, leave answer at -1, so they send no answer header.
                if (answerIndex >= 0) {
                    headers.put("answer", answerIndex);
                }
                return headers;
            }

            @Override
            public void onSuccess(BaseResponse result) {
                ToastUtil.showResource(activity, R.string.set_success);
                finish();
            }

            @Override
            public void onError(int code, String message, BaseResponse result) {
                ToastUtil.showBottom(activity, message);
            }
        });
    }
}
