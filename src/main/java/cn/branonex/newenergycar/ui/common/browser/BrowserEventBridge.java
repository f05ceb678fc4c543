/*
 * Relays EventBus Empty events to a BrowserFragment. register stores the page and subscribes to
 * the default bus, and unregister removes the subscription only while it is still registered.
 */
package cn.branonex.newenergycar.ui.common.browser;

import cn.branonex.newenergycar.event.Empty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

class BrowserEventBridge {

    private BrowserFragment page;

    public void register(BrowserFragment page) {
        this.page = page;

        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onBrowserEvent(Empty event) {
        page.onBrowserEvent(event);
    }

    void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
