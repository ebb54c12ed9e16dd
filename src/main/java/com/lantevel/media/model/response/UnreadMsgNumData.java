package com.lantevel.media.model.response;

/**
 * The payload of UnreadMsgNumResponse.
 */
public class UnreadMsgNumData {
}
