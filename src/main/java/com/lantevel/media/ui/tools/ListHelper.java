package com.lantevel.media.ui.tools;

import java.util.List;

/**
 * Helpers for the lists behind the adapters.
 */
public class ListHelper {

    public interface Updater<T> {
        /** Updates item (at position) if it is the one sought; returns whether it was. */
        boolean update(T item, int position);
    }

    /**
     * Offers the items in order until one of them is updated.
     */
    public static <T> void updateFirstMatch(List<T> list, Updater<T> updater) {
        for (int i = 0; i < list.size(); i++) {
            if (updater.update(list.get(i), i)) {
                return;
            }
        }
    }
}
