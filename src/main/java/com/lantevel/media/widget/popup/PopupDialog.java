package com.lantevel.media.widget.popup;

import android.content.Context;
import android.view.View;

/**
 * A PopBuilder with a settable width and focus, shown at a window position or next to an anchor.
 */
public class PopupDialog extends PopBuilder {
    public interface OnViewCreated {
        void onViewCreated(View view, PopupDialog dialog);
    }

    private PopupDialog(Context context) {
        super(context);
    }

    public static PopupDialog create(Context context) {
        return new PopupDialog(context);
    }

    public PopupDialog setLayoutRes(int layoutRes) {
        setLayout(layoutRes);
        return this;
    }

    public PopupDialog setWidth(int width) {
        window.setWidth(width);
        return this;
    }

    public PopupDialog setFocusable(boolean focusable) {
        window.setFocusable(focusable);
        return this;
    }

    public PopupDialog setOnViewCreated(OnViewCreated listener) {
        setBinder((view, pop) -> listener.onViewCreated(view, this));
        return this;
    }

    /**
     * The height of the popup's view once shown, or 0 before.
     */
    public int getHeight() {
        return contentView == null ? 0 : Math.max(contentView.getHeight(), contentView.getMeasuredHeight());
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        build();
        window.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Direction 1 shows the popup above the anchor, anything else below it; offset moves it
     * further down.
     */
    public void showAsDropDown(View anchor, int direction, int offset) {
        showAnchor(anchor, direction, 0, 0, offset);
    }
}
