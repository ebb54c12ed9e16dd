package com.lantevel.media.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.model.response.LanguageData;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.adapter.LanguageSetAdapter;
import com.lantevel.media.ui.tools.LanguageUtils;

import java.util.Locale;

/**
 * First-run language choice, opened by the splash instead of MainActivity when the server lists
 * languages. Tapping one saves it as the app's language, marks the guide as done and opens
 * MainActivity with the extras the splash passed on (push data or page).
 */
public class GuideSetLanguageActivity extends BaseActivity {

    private final LanguageSetAdapter adapter = new LanguageSetAdapter();

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        leftIcon.setVisibility(View.GONE);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.rootLayout)).addView(list);
        adapter.setOnItemClickListener((a, view, position) -> choose(adapter.getItem(position)));
        LanguageUtils.loadRemoteLanguages(languages -> adapter.setNewData(languages));
    }

    private void choose(LanguageData language) {
        if (language == null) {
            return;
        }
        LanguageUtils.saveLanguage(language);
        // The locale LanguageUtils.getLocale reads (language$country), applied to each new screen.
        Locale locale = new Locale(language.getCode(), "IN");
        SPUtils.getInstance("LanguageUtils").put("KEY_LOCALE", locale.getLanguage() + "$" + locale.getCountry());
        PrefsUtil.put(this, "GUIDE_LANGUAGE_SET_FIRST_SHOW", true);
        Bundle extras = getIntent().getExtras();
        ActivityUtils.startActivity(this, MainActivity.class, extras, true);
    }
}
