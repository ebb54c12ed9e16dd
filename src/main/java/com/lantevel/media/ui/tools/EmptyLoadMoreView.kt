/*
 * Supplies the adapter's load-more footer, pointing its loading, failed and ended states at views
 * inside layout_empty_load_more.
 */
package com.lantevel.media.ui.tools

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.lantevel.media.R

class EmptyLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.layout_empty_load_more

    override fun getLoadingViewId(): Int = R.id.v_empty_loading

    override fun getLoadFailViewId(): Int = R.id.v_empty_load_failed

    override fun getLoadEndViewId(): Int = R.id.v_empty_load_end
}
