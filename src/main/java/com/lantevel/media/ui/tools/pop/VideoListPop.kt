/*
 * Keeps a copy of VideoListManager's videos and the current video id, and shows them in a
 * RecyclerView built in code. refreshItem is the only step that copies the manager's list and
 * redraws it. The dislike, load-more and refresh paths all end there, with the current id kept.
 * Rows only post to the handler, whose owner acts on them, and the ProgressTimer drives the top
 * line through timeProgress.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.lantevel.media.R
import com.lantevel.media.cache.DisplayUtils
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.model.response.VideoItem
import com.lantevel.media.ui.fragment.detail.ProgressTimer
import com.lantevel.media.ui.fragment.detail.TimeProgressListener
import com.lantevel.media.ui.tools.ImageLoader
import com.lantevel.media.ui.tools.VideoListListener
import com.lantevel.media.ui.tools.VideoListManager
import kotlin.math.ceil

/**
 * The detail's playlist: the videos of VideoListManager, the current one marked. A row posts 50001
 * (play it) and its "not interested" 50002 (arg1 1 when it is the current video), both with the
 * video. Scrolling to the end loads more. While the wait timer runs, the top line counts down to
 * the next video. The content is built in code, so no layout is inflated.
 */
@SuppressLint("ViewConstructor")
class VideoListPop(context: Context, handler: SafeHandler) : DragPopView(context, handler), VideoListListener, TimeProgressListener {
    private val videos = ArrayList<VideoItem>()
    /**
     * This video's title is drawn in the primary colour, and a dislike of it posts arg1 1.
     */
    private var currentId = 0L
    private val nextTv = TextView(context)
    private val dp8 = DisplayUtils.dp2px(8)

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = videos.size

        // Each row is a horizontal LinearLayout whose children are, in order, the cover, the title
        // and the dislike text. onBindViewHolder finds them by these indices, so adding or
        // reordering a child here must be matched there.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LinearLayout(context)
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(dp8, dp8, dp8, dp8)
            row.addView(SimpleDraweeView(context), DisplayUtils.dp2px(96), DisplayUtils.dp2px(54))
            val title = TextView(context)
            title.maxLines = 2
            title.ellipsize = TextUtils.TruncateAt.END
            title.setPadding(dp8, 0, dp8, 0)
            row.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val dislike = TextView(context)
            dislike.setText(R.string.not_interested)
            dislike.setTextColor(resources.getColor(R.color.txt_999999, null))
            row.addView(dislike)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(row) {}
        }

        // Listeners are set again on each bind so that they carry the item now at this position,
        // not the one the recycled row showed before.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = videos[position]
            val row = holder.itemView as LinearLayout
            ImageLoader.loadImageWithThumb(item.cover, "", DisplayUtils.dp2px(96), DisplayUtils.dp2px(54), row.getChildAt(0) as SimpleDraweeView)
            val title = row.getChildAt(1) as TextView
            title.text = item.title ?: ""
            // notifyDataSetChanged rebinds every row, so changing currentId in refreshItem
            // recolours the old and the new current titles together.
            title.setTextColor(resources.getColor(if (item.id == currentId) R.color.colorPrimary else R.color.txt_333333, null))
            row.setOnClickListener { handler.sendMessage(Message.obtain(null, 50001, item)) }
            row.getChildAt(2).setOnClickListener {
                handler.sendMessage(Message.obtain(null, 50002, if (item.id == currentId) 1 else 0, 0, item))
            }
        }
    }

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundResource(R.color.white)
        // A click listener that does nothing makes the panel consume its own taps, so a tap on its
        // background is not passed up to this pop view.
        content.setOnClickListener(NoOpClickListener)
        nextTv.setPadding(dp8 * 2, dp8, dp8 * 2, dp8)
        nextTv.visibility = GONE
        content.addView(nextTv)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads more only on a downward scroll (dy > 0) that has reached the end, where
                // the list can scroll down no further. The new videos arrive through
                // onLoadMoreSuccess, which refreshes the list.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) VideoListManager.loadMore()
            }
        })
        content.addView(list)
        addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    override fun getPopupLayoutId(): Int {
        return 0
    }

    /** Shows the list again with the given video (0: none) as the current one. */
    fun refreshItem(currentId: Long) {
        this.currentId = currentId
        videos.clear()
        videos.addAll(VideoListManager.getVideos())
        adapter.notifyDataSetChanged()
    }

    /**
     * Removes the video from the manager first, so the copy that refreshItem makes no longer holds
     * it. The current id stays as it was, even when the disliked video is the current one.
     */
    fun dislikeVideo(item: VideoItem) {
        VideoListManager.removeVideo(item)
        refreshItem(currentId)
    }

    override fun onFail() {
    }

    override fun onLoadMoreSuccess(list: ArrayList<VideoItem>?) {
        refreshItem(currentId)
    }

    override fun onRefreshSuccess(list: ArrayList<VideoItem>?) {
        refreshItem(currentId)
    }

    override fun timeProgress(progress: Float, timer: ProgressTimer) {
        // The timer's video is looked up among the loaded videos only; one that is not in the list
        // hides the line and leaves its text unchanged.
        val next = videos.firstOrNull { it.id == timer.videoId }
        nextTv.visibility = if (progress >= 0 && next != null) VISIBLE else GONE
        // The count is progress times 5 rounded up: progress 0.5 gives ceil(2.5) = 3, 0.01 gives
        // 1, and 0 gives 0 while the line is still shown.
        if (next != null) nextTv.text = context.getString(R.string.play_next_video, "" + ceil(progress * 5).toInt(), next.title ?: "")
    }

    override fun timeFinish(): Boolean {
        return false
    }
}
