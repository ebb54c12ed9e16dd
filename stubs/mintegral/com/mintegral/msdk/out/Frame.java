// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

/** Named only as a parameter type in the app. */
public class Frame {
}
