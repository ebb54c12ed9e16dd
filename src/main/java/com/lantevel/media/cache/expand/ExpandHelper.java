package com.lantevel.media.cache.expand;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List rows with a panel that opens below their content.
 */
public class ExpandHelper {

    public interface ExpandableViewHolder {
        /** The row's panel, or null when its layout has none. */
        View getExpandView();
    }

    /**
     * Keeps at most one row open: opening a row closes the one open before.
     */
    public static class ExpandSlot<VH extends RecyclerView.ViewHolder & ExpandableViewHolder> {
        private int expandedPosition = -1;
        private VH expanded;

        /** On bind: the row's panel shows only when the row at position is the open one. */
        public void expand(VH holder, int position) {
            if (position == expandedPosition) {
                expanded = holder;
            }
            show(holder, position == expandedPosition, false);
        }

        /** Opens the holder's row, or closes it when it is the open one. */
        public void toggle(VH holder, boolean animate) {
            int position = holder.getAdapterPosition();
            if (position == expandedPosition) {
                show(holder, false, animate);
                expandedPosition = -1;
                expanded = null;
                return;
            }
            if (expanded != null && expanded.getAdapterPosition() == expandedPosition) {
                show(expanded, false, animate);
            }
            show(holder, true, animate);
            expandedPosition = position;
            expanded = holder;
        }

        private void show(VH holder, boolean open, boolean animate) {
            View view = holder.getExpandView();
            if (view == null) {
                return;
            }
            view.setVisibility(open ? View.VISIBLE : View.GONE);
            if (open && animate) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(200).start();
            }
        }

        public int getExpandedPosition() {
            return expandedPosition;
        }

        public void setExpandedPosition(int position) {
            expandedPosition = position;
            if (position < 0) {
                expanded = null;
            }
        }
    }
}
