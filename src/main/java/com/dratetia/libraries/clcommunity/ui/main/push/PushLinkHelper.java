/*
 * Flattens a list of recommend entries into their data objects for push display, editing links on
 * the models in place. Type 2 entries that hold a MainExerciseModel get their activity links
 * tagged through appendActivityFrom with activity_from=1. Type 4 entries that hold a
 * MainTopicModel get src_url rebuilt with push_from=1.
 */
package com.dratetia.libraries.clcommunity.ui.main.push;

import com.dratetia.libraries.clcommunity.model.detail.ActivityItem;
import com.dratetia.libraries.clcommunity.model.detail.MainExerciseModel;
import com.dratetia.libraries.clcommunity.model.detail.MainRecommendModel;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.support.clutils.util.ClutilsCheck;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PushLinkHelper {

    @NotNull
    public static List<Object> prepareForPush(@NotNull List<MainRecommendModel> members) {
        List<Object> items = new ArrayList<>();
        if (ClutilsCheck.isEmpty(members)) {
            return items;
        }
        for (int i = 0; i < members.size(); i++) {
            MainRecommendModel item = members.get(i);

            if (item.getType() == 2
                    && item.getData() instanceof MainExerciseModel) {
                MainExerciseModel exercise = (MainExerciseModel) item.getData();
                if (exercise.getActivity() != null && !exercise.getActivity().isEmpty()) {
                    appendActivityFrom(exercise.getActivity(), 1);
                }
            }

            // 计算活动和广告的来源
            if (item.getType() == 4
                    && item.getData() instanceof MainTopicModel) {
                BaseMainModel ad = (MainTopicModel) item.getData();
                // The separator is chosen from the current src_url, but the new value starts from
                // getFinalLink(): if src_url is "a?x=1", the result is getFinalLink() +
                // "&push_from=1".
                if (ad.src_url.contains("?")) {
                    ad.src_url = String.format("%s&push_from=1", ad.getFinalLink());
                } else {
                    ad.src_url = String.format("%s?push_from=1", ad.getFinalLink());
                }
            }

            // Data is appended for every entry, including other types, so the result has one item
            // per input entry.
            items.add(item.getData());
        }

        return items;
    }

    public static void appendActivityFrom(@NotNull List<ActivityItem> activities, int fromPage) {
        if (activities.isEmpty()) return;
        for (ActivityItem activity : activities) {
            // Links change in place: "t/5" becomes "t/5?activity_from=1&push_from=1" and "t/5?a=b"
            // becomes "t/5?a=b&activity_from=1&push_from=1"; a second call appends the parameters
            // again.
            if (activity.getLink().contains("?")) {
                activity.setLink(activity.getLink() + "&activity_from=" + fromPage + "&push_from=1");
            } else {
                activity.setLink(activity.getLink() + "?activity_from=" + fromPage + "&push_from=1");
            }
        }
    }
}
