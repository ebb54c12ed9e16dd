package com.lantevel.media.model.js;

/**
 * The extra data a web page passes with an ad request; logged with it.
 */
public class PlayAdParams {
}
