/*
 * A RelativeLayout that collects poll options, either as free texts or as car models, and shows
 * them in a RecyclerView through SendRankAdapter. voteMode records which kind is active. The vote
 * button sets text mode and opens EditRankActivity with the current texts. The car-type button
 * sets car mode and passes the joined car ids to the SendManager callback. onActivityResult reads
 * the returned extra for the active mode; the view registers with the default EventBus on creation
 * and unregisters only in reset.
 */
package com.branonex.libries.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.ClutilsCheck;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.topic.EditRankActivity;
import com.branonex.libries.topic.compose.ForumCarProvider;
import com.branonex.libries.topic.widget.adapter.SendRankAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class SendRankView extends RelativeLayout {

    SendRankAdapter adapter;
    RecyclerView recyclerView;
    private TextView carTypeButton;
    private TextView voteButton;

    private List<ForumCarModel> voteCars = new ArrayList<>();
    private List<String> voteTexts = new ArrayList<>();
    private VoteCountListener changeListener;
    /**
     * 0 means text options and 1 means car options; getVoteCount and onActivityResult branch on
     * it.
     */
    private int voteMode;

    public SendRankView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SendRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        EventBus.getDefault().register(this);
        LayoutInflater.from(getContext()).inflate(R.layout.cs_send_rank_view, this, true);
        carTypeButton = (TextView) findViewById(R.id.cs_send_car_type);
        voteButton = (TextView) findViewById(R.id.cs_send_normal);
        recyclerView = (RecyclerView) findViewById(R.id.cs_send_view_rank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SendRankAdapter(getContext());
        // The adapter gets the same list objects this view fills, so the setters clear and refill
        // them in place.
        adapter.setCarModels(voteCars);
        adapter.setTextItems(voteTexts);
        recyclerView.setAdapter(adapter);
        carTypeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCarIds();
            }
        });
        voteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text mode is set before launching, so the returned result is read as text.
                voteMode = 0;
                Activity activity = (Activity) getContext();
                // In a FragmentActivity the editor is started from the fragment in cs_container;
                // otherwise it is started from the Activity, which assumes an Activity context.
                if (activity instanceof FragmentActivity) {
                    FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                    Fragment fragment = manager.findFragmentById(R.id.cs_container);
                    EditRankActivity.start(fragment, voteTexts);
                } else {
                    EditRankActivity.start((Activity) getContext(), voteTexts);
                }
            }
        });
        // The list stays hidden until the wrapped listener reports a count above zero.
        recyclerView.setVisibility(GONE);
    }

    public void setVoteTexts(List<String> voteTexts) {
        this.voteTexts.clear();
        this.voteTexts.addAll(voteTexts);
        voteMode = 0;
        adapter.setTextItems(this.voteTexts);
        adapter.notifyDataSetChanged();
        if (changeListener != null) {
            // Only a registered listener is told the new count; the wrapper also toggles the
            // list's visibility.
            changeListener.onCountChanged(this.voteTexts.size());
        }
    }

    public List<ForumCarModel> getVoteCars() {
        // Returns the live list, which later setters and reset change.
        return voteCars;
    }

    public int getVoteCount() {
        if (voteMode == 1) {
            return voteCars.size();
        } else {
            return voteTexts.size();
        }
    }

    public List<String> getVoteText() {
        return voteTexts;
    }

    @Subscribe
    public void onEvent(ForumCarProvider provider) {
        provider.getCarModels();
        throw null;
    }

    public void setOnChangeListener(final VoteCountListener listener) {
        changeListener = new VoteCountListener() {

            @Override
            public void onCountChanged(int size) {
                listener.onCountChanged(size);
                // The caller's listener runs first; then the list is shown for a positive size and
                // hidden for zero. The adapter receives the same wrapper.
                recyclerView.setVisibility(size > 0 ? View.VISIBLE : GONE);
            }
        };
        adapter.setRankListener(changeListener);
    }

    public void setVoteButtonVisible(boolean visible){
        if (ClutilsCheck.isNotNull(voteButton)) {
            voteButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public interface VoteCountListener {

        void onCountChanged(int size);
    }

    public void submitCarIds() {
        voteMode = 1;
        StringBuilder sb = new StringBuilder();
        int size = voteCars.size();
        // Ids are joined with commas and no trailing separator: ids 11, 12 and 13 give "11,12,13",
        // and no cars give an empty string.
        for (int i = 0; i < size; i++) {
            ForumCarModel carInfo = voteCars.get(i);
            sb.append(carInfo.getCar_id());
            if (i != size - 1) {
                sb.append(",");
            }
        }
        // Nothing is sent when SendManager has no callback.
        if (SendManager.getInstance().getCallback() != null){
            SendManager.getInstance().getCallback().onPublishFailed(getContext(), sb.toString());
        }
    }

    public void reset() {
        voteCars.clear();
        voteTexts.clear();
        // This is the only unregister for the registration done in initView.
        EventBus.getDefault().unregister(this);
    }

    public void setVoteCars(List<ForumCarModel> voteCars) {
        this.voteCars.clear();
        this.voteCars.addAll(voteCars);
        voteMode = 1;
        adapter.setCarModels(this.voteCars);
        adapter.notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onCountChanged(this.voteCars.size());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results change nothing. The extra that is read depends on voteMode: "cars" in
        // car mode and "text" otherwise.
        if (resultCode != Activity.RESULT_OK) return;
        if (voteMode == 1) {
            List<ForumCarModel> selectCars = data.getParcelableArrayListExtra("cars");
            setVoteCars(selectCars);
        } else {
            List<String> texts = data.getStringArrayListExtra("text");
            setVoteTexts(texts);
        }
    }
}
