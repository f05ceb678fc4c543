// Stand-in for the China Mobile one-key login SDK (com.cmic.sso.sdk), which no registry serves:
// the callback that receives the SDK's answer as a JSON object with a "resultCode".
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
