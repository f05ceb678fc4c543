// Stand-in for the China Mobile one-key login SDK (com.cmic.sso.sdk): click callback of a view
// the app adds to the SDK's login page.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
