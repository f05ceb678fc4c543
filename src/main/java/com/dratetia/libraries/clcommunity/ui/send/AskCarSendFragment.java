/*
 * Shows the car guide and blocks publishing whenever no car is chosen.
 */
package com.dratetia.libraries.clcommunity.ui.send;

public class AskCarSendFragment extends BaseSendFragment {

    @Override
    boolean shouldShowCarGuide() {
        showCarGuide();
        return false;
    }
}
