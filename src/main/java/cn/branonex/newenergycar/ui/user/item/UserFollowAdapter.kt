/*
 * Fills one list row per UserInfo with avatar, name, optional signature, sex icon, level,
 * certification logo and 3D badge, and hides the divider on the last row. follow and unfollow
 * change is_following and redraw the list before they send the request, so the row updates at
 * once. Their callbacks stay quiet on the expected code and otherwise show a network error tip
 * through the adapter's single TipsDialog.
 */
package cn.branonex.newenergycar.ui.user.item

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.branonex.common.adapter.BaseListAdapter
import cn.branonex.common.annotation.Layout
import cn.branonex.common.annotation.ResourceId
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.UserInfo
import com.dratetia.libraries.clcommunity.extra.ListAction
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.util.getCommunityService
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.common.ImageUtils
import com.dratetia.support.clutils.bitmap.BitmapUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class UserFollowAdapter(context: Context) : BaseListAdapter<UserInfo, UserFollowAdapter.UserViewHolder>(context, UserViewHolder::class.java) {
    /**
     * One dialog per adapter, which both callback classes reach to show the error tip.
     */
    private val tipsView = TipsDialog(context)


    public override fun bindView(position: Int, view: View, parent: ViewGroup, item: UserInfo, holder: UserViewHolder) {
        // Only the last row hides its divider; every other row shows it, which resets views that
        // were reused.
        if (position == getCount() - 1) {
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }

        // An auth of 1 marks a certified user and drives both the head image flag and the logo
        // below.
        holder.uimg.setHeadImage(item.avatar, item.auth == 1)
        holder.uname.text = item.beizName
        if (TextUtils.isEmpty(item.sign)) {
            holder.usign.visibility = View.GONE
        } else {
            holder.usign.text = item.sign
            holder.usign.visibility = View.VISIBLE
        }

        // Only a sex value of "0" shows the female icon; any other value, null included, hides it.
        if ("0" == item.sex) {
            holder.usex.visibility = View.VISIBLE
            holder.usex.setImageResource(R.drawable.forum_sex_female)
        } else {
            holder.usex.visibility = View.GONE
        }

        ImageUtils.setLevelText(holder.ulevel, item.level)

        // This drawable is read only for its intrinsic height, which is handed to loadImage as a
        // float.
        val cheDrawable = context.resources.getDrawable(R.drawable.forum_sex_female)
        //车轮图标
        ImageUtils.loadImage(holder.cheIcon, item.auth == 1, item.small_logo, cheDrawable.intrinsicHeight.toFloat(), null)

        // An is_carzone of 1 shows the badge. A carzone_car of 1 uses the resource as it is, and
        // any other value decodes the bitmap and tries BitmapUtils.convert.
        if (item.is_carzone == 1) {
            holder.three_d_icon.visibility = View.VISIBLE
            if (item.carzone_car == 1) {
                holder.three_d_icon.setImageResource(R.drawable.forum_3d_badge)
            } else {
                val threeDBadge = BitmapFactory.decodeResource(context.resources, R.drawable.forum_3d_badge)
                // 转换角标图片，转换失败时使用原图
                val drateTiaAuthBadge = BitmapUtils.convert(threeDBadge)
                // If the conversion returns null, the decoded original is shown. Otherwise the
                // original is recycled, because only the converted bitmap is displayed.
                if (drateTiaAuthBadge == null) {
                    holder.three_d_icon.setImageBitmap(threeDBadge)
                } else {
                    holder.three_d_icon.setImageBitmap(drateTiaAuthBadge)
                    threeDBadge.recycle()
                }
            }
        } else {
            holder.three_d_icon.visibility = View.GONE
        }
    }

    /**
     * The flag is set and the list redrawn before the request goes out, and nothing in the
     * callback resets the flag.
     */
    fun follow(uModel: UserInfo) {
        uModel.is_following = 1
        notifyDataSetChanged()
        // FollowCallback treats a response code of 1 as success and shows no tip for it.
        getCommunityService().addFriend(uModel.uid).enqueue(FollowCallback(1, this))
    }

    fun unfollow(uModel: UserInfo) {
        uModel.is_following = 0
        notifyDataSetChanged()
        // Mirrors follow, with the flag cleared and UnfollowCallback expecting code 1.
        getCommunityService().removeFriend(uModel.uid).enqueue(UnfollowCallback(1, this))
    }

    @Layout(R.layout.forum_item_user_recycler)
    class UserViewHolder {
        @ResourceId(R.id.rootView)
        lateinit var rootView: View

        @ResourceId(R.id.cl_item_user_headImage)
        lateinit var uimg: PersonHeadImageView

        @ResourceId(R.id.cl_item_user_nameText)
        lateinit var uname: RichTextView

        @ResourceId(R.id.cl_item_user_signText)
        lateinit var usign: RichTextView

        @ResourceId(R.id.levelText)
        lateinit var ulevel: TextView

        @ResourceId(R.id.sexIcon)
        lateinit var usex: ImageView

        @ResourceId(R.id.cheIcon)
        lateinit var cheIcon: ImageView

        @ResourceId(R.id.threeDIcon)
        lateinit var three_d_icon: ImageView

        @ResourceId(R.id.line)
        lateinit var line: View

        @ResourceId(R.id.badgeIcon)
        lateinit var badgeIcon: ImageView
    }

    /**
     * successCode is the code that counts as success. Any other code, or a null result from
     * response?.body(), shows the network error tip.
     */
    class FollowCallback(private val successCode: Int, private val adapter: UserFollowAdapter) : Callback<BaseResponse> {

        /**
         * With a successCode of 1, a body with code 1 returns quietly, while a body with code 0
         * falls past the else branch to the tip at the end.
         */
        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            val body = response?.body()
            if (body == null) {
                ListAction.Refresh
                adapter.tipsView.showNetworkErrorQuick()
                return
            }
            val bean = body
            if (bean.code == successCode) {
                return
            } else {
                ListAction.Message(bean.msg)
            }
            adapter.tipsView.showNetworkErrorQuick()
        }

        /**
         * Transport failures, such as a lost connection, show the same tip as a bad response.
         */
        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            ListAction.Reset
            adapter.tipsView.showNetworkErrorQuick()
        }

    }

    /**
     * Handles unfollow the same way FollowCallback handles follow: a null body, a code other than
     * successCode, or a failed call each show the network error tip.
     */
    class UnfollowCallback(private val successCode: Int, private val adapter: UserFollowAdapter) : Callback<BaseResponse> {
        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            val body = response?.body()
            if (body == null) {
                ListAction.Refresh
                adapter.tipsView.showNetworkErrorQuick()
                return
            }
            val bean = body
            if (bean.code == successCode) {
                return
            } else {
                ListAction.Message(bean.msg)
            }
            adapter.tipsView.showNetworkErrorQuick()
        }

        override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
            ListAction.Reset
            adapter.tipsView.showNetworkErrorQuick()
        }

    }
}
