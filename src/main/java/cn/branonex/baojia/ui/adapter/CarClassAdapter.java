/*
 * Renders the vehicle-class options of one filter group as grid cells, each with an icon chosen by
 * the model's value code and a label with its name. Tapping a cell flips the model's selected
 * flag, keeps selectedItems in step, and reports the whole selection under the key "model_level"
 * to the listener the parent adapter sets. Selection is stored in the models themselves, so a
 * freshly built instance reads back the same state; selectedItems is only this instance's running
 * list for reporting.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.FindCarContentModel;

import java.util.ArrayList;
import java.util.List;

public class CarClassAdapter extends RecyclerView.Adapter<CarClassAdapter.ClassItemHolder> {
    private Context context;
    /**
     * Replaced by the constructor argument, which may be null; getItemCount then reports 0, so no
     * cell is ever bound.
     */
    private List<FindCarContentModel> items = new ArrayList<>();
    /**
     * Starts with the models already flagged selected in the list, then follows toggles made
     * through this instance. The parent adapter builds a new instance on every bind.
     */
    private List<FindCarContentModel> selectedItems = new ArrayList<>();
    /**
     * The parent adapter's internal listener; while it is null, taps still change selection but
     * nothing is reported.
     */
    private FindCarFilterAdapter.FilterListener listener;

    public CarClassAdapter(Context ctx, List<FindCarContentModel> list) {
        context = ctx;
        this.items = list;
        // Seeds selectedItems from the flags so the first report after a tap includes earlier
        // choices, e.g. two models already selected plus one new tap gives a list of three.
        if (list != null) {
            for (FindCarContentModel m : list) {
                if (m.isSelected()) {
                    selectedItems.add(m);
                }
            }
        }
    }

    private FindCarContentModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ClassItemHolder holder, int position) {

        // Position indexes items directly; this grid has no header or footer cells.
        FindCarContentModel model = getItem(position);

        // getVal must not be null, or the switch throws. Any value not listed is bound
        // with no icon.
        switch (model.getVal()) {
            case "1":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_mini_sedan);
                bindClassItem(holder,model);
                break;
            case "2":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_micro_sedan);
                bindClassItem(holder, model);
                break;
            case "3":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_compact_sedan);
                bindClassItem(holder, model);
                break;
            case "4":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_mid_size_sedan);
                bindClassItem(holder, model);
                break;
            case "5":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_full_size_sedan);
                bindClassItem(holder, model);
                break;
            case "6":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_luxury);
                bindClassItem(holder, model);
                break;
            case "7":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_suv);
                bindClassItem(holder, model);
                break;
            case "8":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_mpv);
                bindClassItem(holder, model);
                break;
            case "9":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_sports);
                bindClassItem(holder, model);
                break;
            case "11":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_van);
                bindClassItem(holder, model);
                break;
            case "12":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_pickup);
                bindClassItem(holder, model);
                break;
            case "13":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_light_bus);
                bindClassItem(holder, model);
                break;
            case "15":
                holder.icon.setImageResource(R.drawable.bj_selector_find_car_truck);
                bindClassItem(holder, model);
                break;
            default:
                // Clears any icon left on a recycled holder, so a code missing from the cases
                // above, such as "10", shows no stale image.
                holder.icon.setImageDrawable(null);
                bindClassItem(holder, model);
                break;
        }
    }

    @Override
    public ClassItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row take layout params from its XML;
        // RecyclerView attaches the view itself.
        return new ClassItemHolder(LayoutInflater.from(context).inflate(R.layout.bj_find_car_class_item, parent, false));
    }

    /**
     * 绑定车级的数据
     *
     * @param classHolder adapter viewHolder
     * @param model 要绑定的数据
     */
    private void bindClassItem(ClassItemHolder classHolder, FindCarContentModel model) {
        classHolder.label.setText(model.getName());

        // Both views are set on every bind because holders are recycled; a cell reused from a
        // selected model would otherwise stay highlighted.
        if(model.isSelected()){
            classHolder.icon.setSelected(true);
            classHolder.label.setSelected(true);
        }else {
            classHolder.icon.setSelected(false);
            classHolder.label.setSelected(false);
        }

        // A new listener is set on each bind and captures this model; it reads isSelected at tap
        // time, so it toggles from the current state, not the state at bind.
        classHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.isSelected()) {
                    classHolder.label.setSelected(false);
                    classHolder.icon.setSelected(false);
                    model.setSelected(false);
                    // ArrayList.remove matches by equals and drops only the first match.
                    selectedItems.remove(model);
                    if(listener != null ){
                        // The same selectedItems object is passed on every call, so a receiver
                        // that keeps it sees later toggles as well.
                        listener.onConditionChanged("model_level",selectedItems);
                    }
                } else {
                    classHolder.label.setSelected(true);
                    classHolder.icon.setSelected(true);
                    model.setSelected(true);
                    selectedItems.add(model);
                    if(listener != null){
                        listener.onConditionChanged("model_level",selectedItems);
                    }
                }
            }
        });
    }

    public void setListener(FindCarFilterAdapter.FilterListener listener) {
        this.listener = listener;
    }

    static class ClassItemHolder extends RecyclerView.ViewHolder {
        private ImageView icon;   // item 的icon
        private TextView label;   // item 的label
        private LinearLayout container; // 容器

        ClassItemHolder(View itemView) {
            // Views are looked up once per inflated row and reused on every rebind.
            super(itemView);
            icon = itemView.findViewById(R.id.bj_find_car_grid_class_iv);
            label = itemView.findViewById(R.id.bj_find_car_grid_class_tv);
            container = itemView.findViewById(R.id.bj_find_car_grid_class_item);
        }
    }
}
