package com.dratetia.libraries.clcommunity.ui.activity;

import com.dratetia.libraries.clcommunity.extra.result.ViewState;

/**
 * Switch case indices for the ordinals of ViewState.Status.
 */
public final class LoadStateMap {

    /**
     * Indexed by ViewState.Status ordinal and sized from values(), so statuses added later get a
     * slot holding 0.
     */
    public static final int[] $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status = new int[ViewState.Status.values().length];

    static {
        // LOADING maps to 1, SUCCESS to 2 and FAILED to 3.
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.FAILED.ordinal()] = 3;
    }

}
