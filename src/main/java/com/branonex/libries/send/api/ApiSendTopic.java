package com.branonex.libries.send.api;

import com.dratetia.support.cldata.HOST;

/**
 * The community's send interface as the composer's forum bar holds it (it declares no call of its
 * own yet; posting goes through {@link com.branonex.libries.send.upload.ForumService}).
 */
@HOST(preUrl = "http://communitypre.api.example/",
        releaseUrl = "https://community.api.example/",
        signMethod = 1,
        dynamicHostKey = "dratetia_https",
        testUrl = "http://community-test.api.example/")
public interface ApiSendTopic {
}
