/*
 * Two tables turn a SlidingUpPanelLayout.PanelState into a small case number by indexing with the
 * state's ordinal, so switches over panel state can use these numbers. Each table is sized by
 * values().length, so any ordinal is a valid index, and a state with no entry reads 0.
 */
package com.lantevel.media.ui.fragment.detail;

import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout;

/**
 * Ordinal lookup tables for switches over SlidingUpPanelLayout.PanelState.
 */
public final class PanelStateSwitchMap {
    public static final int[] $SwitchMap$com$lantevel$media$widget$slidinguppanel$SlidingUpPanelLayout$PanelState = new int[SlidingUpPanelLayout.PanelState.values().length];
    public static final int[] $SwitchMap$com$lantevel$media$widget$slidinguppanel$SlidingUpPanelLayout$PanelState$;

    static {
        // In the first table EXPANDED gives 1 and COLLAPSED gives 2; DRAGGING, HIDDEN and any
        // other state give 0.
        $SwitchMap$com$lantevel$media$widget$slidinguppanel$SlidingUpPanelLayout$PanelState[SlidingUpPanelLayout.PanelState.EXPANDED.ordinal()] = 1;
        $SwitchMap$com$lantevel$media$widget$slidinguppanel$SlidingUpPanelLayout$PanelState[SlidingUpPanelLayout.PanelState.COLLAPSED.ordinal()] = 2;
        // The second table numbers the states differently: EXPANDED reads 1 in the first table but
        // 3 here.
        $SwitchMap$com$lantevel$media$widget$slidinguppanel$SlidingUpPanelLayout$PanelState$ = new int[SlidingUpPanelLayout.PanelState.values().length];
        $SwitchMap$com$lantevel$media$widget$slidinguppanel$SlidingUpPanelLayout$PanelState$[SlidingUpPanelLayout.PanelState.DRAGGING.ordinal()] = 1;
        $SwitchMap$com$lantevel$media$widget$slidinguppanel$SlidingUpPanelLayout$PanelState$[SlidingUpPanelLayout.PanelState.COLLAPSED.ordinal()] = 2;
        $SwitchMap$com$lantevel$media$widget$slidinguppanel$SlidingUpPanelLayout$PanelState$[SlidingUpPanelLayout.PanelState.EXPANDED.ordinal()] = 3;
        $SwitchMap$com$lantevel$media$widget$slidinguppanel$SlidingUpPanelLayout$PanelState$[SlidingUpPanelLayout.PanelState.HIDDEN.ordinal()] = 4;
    }
}
