package cn.branonex.newenergycar.courier.community;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

/**
 * 论坛模块跳转
 */
public class CommunityCourier {

    /**
     * 跳转到帖子页面
     *
     * @param context 上下文
     * @param tid     tid
     * @param fid     fid
     */
    public static void openForumPost(Context context, String tid, String fid) {
        Bundle bundle = new Bundle();
        // Every community route uses "dratetia:community" and is told apart only by this "type"
        // string, so each value must stay distinct.
        bundle.putString("type", "forum_single");
        // tid and fid are passed as strings and may be null; nothing here checks them.
        bundle.putString("tid", tid);
        bundle.putString("fid", fid);
        CourierManager courier = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withPath("dratetia:community");
        builder.withExtras(bundle);
        courier.navigate(context, builder.build());
    }

    /**
     * 跳转到论坛分类页面
     *
     * @param context 上下文
     */
    public static void openClassify(Context context, int classify_type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "classify");
        // classify_type is put as an int, not a string like the ids in the other routes.
        bundle.putInt("classify_type", classify_type);
        CourierManager courier = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withPath("dratetia:community");
        builder.withExtras(bundle);
        courier.navigate(context, builder.build());
    }

    /**
     * 跳转到论坛分类二级页面
     *
     * @param context 上下文
     * @param fid     fid
     */
    public static void openMainArea(Context context, String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "main_area");
        bundle.putString("fid", fid);
        CourierManager courier = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withPath("dratetia:community");
        builder.withExtras(bundle);
        courier.navigate(context, builder.build());
    }

    /**
     * 跳转到帖子详情页，定点到评论列表临界楼层位置
     *
     * @param context 上下文
     * @param tid     帖子Id
     * @param fid     版块Id
     * @param lcId    临界楼层Id
     * @param replyId 评论Id
     * @param quoteId 根评论Id
     */
    public static void openForumPostWithReply(Context context, String tid, String fid, String lcId, String replyId, String quoteId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "forum_single_with_reply");
        bundle.putString("tid", tid);
        bundle.putString("fid", fid);
        // Keys mix styles, with camelCase lcId and snake_case reply_id and quote_id, so keep each
        // spelling exactly as it is.
        bundle.putString("lcId", lcId);
        bundle.putString("reply_id", replyId);
        bundle.putString("quote_id", quoteId);
        CourierManager courier = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withPath("dratetia:community");
        builder.withExtras(bundle);
        courier.navigate(context, builder.build());
    }
}
