/*
 * Maps each ViewState.Status ordinal to a 1-based case number: FAILED to 1, LOADING to 2 and
 * SUCCESS to 3, filled once in the static initializer.
 */
package com.dratetia.libraries.clcommunity.ui.activity;

import com.dratetia.libraries.clcommunity.extra.result.ViewState;

/**
 * Switch case indices for the ordinals of ViewState.Status, failure first.
 */
public final class LoadStateOrderMap {

    /**
     * A lookup by ordinal such as SUCCESS.ordinal() yields 3, while a status with no entry yields
     * 0 and so falls to the default branch.
     */
    public static final int[] $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status = new int[ViewState.Status.values().length];

    static {
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.FAILED.ordinal()] = 1;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.LOADING.ordinal()] = 2;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.SUCCESS.ordinal()] = 3;
    }

}
