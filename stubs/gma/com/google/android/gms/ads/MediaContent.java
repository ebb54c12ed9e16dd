// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads;

/** The media of a placeholder ad: a plain coloured box (see formats.MediaView). */
public interface MediaContent {
}
