/*
 * Drives a reward widget inside a given view. It looks up its child views once, shows a still
 * Lottie frame, starts the coin's frame animation and binds a RewardViewHolder through
 * RewardCoinManager. Callers then switch between the coin row and the result animation. They also
 * keep the host Activity's EasyFloat window in step with the coins-shown flag in MigrationCache.
 */
package com.lantevel.media.ui.tools.timer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.lzf.easyfloat.EasyFloat
import com.lantevel.media.R
import com.lantevel.media.cache.DisplayUtils
import com.lantevel.media.model.response.TimerCoinsResultData
import com.lantevel.media.ui.tools.ImageLoader
import com.lantevel.media.ui.tools.MigrationCache
import com.lantevel.media.ui.tools.task.RewardCoinManager
import com.lantevel.media.ui.tools.task.RewardViewHolder
import com.lantevel.media.widget.NumCount

class CoinRewardPresenter(view: View, val tag: Any) {
    private var anchorView: View? = view
    val itemView: View = view
    private var rewardContent: View? = itemView.findViewById(R.id.rl_reward_content)
    private var handView: View? = itemView.findViewById(R.id.iv_small_hand)
    private var coinCount: NumCount? = itemView.findViewById(R.id.tv_coin_number)
    private var coinsContent: View? = itemView.findViewById(R.id.ll_coins_content)
    private var resultAnimation: LottieAnimationView? = itemView.findViewById(R.id.av_coin_result)
    /**
     * Initializers run in declaration order, so this block sees resultAnimation already found but
     * runs before coinImage and coinHelper are set.
     */
    init {
        ImageLoader.setLottieStatic(itemView.context, resultAnimation, "answer_right.json", "images_right/", 0.25f, 1f)
    }
    private var coinImage: ImageView? = itemView.findViewById<ImageView>(R.id.iv_coin)?.apply {
        (this.drawable as? AnimationDrawable)?.start()
    }
    private val coinHelper = RewardViewHolder(itemView).apply {
        RewardCoinManager.bind(itemView.context, itemView, this)
    }

    /**
     * Equality goes by tag alone. Anything else falls back to identity, and hashCode uses the tag
     * so that equal presenters hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is CoinRewardPresenter && other.tag == tag) {
            true
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }

    /**
     * Does nothing when the anchor's context is not an Activity, as with every EasyFloat call
     * here.
     */
    fun hideFloat() {
        (anchorView?.context as? Activity)?.let { EasyFloat.hide(it) }
    }

    fun hideHand() {
        handView?.setAnimation(null)
        handView?.visibility = View.GONE
    }

    /**
     * The result animation replaces the coin row whatever the argument. Only when coinsShown is
     * true is the float shown and the Lottie played.
     */
    fun showReward(coinsShown: Boolean) {
        coinsContent?.visibility = View.GONE
        resultAnimation?.visibility = View.VISIBLE
        if (coinsShown) {
            (anchorView?.context as? Activity)?.let { EasyFloat.show(it) }
            ImageLoader.playLottieAnimationWithListener(itemView.context, resultAnimation, "answer_right.json",
                "images_right/", 0.25f, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // The flag is read again when playback ends, so a flag cleared meanwhile
                        // hides the float then.
                        if (!MigrationCache.isCoinsShown(itemView.context)) {
                            (anchorView?.context as? Activity)?.let { EasyFloat.hide(it) }
                        }
                    }
                })
        }
    }

    /**
     * With the flag off, only the float is hidden. The coin row and result animation keep their
     * current visibility.
     */
    fun updateCoinsVisibility() {
        if (MigrationCache.isCoinsShown(itemView.context)) {
            coinsContent?.visibility = View.VISIBLE
            resultAnimation?.visibility = View.GONE
        } else {
            (anchorView?.context as? Activity)?.let { EasyFloat.hide(it) }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setCoinCountText(coins: Float, coinsData: TimerCoinsResultData?) {
        coinCount?.setCountText(coins, "+", null)
    }

    /**
     * One listener serves both the anchor and the holder's click view, so a tap on either runs the
     * same handler.
     */
    fun setClickListener(listener: View.OnClickListener) {
        anchorView?.setOnClickListener(listener)
        coinHelper.getClickView().setOnClickListener(listener)
    }

    fun updateFloatVisibility() {
        (anchorView?.context as? Activity)?.let {
            if (MigrationCache.isCoinsShown(itemView.context)) {
                EasyFloat.show(it)
            } else {
                EasyFloat.hide(it)
            }
        }
    }

    fun showHand() {
        handView?.let {
            it.visibility = View.VISIBLE
            DisplayUtils.startHandAnimation(it.context, it)
        }
    }

    fun getRewardContent(): View? {
        return rewardContent
    }

    /**
     * Replaces the view found at construction. getRewardContent returns whatever was set last,
     * null included.
     */
    fun setRewardContent(view: View?) {
        rewardContent = view
    }
}
