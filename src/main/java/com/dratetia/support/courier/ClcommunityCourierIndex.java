/*
 * Registers CLCommunityCourierServer as module clcommunity, plus six routes that all take the
 * third argument community, in a static block run once on class initialization. Each route maps a
 * short name to a class-name string, so a renamed or moved class is not caught by the compiler.
 */
package com.dratetia.support.courier;

import com.dratetia.libraries.clcommunity.courier.CLCommunityCourierServer;

public final class ClcommunityCourierIndex  {

    static {
        CourierManager.getInstance().registerModule("clcommunity", new CLCommunityCourierServer());
        
        CourierManager.getInstance().registerRoute(new CourierEntry("forumSingle", "com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity", "community"));
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("drafts", "com.dratetia.libraries.clcommunity.ui.draft.ForumDraftActivity", "community"));
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("classify", "com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity", "community"));
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("mainArea", "com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity", "community"));
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("topicPreview", "com.dratetia.libraries.clcommunity.ui.detail.ForumPreviewActivity", "community"));
                        	        // The target here is a class named as a dialog, registered
                        	        // through the same CourierEntry form as the activity routes.
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("nickDialog", "com.dratetia.libraries.clcommunity.ui.send.ChangeNickDialog", "community"));
                }

}
