/*
 * Binds each wallet record to a row showing its description, its creation time and a signed,
 * colored amount, and inflates item_wallet_record for each new row. A holder looks up its four
 * views once when it is created, and each bind only writes text and color into them.
 */
package cn.branonex.newenergycar.ui.user.reply;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.wallet.WalletResponse;

public class WalletRecordAdapter extends ItemViewBinder<WalletResponse.WalletData.WalletRecord, WalletRecordAdapter.WalletRecordHolder> {

    @Override
    protected void onBindViewHolder2(@NonNull WalletRecordHolder holder, @NonNull WalletResponse.WalletData.WalletRecord item) {
        // A null record leaves the recycled row showing whatever it was last bound to.
        if (item == null) return;

        holder.intro.setText(item.intro);
        holder.createTime.setText(item.createtime);
        try {
            // Only the exact type "add" gets the green color and a plus sign; any other type, null
            // included, is shown dark with a minus sign, so money "12.50" becomes "+12.50" or
            // "-12.50".
            if (TextUtils.equals(item.type, "add")) {
                holder.amount.setTextColor(Color.parseColor("#3CC144"));
                holder.amount.setText(String.format("+%s", item.money));
            } else {
                holder.amount.setTextColor(Color.parseColor("#030303"));
                holder.amount.setText(String.format("-%s", item.money));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    protected WalletRecordHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new WalletRecordHolder(inflater.inflate(R.layout.item_wallet_record, parent, false));
    }

    static class WalletRecordHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView intro;
        TextView createTime;
        TextView amount;

        WalletRecordHolder(@NonNull View itemView) {
            super(itemView);
            intro = itemView.findViewById(R.id.tv_record_intro);
            createTime = itemView.findViewById(R.id.tv_record_createtime);
            amount = itemView.findViewById(R.id.tv_record_money);
            container = itemView.findViewById(R.id.container_wallet_record);
        }
    }
}
