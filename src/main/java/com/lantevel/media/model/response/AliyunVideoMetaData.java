package com.lantevel.media.model.response;

/**
 * The video meta data of an Aliyun play auth.
 */
public class AliyunVideoMetaData {
}
