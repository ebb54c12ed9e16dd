package com.lantevel.media.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lantevel.media.R;
import com.lantevel.media.model.response.LanguageData;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.adapter.LanguageSetAdapter;
import com.lantevel.media.ui.tools.LanguageUtils;

import java.util.Locale;

/**
 * The language choice of the settings: the server's languages (the built-in ones when it lists
 * none), the current one ticked. A tap makes the language the app's and starts the app again.
 */
public class ChangeAppLanguageActivity extends BaseActivity {

    private final LanguageSetAdapter adapter = new LanguageSetAdapter();

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        titleWrapperLin.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.language);
        leftIcon.setOnClickListener(v -> finish());
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.rootLayout)).addView(list);
        adapter.setOnItemClickListener((a, view, position) -> apply(this, adapter.getItem(position)));
        LanguageUtils.loadRemoteLanguages(languages -> adapter.setNewData(languages.isEmpty() ? LanguageUtils.INSTANCE.getSupportedLanguages() : languages));
    }

    /**
     * Saves the language and the locale (language$country) that LocaleWrapper gives each screen,
     * then starts MainActivity on a fresh task so that every screen shows in it.
     */
    public static void apply(Activity activity, LanguageData language) {
        if (language == null) {
            return;
        }
        LanguageUtils.saveLanguage(language);
        Locale locale = new Locale(language.getCode(), "IN");
        SPUtils.getInstance("LanguageUtils").put("KEY_LOCALE", locale.getLanguage() + "$" + locale.getCountry());
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
