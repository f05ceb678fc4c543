/*
 * Rotates advert names in a ViewSwitcher, sliding a new text in every 4 seconds while attached.
 * setAds fills the ad list and reorders it from a stored ad id; attaching shows the current name
 * and starts a Handler loop in which showNext advances index and updateText writes the next name
 * into the newly shown view. Clicks open the URL of the ad at index modulo the list size, and
 * detaching stops the loop and stores an id for that position.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.praise2.CarTypeListFragment;
import cn.branonex.baojia.utils.LoanInfoStore;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.AdvertConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 文字链接滚动控件
 */
public class TextLinkSwitcherView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    private ArrayList<Advert> ads = new ArrayList<>();
    private TextView linkTextView;
    private int index = 0;
    private Handler handler = new Handler();

    public TextLinkSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    private void updateText() {
        // After showNext, getCurrentView is the incoming child, so the name lands in the view that
        // slides in.
        linkTextView = (TextView) getCurrentView().findViewById(R.id.textview_text_link);
        if (!ads.isEmpty()) {
            int i = index % ads.size();
            if (!ads.isEmpty()) {
                String name = ads.get(i).getName();
                if (!TextUtils.isEmpty(name)) {
                    linkTextView.setText(name);
                }

            }
        }
    }


    @Override
    public View makeView() {
        // setFactory calls this twice to create the two children the switcher alternates between.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bj_layout_text_link_switcher, this, false);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ads.isEmpty()) {
                    int i = index % ads.size();
                    Advert advert = ads.get(i);
                    UrlRouter.openRoute(getContext(), advert.getOpenURL(), "");
                }
            }
        });
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateText();
        startRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
        if (!ads.isEmpty()) {
            int i = index % ads.size();
            // Stores the AD_IDS entry at the current position, which setAds later turns back into
            // a start offset.
            LoanInfoStore.putString(getContext(), "lastAdId", CarTypeListFragment.AD_IDS[i]);
        }
    }

    @Override
    public void showNext() {
        index++;
        super.showNext();
    }

    private void initAnimations() {
        Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.bj_tips_slide_in_bottom);
        Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.bj_tips_slide_out_top);
        setInAnimation(animIn);
        setOutAnimation(animOut);
        setFactory(this);
    }

    private void scheduleNext() {
        // Clearing pending posts first keeps at most one runnable queued, even if startRotation
        // runs again.
        handler.removeCallbacksAndMessages(null);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                showNext();
                updateText();
                scheduleNext();
            }
        };
        handler.postDelayed(r, 4000);
    }

    public void setAds(AdvertConfig advertConfig) {
        String lastId = LoanInfoStore.getString(getContext(), "lastAdId", CarTypeListFragment.AD_IDS[0]);
        // This local offset is separate from the index field, which setAds leaves unchanged. The
        // stored id gives 0 for AD_IDS[0] or when nothing is stored, 1 for AD_IDS[1] and 2 for
        // anything else.
        int index = 0;
        if (!TextUtils.equals(lastId, CarTypeListFragment.AD_IDS[0])) {
            if (TextUtils.equals(lastId, CarTypeListFragment.AD_IDS[1])) {
                index = 1;
            } else {
                index = 2;
            }
        }

        Map<String, Advert> data = advertConfig.getData();
        Iterator<String> iterator = data.keySet().iterator();
        // Ads are appended in the map's key order, skipping those without a name; ads from earlier
        // calls stay in the list.
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (!TextUtils.isEmpty(data.get(next).getName())) {
                ads.add(data.get(next));
            }
        }

        // An offset past the end is reduced once: offset 2 with 2 ads becomes 0.
        if (index >= ads.size()) {
            index = ads.isEmpty() ? 0 : index - ads.size();
        }
        // Moves the first offset ads to the end, so offset 1 turns [a, b, c] into [b, c, a].
        for (int i = 0; i < index; i++) {
            Advert remove = ads.remove(0);
            ads.add(remove);
        }

        updateText();
    }

    public void stopRotation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void startRotation() {
        scheduleNext();
    }

}
