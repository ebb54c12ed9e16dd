/*
 * Shows a full-screen overlay with no animation and no shadow that covers three stacked areas and
 * treats a tap on any of them as a play request. show opens it so that back press and outside
 * touches cannot close it. onCreate sizes the first area from the caller's location and the second
 * from the screen width. It then gives all three areas one listener that calls onClickPlay, when a
 * listener is set, and dismisses the overlay.
 */
package com.lantevel.media.ui.tools.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lantevel.media.R;
import com.lantevel.media.cache.DisplayUtils;

public class ScrollPass3ScreenDialog extends FullScreenPopupView {
    private int ani_time = 500;
    private Context context;
    /**
     * Only location[1] is read, as view1's height in pixels, so the array needs at least two
     * elements.
     */
    private int[] location;
    /**
     * The listener may be null; a tap then only dismisses the overlay.
     */
    private OnPlayClickListener onClickPlayListener;

    public ScrollPass3ScreenDialog(@NonNull Context context, int[] location,OnPlayClickListener onClickPlayListener) {
        super(context);
        this.context = context;
        this.location = location;
        this.onClickPlayListener = onClickPlayListener;
    }

    public static ScrollPass3ScreenDialog show(Context context, int[] location,OnPlayClickListener onClickPlayListener) {
        ScrollPass3ScreenDialog activePopLayerDialog = new ScrollPass3ScreenDialog(context, location,onClickPlayListener);
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void beforeShow() {

                    }
                }).popupAnimation(PopupAnimation.NoAnimation).asCustom(activePopLayerDialog)
                .show();

        return activePopLayerDialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        View view1 = findViewById(R.id.view1);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
        // view1 takes exactly location[1] pixels, so view2 starts at that vertical offset within
        // the overlay.
        layoutParams1.height = location[1];
        view1.setLayoutParams(layoutParams1);

        RelativeLayout view2 = findViewById(R.id.view2);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) view2.getLayoutParams();
        // The integer arithmetic makes the height about 211/374 of the screen width plus 58 dp.
        // For a width of 1080, 1080 × 211 × 100 / 374 / 100 = 609 px, to which 58 dp is added.
        layoutParams2.height = DisplayUtils.getScreenWidth() * 211 * 100 / 374 / 100 + DisplayUtils.dpToPxInt(58);
        view2.setLayoutParams(layoutParams2);

        // One listener serves view1, view2 and view3, so every area behaves the same way.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickPlayListener!=null)onClickPlayListener.onClickPlay();
                ScrollPass3ScreenDialog.this.dismiss();
            }
        };
        view1.setOnClickListener(onClickListener);
        view2.setOnClickListener(onClickListener);
        findViewById(R.id.view3).setOnClickListener(onClickListener);

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_scrollpass3sceen;
    }

    public interface OnPlayClickListener {
        void onClickPlay();
    }
}
