/*
 * Toggles a topic's favorite state on the community server when the favorite share button is
 * tapped: a model whose isThumbnailEnabled flag is set is treated as already favorited and
 * deleted, otherwise it is added. The topic id comes in model.title and the source type in
 * model.sourceType, both filled by TopicShareHelper.getShareModel for TYPE_FAVORITE. Each request
 * runs asynchronously through Retrofit's enqueue, and the inherited shareListener hears onStart
 * before the call, then onSuccess or onFailure from the callback.
 */
package com.dratetia.libraries.clcommunity.image.save

import com.dratetia.clshare.share.SharePlatform.TYPE_FAVORITE
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.model.ShareModel
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoriteShareAction : ShareTarget() {

    /**
     * Built on first use through ApiFactory and then reused for every later share call on this
     * instance.
     */
    private val forumApi: CommunityApi by lazy {
        ApiFactory.create(CommunityApi::class.java)
    }

    /**
     * 已收藏则取消收藏，否则添加收藏。
     */
    override fun share(model: ShareModel) {
        // Here isThumbnailEnabled carries the current favorite state, not a thumbnail setting;
        // TopicShareHelper sets it to true when is_favorited equals 1.
        if (model.isThumbnailEnabled) {
            val tid = model.title;
            // A null title means there is no topic id, so no request is sent and the listener gets
            // no callback at all.
            if (tid != null) {
                shareListener?.onStart(TYPE_FAVORITE)
                forumApi.deleteFavorite(tid, model.sourceType)
                    .enqueue(object : Callback<BaseResponse> {
                        override fun onResponse(
                            call: Call<BaseResponse>?,
                            response: Response<BaseResponse>?
                        ) {
                            if (response != null) {
                                // Success requires response.isSuccessful() and a body code of 1; everything
                                // else is reported as a failure.
                                if (response.isSuccessful() && response.body()?.code == 1) {
                                    shareListener?.onSuccess(TYPE_FAVORITE)
                                } else {
                                    val msg = response.body()?.msg

                                    shareListener?.onFailure(TYPE_FAVORITE)
                                }
                            }

                        }

                        // Network and conversion errors land here and are reported the same way as
                        // a rejected response.
                        override fun onFailure(call: Call<BaseResponse>?, throwable: Throwable?) {
                            shareListener?.onFailure(TYPE_FAVORITE)
                        }
                    })
            }
        } else {
            val tid = model.title;
            if (tid != null) {
                shareListener?.onStart(TYPE_FAVORITE)
                // Adding uses the same id, source type and success test as the delete branch
                // above.
                forumApi.addFavorite(tid, model.sourceType)
                    .enqueue(object : Callback<BaseResponse> {
                        override fun onResponse(
                            call: Call<BaseResponse>?,
                            response: Response<BaseResponse>?
                        ) {
                            if (response != null) {
                                if (response.isSuccessful() && response.body()?.code == 1) {
                                    shareListener?.onSuccess(TYPE_FAVORITE)
                                } else {
                                    val msg = response.body()?.msg

                                    shareListener?.onFailure(TYPE_FAVORITE)
                                }
                            }
                        }

                        override fun onFailure(call: Call<BaseResponse>?, throwable: Throwable?) {
                            shareListener?.onFailure(TYPE_FAVORITE)
                        }
                    })
            }
        }
    }


}
