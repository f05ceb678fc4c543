package com.dratetia.libraries.clcommunity.ui.activity.classify;

import com.dratetia.libraries.clcommunity.extra.result.ViewState;

/**
 * Sized by ViewState.Status.values(), so every status has a slot. Statuses not assigned below stay
 * 0 and match no case.
 */
public final class LoadStateSwitchMap {
    public static final int[] $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status = new int[ViewState.Status.values().length];

    static {
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.FAILED.ordinal()] = 2;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$result$ViewState$Status[ViewState.Status.LOADING.ordinal()] = 3;
    }
}
