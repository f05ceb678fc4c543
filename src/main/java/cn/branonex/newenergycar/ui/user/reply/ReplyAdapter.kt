/*
 * Binds each row of a reply list from a PostDraft that may carry a reply post, a quoted reply and
 * a topic. Names, avatars and forum names come from the user and forum maps, so addUsers and
 * addForums should run before rows bind. A missing entry leaves the user views unchanged or the
 * forum name empty. Taps on the avatar, the action button and the row open the profile, the reply
 * dialog and the topic screen. contentWidth is computed once and reused for every voice view.
 */
package cn.branonex.newenergycar.ui.user.reply

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ad.AppInitializer
import cn.branonex.newenergycar.model.UserInfo
import cn.branonex.newenergycar.model.dratetia.PostDraft
import cn.branonex.newenergycar.model.forum.ForumModel
import cn.branonex.newenergycar.ui.user.ProfileActivity
import cn.branonex.newenergycar.utils.DateUtils
import cn.branonex.newenergycar.utils.GsonUtils
import cn.branonex.newenergycar.utils.getColorCompat
import cn.branonex.newenergycar.utils.getViewHolderContext
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.ShowGridImgView
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.TopicUserView
import com.dratetia.support.clchelunhelper.model.forum.ImageModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView
import com.dratetia.support.clchelunhelper.voice.VoiceManager
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.branonex.libries.send.model.Media
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ReplyAdapter:ItemViewBinder<PostDraft,ReplyAdapter.ReplyHolder>() {
    /*数据源*/
    private val users = HashMap<String, UserInfo>()
    /**
     * Keyed by topic fid; putAll replaces entries whose key already exists and keeps the rest.
     */
    private val forums = HashMap<String, ForumModel>()
    private var forumName:String?=null

    /* 附加用户数据*/
    fun addUsers(users:HashMap<String,UserInfo>){
        // Merges by uid: a later map overwrites a user with the same uid, and earlier users stay
        // available for rows bound afterwards.
        this.users.putAll(users)
    }

    fun addForums(forums:HashMap<String,ForumModel>){
        this.forums.putAll(forums)
    }

    private val contentWidth :Int
    init {
        // Voice bar width is the screen width minus 126dp, e.g. a 1080px screen at density 3 gives
        // 1080 - 378 = 702px.
        contentWidth = ScreenUtils.getScreenWidth(AppInitializer.application)  - DensityUtils.dp2px(126f)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ReplyHolder {
        return ReplyHolder(inflater.inflate(R.layout.item_user_reply,parent,false))
    }

    override fun onBindViewHolder2(holder: ReplyHolder, item: PostDraft) {
        val postModel:ReplyToMeModel? = item.post
        val topicModel:ForumTopicModel? = item.topic
        // The quote voice view is tagged with the row's adapter position as a string.
        holder.quoteVoiceView?.setViewId(holder.adapterPosition.toString())

        /*发帖人信息*/
        postModel?.let {
            bindImages(it.img,item,holder)
            bindVoice(it.media,holder.voiceView)

            //user 信息
            val poster:UserInfo? = users[postModel.uid]
            poster?.let {
                // userView takes the user as a JSON string from exclusionGson; the avatar shows
                // the auth mark only when auth equals 1.
                holder.userView.bindUser(GsonUtils.exclusionGson.toJson(poster))
                holder.avatar.setHeadImage(poster.avatar,poster.auth == 1)
            }
        }

        holder.avatar.setOnClickListener {
            ProfileActivity.start(holder.getViewHolderContext())
        }

        // The quote line prefers text, then "[图片]" when imgs parses to a count above zero, else
        // the bare prefix; e.g. empty content with imgs "2" gives "回复我的：[图片]".
        item.quote?.let { quote ->
            if(!TextUtils.isEmpty(quote.content)){
                holder.quoteView.text = "回复我的：${quote.content}"
            }else if(quote.imgs.toInt()>0){
                holder.quoteView.text = "回复我的：[图片]"
            }else{
                holder.quoteView.text = "回复我的："
            }
            bindVoice(quote.media,holder.quoteVoiceView)
        }?:let {
            topicModel?.let {
                val content = if (TextUtils.isEmpty(it.title)) {
                    it.content
                } else {
                    it.title
                }
                holder.quoteView.text = "回复我的：$content"
                bindVoice(it.media, holder.quoteVoiceView)
            }
        }

        /*时间*/
        holder.timeView.text = DateUtils.timeAgo(item.ctime.toLong())

        /*版块名*/
        var forun:ForumModel? = null
        topicModel?.let {
            forun = forums[topicModel.fid]
            forumName = forun?.name ?: ""
            // Bit 2 of topic_status picks the label: status 3 gives 3 and 2 = 2, so "回答"; status 5
            // gives 0, so "回复".
            if(topicModel.topic_status and 2 == 2){
                holder.actionView.visibility = View.VISIBLE
                holder.actionView.text = "回答"
            }else {
                holder.actionView.visibility = View.VISIBLE
                holder.actionView.text = "回复"
            }
        }
        if(forun!=null){
            holder.forumNameView.text = forun!!.name
        }else{
            holder.forumNameView.text = ""
        }

        /*回复按钮状态*/
        val rowForumName = forun?.name ?: ""
        holder.actionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reply_get_more,0,0,0)
        holder.actionView.compoundDrawablePadding = DensityUtils.dp2px(2f)
        holder.actionView.setTextColor(holder.getViewHolderContext().getColorCompat(R.color.color_666666))
        holder.actionView.setOnClickListener {
            // A deleted reply only shows a tip; the dialog call still runs with a null pid and
            // opens only when the topic exists.
            if (postModel == null){
                TipsUtils.show(it.context, "此回复已被删")
            }
            openReplyDialog(holder.getViewHolderContext(), topicModel, postModel, rowForumName, postModel?.pid)

        }

        /*回复内容*/
        postModel?.let {
            // type "1" marks a reply shown as deleted, whatever its content.
            if ("1" == postModel.type){
                /*已经删除*/
                holder.contentView.visibility = View.VISIBLE
                holder.contentView.text  = "此回复已被删除"
            }else{
                if(!TextUtils.isEmpty(postModel.content)){
                    holder.contentView.visibility =  View.VISIBLE
                    var atMap:Map<String,String>? = null
                    try {
                        // at_friend is parsed as a string-to-string JSON map; any parse error
                        // leaves atMap null, and the spans are set before the text is assigned.
                        atMap = Gson().fromJson(postModel.at_friend,object :TypeToken<Map<String,String>>(){}.type)
                    }catch (e1:Throwable){}
                    holder.contentView.setAtSpan(atMap)
                    holder.contentView.text = postModel.content
                }else{
                    holder.contentView.visibility =  View.GONE
                }

            }
        }

        /*点击整体区域*/
        holder.itemView.setOnClickListener {
            openTopic(item,holder.getViewHolderContext())
        }

    }

    private fun openTopic(item: PostDraft,context: Context){
        item.topic?.let {
            // Bit 4 of the topic type marks it deleted, e.g. type 6 gives 6 and 4 = 4; a null
            // topic shows the same tip.
            if(it.type and 4 == 4){
                TipsUtils.show(context,"该话题已被删除")
            }else{
                val intent = Intent(context, ForumSingleActivity::class.java)
                // The topic screen receives the tid from the draft item, not from the topic model.
                intent.putExtra("tid", item.tid)
                context.startActivity(intent)
            }
        }?:let {
            TipsUtils.show(context,"该话题已被删除")
        }
    }

    private fun openReplyDialog(context: Context?,topic: ForumTopicModel?,replyFloor: ReplyToMeModel?,forumName:String?,pid:String?){
        topic?.let {
            // The context is cast to Activity, so this needs the holder's context to be an
            // Activity.
            SendTopicDialogActivity.launchForReplyPost(context as Activity, it.tid, forumName = forumName, pid = pid)
        }
    }

    private fun bindImages(list:List<ImageModel>?,item: PostDraft,holder: ReplyHolder){
    }

    private fun bindVoice(media: Media?, voiceView: ForumVoiceView){
        val context = voiceView.context
        // Every voice view, reply or quote, is laid out with the same precomputed contentWidth.
        VoiceManager.getInstance(context).bind(contentWidth, media, voiceView)
    }

    /**
     * Looks up all row views once when the holder is created, so binding only assigns values.
     */
    class ReplyHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        private val forumView: View = itemView.findViewById(R.id.mainView)
        val avatar : PersonHeadImageView = itemView.findViewById(R.id.ftv_tu_detail)
        val userView:TopicUserView = itemView.findViewById(R.id.ftv_userview)
        val quoteView: TextView = itemView.findViewById(R.id.atv_reply_content)
        val contentView: RichTextView=itemView.findViewById(R.id.ctv_tie_detail)
        val imageGrid: ShowGridImgView = itemView.findViewById(R.id.view_show_image)
        val timeView:TextView = itemView.findViewById(R.id.left_one_tv)
        val forumNameView:TextView = itemView.findViewById(R.id.ftv_name_m6)
        val actionView:TextView = itemView.findViewById(R.id.atv_reply_action)
        val voiceView:ForumVoiceView = itemView.findViewById(R.id.clctv_view)
        val quoteVoiceView:ForumVoiceView = itemView.findViewById(R.id.ftv_quote_voice)
    }
}
