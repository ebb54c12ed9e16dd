package com.lantevel.media.model.msg;

/**
 * Event: play the home video list.
 */
public class FastPlayVideoMsg {
}
