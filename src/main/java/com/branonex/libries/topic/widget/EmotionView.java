/*
 * Emoji picker that feeds a RichEditText set through setEmotionEditText. It builds one tab per
 * entry in tabIcons inside an EasyRadioGroup, separated by disabled dividers, above a seven-column
 * grid of emojis. Selecting a tab swaps the grid to the EmojiGroupMap.groups entry at that tab's
 * position; tapping an emoji inserts it, and the delete view backspaces. On creation the first tab
 * is selected and the first group shown.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.text.emoji.Emojicon;
import com.dratetia.libraries.clui.text.emoji.EmojiconHelper;
import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.compose.EmojiGroupMap;
import com.branonex.libries.topic.widget.adapter.EmotionAdapter;

public class EmotionView extends LinearLayout {
    private View rootView;
    private RichEditText editText;
    private RecyclerView emotionList;

    /**
     * Order must match EmojiGroupMap.groups, since a tab's index selects its group.
     */
    private int[] tabIcons = new int[] {
        R.drawable.cs_selector_generic_lian_icon,
        R.drawable.cs_selector_generic_che_icon,
        R.drawable.cs_selector_generic_lingdang_icon,
        R.drawable.cs_selector_generic_hua_icon,
        R.drawable.cs_selector_generic_d_icon,
    };

    /**
     * One dp in pixels; tab padding is built from multiples of it, so init sets it before any
     * createTab call.
     */
    private int spacing ;

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private EmotionAdapter emotionAdapter;

    private void init(Context context) {
        // Inflated without a parent, then added as this view's child by addView below.
        rootView = LayoutInflater.from(context).inflate(R.layout.cs_emotion, null);
        spacing = DensityUtils.dp2px(1.0F);

        emotionList = (RecyclerView) rootView.findViewById(R.id.cs_recyclerEmotion);
        EasyRadioGroup tabView = (EasyRadioGroup) rootView.findViewById(R.id.cs_emotion_icon_container);
        View deleteView = rootView.findViewById(R.id.cs_right_delete_view);

        for (int i = 0; i < tabIcons.length; i++) {
            LinearLayout emotionTab = createTab(tabIcons[i]);
            tabView.addView(emotionTab);
            // Dividers are disabled, so EasyRadioGroup skips them and the five tabs keep positions
            // 0 to 4.
            tabView.addView(createDivider());
        }
        // Needed because the tabs were added after the group's inflation had already collected its
        // children.
        tabView.bindClickListeners();

        addView(rootView);

        tabView.setCheckedListener(new EasyRadioGroup.OnCheckedListener() {
            @Override
            public void onChecked(View view, boolean isSelected, int position) {
                if (!isSelected) {
                    return;
                }

                // Detaching the adapter before replacing its data, then reattaching it, makes the
                // grid rebuild from scratch.
                emotionList.setAdapter(null);
                // emotionAdapter is created further down in init; this only runs on a later tab
                // click, once it exists.
                emotionAdapter.clear();
                emotionAdapter.setEmojis(EmojiGroupMap.groups.get(position));

                emotionList.setAdapter(emotionAdapter);
            }
        });

        // Backspace acts on editText, which is unset until setEmotionEditText is called.
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除图标
                EmojiconHelper.backspace(editText);
            }
        });
        // Marks tab 0 directly without a click, so the checked listener does not fire; group 0 is
        // loaded into the grid below instead.
        tabView.getChildAt(0).setSelected(true);

        emotionAdapter = new EmotionAdapter(new EmotionAdapter.OnEmotionClickListener() {
            @Override
            public void onEmojiClick(Emojicon emoji, int position) {
                EmojiconHelper.input(editText, emoji);
            }
        });
        // Seven emojis per row, with 5 dp of spacing between cells.
        emotionList.setLayoutManager(new GridLayoutManager(getContext(), 7));
        emotionList.addItemDecoration(new GridSpacingDecoration(DensityUtils.dp2px(5.0F)));
        emotionList.setAdapter(emotionAdapter);

        emotionAdapter.setEmojis(EmojiGroupMap.groups.get(0));
    }

    public void setEmotionEditText(RichEditText editText) {
        this.editText = editText;
    }

    private View createDivider() {
        ImageView view = new ImageView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT));
        // One pixel wide, full-height light gray line.
        view.setBackgroundColor(0xFFdddddd);
        view.setEnabled(false);
        return view;
    }

    public LinearLayout createTab(int icon) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(R.drawable.cs_selector_forum_emotion_bg);
        // Padding of 20 dp left and right and 10 dp top and bottom, computed from spacing.
        layout.setPadding(20 * spacing, 10 * spacing , 20 * spacing, 10 * spacing);
        layout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(icon);
        // The icon follows the tab's selected and pressed state, so selector drawables change with
        // the tab.
        imageView.setDuplicateParentStateEnabled(true);

        layout.addView(imageView);

        return layout;
    }
}
