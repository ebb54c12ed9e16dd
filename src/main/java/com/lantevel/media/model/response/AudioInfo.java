package com.lantevel.media.model.response;

import java.io.Serializable;

/**
 * The audio track of a video.
 */
public class AudioInfo implements Serializable {
}
