/*
 * Uses the share-target hook to toggle a favorite. share reads model.isThumbnailEnabled to choose
 * removal or addition, uses model.title as the object id and model.sourceType as the type, and
 * calls the matching CommunityApi endpoint asynchronously. The shared shareListener gets onStart,
 * then onSuccess or onFailure, all tagged TYPE_FAVORITE. The API client is built on first use and
 * reused afterwards.
 */
package com.dratetia.libraries.clinfo.favorite

import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.model.ShareModel
import com.dratetia.libraries.clinfo.api.CommunityApi
import com.dratetia.libraries.clinfo.model.base.BaseResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoriteHandler : ShareTarget() {

    /**
     * The client is not created until the first share call, and Kotlin's default lazy is
     * synchronized, so concurrent first calls still build only one client.
     */
    private val apiLazy = lazy {
        ApiFactory.create(CommunityApi::class.java)
    }
    private val api: CommunityApi by apiLazy

    override fun share(model: ShareModel) {

        // Already favorited: remove it, otherwise add it
        if (model.isThumbnailEnabled) {
            // A null title returns before onStart, so the listener hears nothing at all.
            val infoTid = model.title ?: return
            shareListener?.onStart(SharePlatform.TYPE_FAVORITE)
            // enqueue returns at once, and the result arrives later through the callback below.
            api.deleteFavorite(infoTid, model.sourceType)
                    .enqueue(object : Callback<BaseResponse?> {
                        override fun onFailure(call: Call<BaseResponse?>?, t: Throwable?) {
                            shareListener?.onFailure(SharePlatform.TYPE_FAVORITE)
                        }

                        override fun onResponse(call: Call<BaseResponse?>?, response: Response<BaseResponse?>?) {
                            // A null response returns without any listener call, leaving the
                            // earlier onStart unanswered.
                            if (response == null) {
                                return
                            }
                            if (response.isSuccessful) {
                                val body = response.body()
                                // Success needs both an HTTP 2xx status and body code 1; for
                                // example, a 200 with code 0, or with an empty body, is reported
                                // as failure.
                                if (body != null && body.code == 1) {
                                    shareListener?.onSuccess(SharePlatform.TYPE_FAVORITE)
                                } else {
                                    val msg = body?.msg
                                    shareListener?.onFailure(SharePlatform.TYPE_FAVORITE)
                                }
                            } else {
                                shareListener?.onFailure(SharePlatform.TYPE_FAVORITE)
                            }
                        }

                    })
        } else {
            // Same null-title guard as the removal branch, so no onStart fires without a title.
            val infoTid = model.title ?: return
            shareListener?.onStart(SharePlatform.TYPE_FAVORITE)
            // Sends the same id and type as the removal branch, so a later toggle removes this
            // same favorite.
            api.addFavorite(infoTid, model.sourceType)
                    .enqueue(object : Callback<BaseResponse?> {
                        override fun onFailure(call: Call<BaseResponse?>?, t: Throwable?) {
                            shareListener?.onFailure(SharePlatform.TYPE_FAVORITE)
                        }

                        override fun onResponse(call: Call<BaseResponse?>?, response: Response<BaseResponse?>?) {
                            // As in the removal branch, a null response ends with no listener
                            // callback.
                            if (response == null) {
                                return
                            }
                            if (response.isSuccessful) {
                                val body = response.body()
                                // Uses the same success rule as removal: HTTP 2xx and body code 1.
                                if (body != null && body.code == 1) {
                                    shareListener?.onSuccess(SharePlatform.TYPE_FAVORITE)
                                } else {
                                    val msg = body?.msg
                                    shareListener?.onFailure(SharePlatform.TYPE_FAVORITE)
                                }
                            } else {
                                shareListener?.onFailure(SharePlatform.TYPE_FAVORITE)
                            }
                        }

                    })
        }
    }


}
