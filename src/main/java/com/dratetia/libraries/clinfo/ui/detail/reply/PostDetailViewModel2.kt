/*
 * Turns a pair of topic parameters into reply rows. Each new pair from setTopicParams runs through
 * switchMap, which clears pos and starts repository.loadReward. dataObserver then feeds each
 * TopicReplyModel into topic and, through buildPosts, into posts. The pos field is shared:
 * buildPosts stores it, loadReplies passes it back, and null means first page.
 */
package com.dratetia.libraries.clinfo.ui.detail.reply

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyWithUsers
import com.dratetia.libraries.clinfo.model.infodetail.post.TopicReplyModel
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class PostDetailViewModel2(application: Application) : PostDetailViewModel(application) {

  val posts = MediatorLiveData<List<ReplyWithUsers>>()
  val topic = MediatorLiveData<TopicModel>()
  private var pos: String? = null

  private val dataObserver = Observer<TopicReplyModel> {
    it?.topic?.let { topic ->
      this.topic.value = topic
    }
    // pos is read before buildPosts overwrites it, so only the first result after a new pair
    // counts as the first page.
    posts.value = buildPosts(it, pos == null)
  }

  init {
    posts.addSource(Transformations.switchMap(pairLiveData) {
      pos = null
      repository.loadReward(it.first, it.second!!, pos)
    }, dataObserver)
  }

  fun loadReplies(pid: String, tid: String) {
    // Passes the pos saved by the last buildPosts call, which is still null before any result
    // arrives.
    repository.loadReward(pid, tid, pos)
  }

  val loadState: LiveData<LoadResult>
    get() = repository.adoptState

  private fun buildPosts(data: TopicReplyModel?, isFirstPage: Boolean): List<ReplyWithUsers> {
    val result = ArrayList<ReplyWithUsers>()
    val validData = data?.run {
      // A result missing either posts or users yields an empty list and leaves pos unchanged.
      if (!post.isNullOrEmpty() && !user.isNullOrEmpty()) this else null
    }

    validData?.let { reward ->
      pos = reward.pos
      NullSafeUtils.letIfNotNull(reward.post, reward.user) { post, user ->
        post.forEachIndexed { index, p ->
          val rUser = user[p.uid]
          var qUser: UserProfile? = null
          // The quoted user is only shown for nested replies, and not when a user quotes themselves
          if ((!isFirstPage || index > 0) && p.ppid != p.quote_pid) {
            qUser = user[p.quote_uid]
            NullSafeUtils.letIfNotNull(rUser?.uid, qUser?.uid) { u1, u2 ->
              if (u1 == u2) qUser = null
            }
          }

          result.add(ReplyWithUsers(p, rUser, qUser))
        }
      }
    }

    return result
  }

  fun setTopicParams(topic: Pair<String, String>) {
    pairLiveData.value = topic
  }
}
