package cn.branonex.baojia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

/** Views of one owner review row (layout bj_row_praise_owner). */
public class OwnerPraiseHolder extends RecyclerView.ViewHolder {
    public ImageView avatarView;
    public TextView nickView;
    public TextView carNameView;
    public ImageView brandLogoView;
    public TextView commentView;
    public TextView expandView;
    public TextView timeView;
    public TextView rateTagsView;

    public OwnerPraiseHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.bj_praise_owner_avatar);
        nickView = itemView.findViewById(R.id.bj_praise_owner_nick);
        carNameView = itemView.findViewById(R.id.bj_praise_owner_car_name);
        brandLogoView = itemView.findViewById(R.id.bj_praise_owner_brand_logo);
        commentView = itemView.findViewById(R.id.bj_praise_owner_comment);
        expandView = itemView.findViewById(R.id.bj_praise_owner_expand);
        timeView = itemView.findViewById(R.id.bj_praise_owner_time);
        rateTagsView = itemView.findViewById(R.id.bj_praise_owner_rate_tags);
    }
}
