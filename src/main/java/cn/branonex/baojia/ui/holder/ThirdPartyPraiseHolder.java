package cn.branonex.baojia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.widget.LabelTextView;

/** Views of one third-party review row (layout bj_row_praise_third_party). */
public class ThirdPartyPraiseHolder extends RecyclerView.ViewHolder {
    public ImageView avatarView;
    public TextView nickView;
    public TextView carNameView;
    public TextView timeView;
    public TextView scoreView;
    public LabelTextView advantageView;
    public LabelTextView disadvantageView;
    public TextView purchaseCityView;
    public TextView purchasePriceView;

    public ThirdPartyPraiseHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.bj_praise_third_avatar);
        nickView = itemView.findViewById(R.id.bj_praise_third_nick);
        carNameView = itemView.findViewById(R.id.bj_praise_third_car_name);
        timeView = itemView.findViewById(R.id.bj_praise_third_time);
        scoreView = itemView.findViewById(R.id.bj_praise_third_score);
        advantageView = itemView.findViewById(R.id.bj_praise_third_advantage);
        disadvantageView = itemView.findViewById(R.id.bj_praise_third_disadvantage);
        purchaseCityView = itemView.findViewById(R.id.bj_praise_third_city);
        purchasePriceView = itemView.findViewById(R.id.bj_praise_third_price);
    }
}
