/*
 * Lists four kinds of video source, with TYPE_ERROR_NOT_SHOW as a separate constant.
 */
package com.lantevel.media.model;

public enum VideoSourceType {
    TYPE_URL,
    TYPE_STS,
    TYPE_LIVE,
    TYPE_ERROR_NOT_SHOW
}
