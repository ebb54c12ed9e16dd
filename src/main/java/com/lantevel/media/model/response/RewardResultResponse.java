package com.lantevel.media.model.response;

/**
 * A reward reply whose payload no caller reads.
 */
public class RewardResultResponse extends BaseResponse {
}
