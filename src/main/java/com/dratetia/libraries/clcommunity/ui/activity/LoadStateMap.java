package com.dratetia.libraries.clcommunity.ui.activity;

import com.dratetia.libraries.clcommunity.extra.resource.Resource;

/**
 * Switch case indices for the ordinals of Resource.Status.
 */
public final class LoadStateMap {

    /**
     * Indexed by Resource.Status ordinal and sized from values(), so statuses added later get a
     * slot holding 0.
     */
    public static final int[] $SwitchMap$com$dratetia$libraries$clcommunity$extra$resource$Resource$Status = new int[Resource.Status.values().length];

    static {
        // LOADING maps to 1, SUCCESS to 2 and FAILED to 3.
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$resource$Resource$Status[Resource.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$resource$Resource$Status[Resource.Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$resource$Resource$Status[Resource.Status.FAILED.ordinal()] = 3;
    }

}
