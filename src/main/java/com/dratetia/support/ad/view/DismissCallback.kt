package com.dratetia.support.ad.view

import android.app.Activity

/**
 * A container for an ad acted on after its slot is gone (e.g. the splash ad clicked on the start
 * page, opened once the main screen shows): it stands in the given screen, so the ad's click
 * action starts its page from there.
 */
class DismissCallback(activity: Activity) : AdContainer2(activity)
