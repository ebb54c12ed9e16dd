package com.lantevel.media.model.msg

/**
 * Event: show or hide the cover of the playing video.
 */
class ShowVideoCoverMsg(val isShow: Boolean)
