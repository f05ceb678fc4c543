/*
 * A clickable row inflated from a layout that holds a tag label and a content text. The content is
 * rendered from HTML, the tag gets an outline and colours parsed from strings at runtime, and a
 * tap hands the stored jump URL to UrlRouter. The URL used on tap is whatever setJumpUrl last
 * stored, which is null before any call.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.branonex.baojia.R;
import cn.branonex.baojia.utils.UrlRouter;

/**
 * 热门综述和圈子的view
 */

public class HotTagView extends LinearLayout implements View.OnClickListener {

    private TextView tagView, contentView;
    private String jumpUrl;

    public HotTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setClickable(true);
        setOnClickListener(this);
        setBackgroundResource(R.drawable.bj_shape_item_white);
        // With attachToRoot true, inflate returns this view itself, so the tag and content views
        // are found among its own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bj_widget_hot_tag, this, true);
        tagView = view.findViewById(R.id.bj_hot_tag);
        contentView = view.findViewById(R.id.bj_hot_content);
    }

    @Override
    public void onClick(View view) {
        UrlRouter.openRoute(getContext(), jumpUrl, null);
    }

    public void setHotContentText(String content) {
        // Html.fromHtml interprets markup in the content, so tags such as bold appear as styling
        // rather than as literal text.
        contentView.setText(Html.fromHtml(content));
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void updateTag(String tagText, String textColor, String bdColor) {
        if (TextUtils.isEmpty(tagText)) {
            tagView.setVisibility(GONE);
        }else {
            GradientDrawable drawable = new GradientDrawable();
            // The radius of 6 and the stroke of 4 are raw pixels, not dp.
            drawable.setCornerRadius(6);
            try {
                // Color.parseColor throws on a malformed string. Both parses share one try block,
                // so a bad border colour also skips the text colour, while the background and text
                // below are still applied.
                drawable.setStroke(4, Color.parseColor(bdColor));
                tagView.setTextColor(Color.parseColor(textColor));
            }catch (Exception e) {
                e.printStackTrace();
            }
            tagView.setBackgroundDrawable(drawable);
            tagView.setText(tagText);
            tagView.setVisibility(VISIBLE);
        }
    }

}
