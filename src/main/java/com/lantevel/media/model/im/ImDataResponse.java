package com.lantevel.media.model.im;

import com.lantevel.media.model.response.BaseResponse;

/**
 * A server reply whose payload no caller reads.
 */
public class ImDataResponse extends BaseResponse {
}
