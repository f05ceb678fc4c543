/*
 * Provides three static int tables, each with a slot for every ViewState.Status constant, that map
 * a status ordinal to a case number. The static initializer fills them a single time, on first use
 * of the class.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import com.dratetia.libraries.clcommunity.extra.result.ViewState;

/**
 * Three tables map ViewState.Status ordinals to case numbers. Slots that are never assigned stay 0.
 */
public final class TopicStateSwitchMap {
    public static final int[] $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status = new int[ViewState.Status.values().length];
    /**
     * Final without an initial value, so this array must be created in the static block before any
     * ordinal slot is written.
     */
    public static final int[] $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status$;
    public static final int[] $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status$$;

    static {
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.FAILED.ordinal()] = 2;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.SUCCESS.ordinal()] = 3;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status$ = new int[ViewState.Status.values().length];
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status$[ViewState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status$[ViewState.Status.FAILED.ordinal()] = 2;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status$[ViewState.Status.SUCCESS.ordinal()] = 3;
        // Example: this table yields 1 for SUCCESS and 0 for LOADING or FAILED. The first two
        // tables yield 1, 2 and 3 for LOADING, FAILED and SUCCESS, and any status left unassigned
        // yields 0 everywhere.
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status$$ = new int[ViewState.Status.values().length];
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status$$[ViewState.Status.SUCCESS.ordinal()] = 1;
    }
}
