package com.lantevel.media.model;

/**
 * One row of the interaction list of the video detail page.
 */
public class UIInteractItem {
}
