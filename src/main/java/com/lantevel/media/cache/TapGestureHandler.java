/*
 * Turns a view's raw touch events into tap callbacks: onTouch feeds each event to a
 * GestureDetector, whose listener passes a confirmed single tap with its integer coordinates, or a
 * double tap, to the TapListener.
 */
package com.lantevel.media.cache;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Use TapGestureHandler as follows: TapGestureHandler.TapListener listener = new
 * TapGestureHandler.TapListener() {
 *
 * @Override public void onSingleTap(int x, int y) {
 *
 * }
 * @Override public void onDoubleClick() {
 *
 * }
 * <p>
 * }; view.setOnTouchListener(new TapGestureHandler(this, listener));
 */
public class TapGestureHandler implements View.OnTouchListener {

  private GestureDetector mGestureDetector;
  private TapListener mListener;
  private Context mContext;

  /**
   * view 提供双击以及单击事件
   *
   * @param context  context
   * @param listener 点击事件回调
   */
  public TapGestureHandler(Context context, TapListener listener) {
    // With a null context nothing is set up, and onTouch needs the detector, so callers must pass
    // a non-null context.
    if (null == context) {
      return;
    }
    mContext = context;
    mListener = listener;
    mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
      @Override public boolean onDoubleTap(MotionEvent e) {
        if (null != mListener) {
          mListener.onDoubleClick();
        }
        return super.onDoubleTap(e);
      }

      // Fires only after the double-tap timeout passes with no second tap, so a double tap does
      // not also report single taps.
      @Override public boolean onSingleTapConfirmed(MotionEvent e) {
        if (null != mListener) {
          // Coordinates are relative to the touched view and truncated to int, e.g. 120.7 becomes
          // 120.
          mListener.onSingleTap((int) e.getX(), (int) e.getY());
        }
        return super.onSingleTapConfirmed(e);
      }

      // Returning true claims the down event so the view keeps sending the rest of the gesture;
      // returning false would stop later events and no tap would be detected.
      @Override public boolean onDown(MotionEvent e) {
        return true;
      }


    });
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    return mGestureDetector.onTouchEvent(event);
  }

  /**
   * 双击和单击事件监听
   */
  public interface TapListener {

    void onSingleTap(int x, int y);

    void onDoubleClick();

  }

}
