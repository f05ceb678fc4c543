package com.dratetia.libraries.clcommunity.api

import com.dratetia.libraries.clcommunity.CommunityState

class CommunityHost {

    /**
     * baseUrl is computed once, when the companion is first loaded. Later changes to the
     * CommunityState mode are not picked up.
     */
    companion object {

        // Mode 2 selects the test host, mode 1 the pre-release host, anything else the release host.
        private val baseUrl = if (CommunityState.getMode() == 2) {
            "http://community-test.api.example/"
        } else if (CommunityState.getMode() == 1) {
            "http://communitypre.api.example/"
        } else {
            "http://community.api.example/"
        }

        fun getBaseUrl(): String {
            return baseUrl
        }
    }

}
