package com.lantevel.media.model.response;

/**
 * The payload of FindResponse.
 */
public class FindData {
}
