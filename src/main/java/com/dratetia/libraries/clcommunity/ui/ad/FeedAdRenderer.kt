package com.dratetia.libraries.clcommunity.ui.ad

import androidx.fragment.app.Fragment

/**
 * Feed广告
 */
class FeedAdRenderer(fragment: Fragment) : TopicActionAdapter(fragment)
