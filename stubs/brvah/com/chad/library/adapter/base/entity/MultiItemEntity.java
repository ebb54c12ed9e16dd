// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library: only the members the app calls, written from those calls.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter: its type picks the layout given to addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
