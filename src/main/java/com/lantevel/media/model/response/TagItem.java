package com.lantevel.media.model.response;

import java.io.Serializable;

/**
 * A tag of a topic or a review.
 */
public class TagItem implements Serializable {
}
