/*
 * Callbacks a video list screen implements to reload, to replace or append items, and to report
 * the end of paging.
 */
package com.lantevel.media.ui.fragment.main.video

import com.lantevel.media.model.response.VideoItem
import java.util.ArrayList

interface VideoListView {

    fun reloadData()

    fun refreshNewData(list: ArrayList<VideoItem>)

    fun addSimilarData(list: ArrayList<VideoItem>)

    fun addList(list: ArrayList<VideoItem>)

    fun loadMoreComplete(noMoreData: Boolean)

}
