package com.lantevel.media.model.response;

/**
 * The reply of /broadcast/list.
 */
public class BroadcastListResponse extends BaseResponse {
}
