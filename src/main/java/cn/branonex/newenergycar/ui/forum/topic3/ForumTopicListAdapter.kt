/*
 * Declares an empty generic binder base for the app's own topic model with TopicBaseHolder rows.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import cn.branonex.newenergycar.model.forum.ForumTopicModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder

abstract class ForumTopicListAdapter<T : ForumTopicModel, F : TopicBaseHolder> : ItemViewBinder<T, F>()
