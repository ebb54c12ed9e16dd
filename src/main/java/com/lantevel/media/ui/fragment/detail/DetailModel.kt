/*
 * Couples a sliding-up panel to the detail video view and the host screen's tab bar. The owner
 * calls registerObserver first, so the lifecycle and a weakly held context exist, then
 * bindDetailContent and bindUpdate. The slide listener from bindUpdate reads the currently bound
 * view on every frame, so rebinding takes effect without reinstalling it. Slide offsets drive the
 * tab translation and the video view's top and alpha, and panel states are broadcast over EventBus
 * as string events. ON_DESTROY unregisters the observer and drops the context.
 */
package com.lantevel.media.ui.fragment.detail

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ScreenUtils
import com.lantevel.media.R
import com.lantevel.media.cache.Logger
import com.lantevel.media.model.msg.ShowVideoCoverMsg
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class DetailModel : LifecycleObserver {
    private var slideLayout: SlidingUpPanelLayout? = null
    private var detailContent: YoutubeView? = null
    private var refContext: WeakReference<Context>? = null
    private var lifecycle: Lifecycle? = null
    /**
     * Remembers which ShowVideoCoverMsg was last posted, so crossing offset 0 in either direction
     * posts once rather than on every slide frame.
     */
    private var postVideoCoverState = false

    /**
     * Must run before bindUpdate: the panel dimensions are read through the stored context and
     * fall back to 0 without it. The context is held weakly so this observer does not keep it
     * alive.
     */
    fun registerObserver(lifecycle: Lifecycle, context: Context) {
        lifecycle.addObserver(this)
        this.lifecycle = lifecycle
        refContext = WeakReference(context)
    }

    /**
     * Once lifecycle is null, doBackPressed stops consuming back presses.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifeDestory(){
        this.lifecycle?.removeObserver(this)
        this.lifecycle = null
        refContext?.clear()
        refContext = null
    }

    @SuppressLint("UnChecked")
    private fun lifeContext(): Context? {
        return refContext?.get()
    }

    fun bindDetailContent(view: YoutubeView?){
        detailContent = view
        view?.setCallback(ContentCallback())
    }

    /**
     * Clears the reference only when the given view is the one currently bound, so a late unbind
     * of an old view cannot drop a newer one.
     */
    fun unBindDetailContent(view: View?) {
        if (detailContent == view) {
            detailContent = null
        }
    }

    fun bindUpdate(
        layout: SlidingUpPanelLayout,
        tabs: View,
        reward: View?
    ) {
        slideLayout = layout
        // The tab bar's layout height is how far it slides down at full expansion.
        val fillHeight = tabs.layoutParams.height
        val umanoHeight = refContext?.get()?.resources
                ?.getDimensionPixelSize(R.dimen.home_umano_panel_height) ?: 0
        val tabHeight = refContext?.get()?.resources
                ?.getDimensionPixelSize(R.dimen.home_tab_height) ?: 0
        // With a 2000px screen and a 200px panel, umanoBound is 1800; umanoLoss is how much taller
        // the panel is than the tab bar.
        val umanoBound = ScreenUtils.getScreenHeight() - umanoHeight
        val umanoLoss = umanoHeight - tabHeight
        layout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, offset: Float) {
                Logger.log("onPanelSlide, offset $offset")
                // Offsets at or above 0 push the tabs down proportionally, e.g. 0.5 with a 150px
                // tab bar moves them 75px; negative offsets, with the panel below collapsed, leave
                // them in place.
                tabs.translationY = if (offset >= 0) {
                    fillHeight * offset
                } else {
                    0f
                }
                //此时视频头部的高度也应该跟着变化
                if (offset >= 0) {
                    if (postVideoCoverState) {
                        postVideoCoverState = false
                        EventBus.getDefault().post(ShowVideoCoverMsg(false))
                    }
                    detailContent?.alpha = 1f
                    // The video's top moves from umanoBound at offset 0 to 0 at offset 1; with
                    // umanoBound 1800 and offset 0.5 the top is 900.
                    val mDetailTopValue = (1 - offset) * umanoBound
                    this@DetailModel.detailContent?.updateVideoView(mDetailTopValue.toInt())
                } else {
                    if (!postVideoCoverState) {
                        postVideoCoverState = true
                        EventBus.getDefault().post(ShowVideoCoverMsg(true))
                    }
                    // Below collapsed the view fades instead: with umanoBound 1800, umanoLoss 120
                    // and offset -0.05, the value is 90 / 180 = 0.5, so alpha becomes 0.5.
                    val multiple = (1.5f * umanoLoss)
                    val mDetailShowValue = (-umanoBound) * offset / multiple

                    detailContent?.alpha = 1 - mDetailShowValue
                }
            }

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                Logger.log("onPanelStateChanged $newState")
                // Each settled state is published as a plain string; DRAGGING is reported only
                // when leaving COLLAPSED or EXPANDED, telling subscribers which end the drag
                // started from.
                when (newState) {
                    SlidingUpPanelLayout.PanelState.EXPANDED -> {
                        EventBus.getDefault().post("HOME_SLIDE_VIEW_STATE_EXPANDED")
                    }

                    SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                        EventBus.getDefault().post("HOME_SLIDE_VIEW_STATE_COLLAPSED")
                    }


                    SlidingUpPanelLayout.PanelState.DRAGGING -> {
                        when (previousState) {
                            SlidingUpPanelLayout.PanelState.COLLAPSED -> EventBus.getDefault()
                                .post("HOME_SLIDE_VIEW_STATE_DRAGGING_FROM_BOTTOM")

                            SlidingUpPanelLayout.PanelState.EXPANDED -> EventBus.getDefault()
                                .post("HOME_SLIDE_VIEW_STATE_DRAGGING_FROM_TOP")

                            else -> {

                            }
                        }
                    }

                    SlidingUpPanelLayout.PanelState.HIDDEN -> {
                        EventBus.getDefault()
                            .post("HOME_SLIDE_VIEW_STATE_HIDDEN")
                    }

                    else -> {

                    }
                }
            }
        })
        // Tapping the faded area collapses the panel, and the panel starts hidden until something
        // sets another state.
        layout.setFadeOnClickListener(FadeClickListener(layout))
        layout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
    }

    /**
     * Returns true when the press was consumed, only while registered and only by collapsing an
     * expanded panel; any other state leaves back handling to the caller.
     */
    fun doBackPressed(): Boolean {
        if (null != this.lifecycle) {
            if (slideLayout?.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slideLayout?.panelState =
                    SlidingUpPanelLayout.PanelState.COLLAPSED
                return true
            }
        }
        return false
    }

    fun expandSlidingLayout() {
        if (slideLayout?.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slideLayout?.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        }
    }

    /**
     * Only a collapsed panel is hidden or expanded here; other states are left unchanged.
     */
    fun hideSlidingLayout() {
        if (slideLayout?.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slideLayout?.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        }
    }

    fun layoutState(): SlidingUpPanelLayout.PanelState? {
        return slideLayout?.panelState
    }

    class ContentCallback: YoutubeView.PlayerCallback {
        override fun onPositionChanged(newPosition: Int, duration: Int) {

        }

        override fun onStateChanged(playbackState: YoutubeView.PlayerState?) {

        }

        override fun onPlayStarted() {

        }

        override fun onSeek(newPosition: Int) {

        }
    }

    class FadeClickListener(private val layout: SlidingUpPanelLayout) : View.OnClickListener{
        override fun onClick(v: View?) {
            layout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }
    }
}
