/*
 * Static helpers that show text in the app's layout_toast view, mostly through the blankj
 * ToastUtils default maker. Because that maker is shared, the gravity one helper sets stays for
 * later calls: showBottom and showBottomAlt set bottom gravity, showAt sets its own and then
 * restores the bottom one, and showResource sets none. showAdaptive chooses between a BoxAniDialog
 * and showBottom.
 */
package com.lantevel.media.toast;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.lantevel.media.R;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ui.tools.dialog.BoxAniDialog;
import com.lantevel.media.ui.tools.MemoryUtils;

/**
 * 详细注释：自定义toast
 */

public class ToastUtil {

    private static Toast toast;
    private static CustomToast bottomToast;
    private static CustomToast centerToast;

    /**
     * Computed once when the class loads, from the same dp(50) that CustomToast uses, so both
     * place bottom toasts at the same height.
     */
    private static int bottomOffset = DisplayUtils.dp(50);
    private static int centerOffset = DisplayUtils.dp(63);



      //居底 吐司
      public static void showBottom(Context context, String msg) {
          // Empty text shows nothing. The context is not read here, which is why showSimple can
          // pass null.
          if (StringUtils.isEmpty(msg)) {
              return;
          }
          {
              // setGravity on ToastUtils' default maker also applies to later ToastUtils calls.
              ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM, 0, bottomOffset);
              View view = ViewUtils.layoutId2View(R.layout.layout_toast);
              TextView tv = (TextView) view.findViewById(R.id.textView);
              tv.setText(StringUtils.nullToEmpty(msg));
              ToastUtils.getDefaultMaker().show(view);
          }
      }


    //通用 吐司
    public static void showSimple(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        // Delegates with a null context; showBottom repeats the empty check.
        showBottom(null, msg);
    }

    public static void showAt(String msg, int gravity, int yOffset) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        // The caller's gravity and yOffset go straight onto the shared maker; for example,
        // showAt(msg, Gravity.TOP, 100) shows at the top, offset by 100.
        ToastUtils.getDefaultMaker().setGravity(gravity, 0, yOffset);
        View view = ViewUtils.layoutId2View(R.layout.layout_toast);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(StringUtils.nullToEmpty(msg));
        ToastUtils.getDefaultMaker().show(view);

        // Restores bottom gravity right after the show, so later default-maker calls, showResource
        // included, don't inherit the caller's position.
        ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM, 0, bottomOffset);
    }



    //居底 吐司
    public static void showBottomAlt(Context context, String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        {
            ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM, 0, bottomOffset);
            View view = ViewUtils.layoutId2View(R.layout.layout_toast);
            TextView tv = (TextView) view.findViewById(R.id.textView);
            tv.setText(StringUtils.nullToEmpty(msg));
            // This toast uses its own fresh maker with long duration, yet the setGravity call just
            // above still changes the shared default maker for later calls.
            ToastUtils.make().setGravity(Gravity.BOTTOM, 0, bottomOffset).setDurationIsLong(true).show(view);
        }
    }





    public static void showAdaptive(Context context, String msg,int duration) {
        // A null context shows nothing, even though the showBottom fallback would not need one.
        if (context == null) {
            return;
        }
        // On API 19 and later, when MemoryUtils.hasEnoughMemory() reports true, a dialog is used. This
        // path does not check msg for emptiness; showBottom does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MemoryUtils.hasEnoughMemory()) {
            BoxAniDialog.show(context, msg,duration);
        } else {
            showBottom(context, msg);
        }
    }



    //居底 吐司(资源图层)
    public static void showResource(Context context, int msgres) {
        // Only negative ids are rejected; 0 or an id with no string resource reaches getString,
        // which throws Resources.NotFoundException.
        if (msgres < 0) {
            return;
        }
        {
            // No gravity is set here, so the last gravity set on ToastUtils' default maker applies.
            View view = ViewUtils.layoutId2View(R.layout.layout_toast);
            TextView tv = (TextView) view.findViewById(R.id.textView);
            // Unlike showBottom, this needs a non-null context to resolve the resource.
            tv.setText(StringUtils.nullToEmpty(context.getResources().getString(msgres)));
            ToastUtils.getDefaultMaker().show(view);
        }
    }


}
