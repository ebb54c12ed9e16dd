package com.lantevel.media.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The tab title of the balance pages: MagicIndicator's simple title, which shows its normal colour
 * and turns to the selected colour on its page.
 */
public class MySimplePagerTitleView extends SimplePagerTitleView {
    public MySimplePagerTitleView(Context context) {
        super(context);
    }
}
