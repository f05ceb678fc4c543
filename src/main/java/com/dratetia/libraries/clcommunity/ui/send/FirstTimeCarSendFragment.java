package com.dratetia.libraries.clcommunity.ui.send;

import com.dratetia.libraries.clcommunity.prefs.NewCarPrefs;

public class FirstTimeCarSendFragment extends BaseSendFragment {

    private boolean carGuideShown;

    @Override
    boolean shouldShowCarGuide() {
        // The guide shows at most once per fragment, and only while the stored count is below 2.
        // After that this returns true, letting submit proceed without cars.
        if (NewCarPrefs.getGuideCount(getActivity()) < 2 && !carGuideShown) {
            NewCarPrefs.incrementGuideCount(getActivity());
            showCarGuide();
            carGuideShown = true;
            return false;
        } else {
            return true;
        }
    }
}
