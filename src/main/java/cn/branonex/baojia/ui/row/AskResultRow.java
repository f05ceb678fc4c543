/*
 * Shows a single result message in a list row. The text comes from the binder instance rather than
 * from the bound item, so every row this binder draws shows the same message.
 */
package cn.branonex.baojia.ui.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;

public class AskResultRow extends ItemViewBinder<AskResultRow.AskResultItem, AskResultRow.AskResultViewHolder> {

    static class AskResultViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        AskResultViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.result_content);
        }
    }

    /**
     * The only constructor always replaces this initial value, so the text shown is whatever the
     * caller passed in.
     */
    private String content = "免费询价成功";

    public AskResultRow(String content) {
        this.content = content;
    }

    @NonNull
    @Override
    protected AskResultViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bj_row_headview_ask_result, parent, false);
        return new AskResultViewHolder(view);
    }

    @Override
    protected void onBindViewHolder2(@NonNull AskResultViewHolder holder, @NonNull AskResultItem item) {
        // The item is ignored; the text comes from the binder-wide field set in the constructor.
        holder.contentView.setText(content);
    }


    /**
     * This class has no fields, so an instance only stands for one result row of this type.
     */
    public static class AskResultItem {


    }
}
