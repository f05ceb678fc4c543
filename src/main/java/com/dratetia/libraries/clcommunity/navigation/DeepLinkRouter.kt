/*
 * Turns a deep-link Uri into a screen launch. The host picks the destination, and the path
 * segments supply a type (first segment) and an id (last segment). Each private helper checks
 * these and any query parameters, starts an activity when they match, and returns whether it
 * handled the link. handle returns that result, or false for an unknown host.
 */
package com.dratetia.libraries.clcommunity.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.dratetia.libraries.cllive.LiveHandler
import com.dratetia.libraries.clcommunity.ui.activity.ActivityListActivity
import com.dratetia.libraries.clcommunity.ui.chelunhui.CircleMainActivity
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.ui.draft.ForumDraftActivity
import com.dratetia.libraries.clcommunity.ui.feature.FeatureBigActivity
import com.dratetia.libraries.clcommunity.ui.feature.FeatureLiveActivity
import com.dratetia.libraries.clcommunity.ui.information.TagListActivity
import com.dratetia.libraries.clcommunity.util.LoginHelper

/**
 * {scheme}://topic/{tid}?... - 帖子详情
 * {scheme}://forum/{cat或normal}/{fid}?... - 论坛列表
 * {scheme}://activity/home/{aid}?...
 * {scheme}://chelunhui/open/...
 * {scheme}://living/{参考LiveHandler}...
 * */
class DeepLinkRouter {

    companion object {
        @JvmStatic
        fun handle(context: Context, data: Uri): Boolean {
            data.scheme
            val host = data.host
            val pathSegments = data.pathSegments
            var type: String? = null
            var option: String? = null
            var typeOption: String? = null
            var handled = false

            // When there are no path segments, type and option stay null, so every helper that
            // needs them returns false.
            if (pathSegments != null && pathSegments.size > 0) {
                type = pathSegments[0]
                option = pathSegments[pathSegments.size - 1]
                if (pathSegments.size > 1) {
                    typeOption = pathSegments[1]
                }
            }

            // The "user" host leads to drafts, and "living" hands the whole Uri to LiveHandler.
            // Any host not listed leaves handled false.
            when (host) {
                "topic" -> handled = openForumSingle(context, data, option)
                "forum" -> handled = openForum(context, data, type, option)
                "activity" -> handled = openActivityList(context, type, option, data)
                "chelunhui" -> handled = openForumClassify(context, type, option)
                "tag" -> handled = openTagList(context, type, option, data)
                "feature" -> handled = openFeature(context, type, data)
                "plate" -> handled = openCircleHome(context, data, type, option)
                "user" -> handled = openDraft(context, type)
                "living" -> handled = LiveHandler.handleSchema(context, data)
            }
            return handled
        }

        private fun openCircleHome(
            context: Context,
            uri: Uri,
            type: String?,
            id: String?
        ): Boolean {
            // Only a first segment of "home" matches, as in plate/home.
            if (type == "home") {
                CircleMainActivity.start(context)
                return true
            }
            return false
        }

        private fun openTagList(
            context: Context,
            type: String?,
            id: String?,
            uri: Uri
        ): Boolean {
            var handled = false
            // A match needs the first segment "open" and a non-empty "id" query parameter, as in
            // tag/open?id=5&show_type=x.
            if ("open" == type) {
                // getQueryParameter throws on non-hierarchical (opaque) Uris, so that case yields
                // null, and null fails the emptiness check below.
                val feature_id = if (uri.isHierarchical) uri.getQueryParameter("id") else null
                if (!TextUtils.isEmpty(feature_id)) {
                    val showType =
                        if (uri.isHierarchical) uri.getQueryParameter("show_type") else null
                    val intent = Intent(context, TagListActivity::class.java)
                    intent.putExtra("feature_id", feature_id)
                    // show_type is optional and may be passed as null.
                    intent.putExtra("showType", showType)
                    context.startActivity(intent)
                    handled = true
                }
            }
            return handled
        }

        private fun openDraft(context: Context, type: String?): Boolean {
            if (type == "draft") {
                // The draft screen opens only from the login callback, yet the method returns true
                // right away, meaning the route was recognized rather than that the screen was
                // shown.
                LoginHelper.login(context) {
                    ForumDraftActivity.start(context)
                }
                return true
            }
            return false
        }

        private fun openFeature(context: Context, type: String?, uri: Uri): Boolean {
            // feature/special?id=7 opens FeatureBigActivity with "7" and null; feature/live?id=7
            // opens FeatureLiveActivity. Without an id nothing starts and the result is false.
            if (type == "special") {
                val id = if (uri.isHierarchical) uri.getQueryParameter("id") else null
                id?.let {
                    FeatureBigActivity.start(context, it, null)
                }
                return id != null
            } else if (type == "live") {
                val id = if (uri.isHierarchical) uri.getQueryParameter("id") else null
                id?.let {
                    FeatureLiveActivity.start(context, it)
                }
                return id != null
            }
            return false
        }

        private fun openForumClassify(context: Context, type: String?, id: String?): Boolean {
            // Matches chelunhui/open; the id is not used.
            if ("open" == type) {
                ForumClassifyActivity.start(context)
                return true
            }
            return false
        }

        private fun openActivityList(
            context: Context,
            type: String?,
            id: String?,
            uri: Uri
        ): Boolean {
            // The link needs the first segment "home" and a last segment, which becomes the
            // activity id.
            if ("home" != type || id == null) {
                return false
            }
            // Copies every query parameter into the Bundle as a string. For a repeated key,
            // getQueryParameter returns only its first value.
            val params: Bundle? = if (uri.isHierarchical) {
                with(Bundle()) {
                    uri.queryParameterNames?.forEach { key ->
                        putString(key, uri.getQueryParameter(key))
                    }
                    this
                }
            } else null
            ActivityListActivity.start(context, id, params)
            return true
        }

        private fun openForum(context: Context, uri: Uri, type: String?, id: String?): Boolean {
            // forum/cat opens the classification screen and ignores any id; forum/normal/{fid}
            // takes fid from the last segment.
            if (type == "cat") {
                ForumClassifyActivity.start(context)
            } else if (type == "normal" && id != null) {
                val params: Bundle? = if (uri.isHierarchical) {
                    with(Bundle()) {
                        uri.queryParameterNames?.forEach { key ->
                            putString(key, uri.getQueryParameter(key))
                        }
                        this
                    }
                } else null
                ForumMainAreaActivity.launchWithBundle(context, id, params)
            } else {
                return false
            }
            return true
        }

        private fun openForumSingle(context: Context, uri: Uri, id: String?): Boolean {
            // TextUtils.isEmpty rejects only null or zero length, so an id made only of spaces
            // gets past this check.
            if (id == null || TextUtils.isEmpty(id)) {
                return false
            }
            // Trims leading and trailing characters at or below the space character; for example,
            // " 123 " becomes "123".
            val topicId = id.trim { it <= ' ' }
            val params: Bundle? = if (uri.isHierarchical) {
                with(Bundle()) {
                    uri.queryParameterNames?.forEach { key ->
                        putString(key, uri.getQueryParameter(key))
                    }
                    this
                }
            } else null
            ForumSingleActivity.launch(context, topicId, params)
            return true
        }
    }
}
