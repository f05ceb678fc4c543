/*
 * Turns follow and unfollow calls into one stream of results. Each call stores a uid in its own
 * input LiveData, and switchMap passes that uid to the repository. Both repository streams feed
 * one MediatorLiveData, so getResult observers see follow and unfollow results in the order they
 * arrive. On success, the stored following count is raised or lowered, and the returned uid and
 * count are posted through CommunityEvents.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import android.app.Application;

import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clcommunity.CommunityEvents;
import com.dratetia.libraries.clcommunity.extra.result.Resource;
import com.dratetia.libraries.clcommunity.extra.result.ViewState;
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs;

public class FollowViewModel extends AndroidViewModel {

    /**
     * Fully qualified because the repository class has the same simple name as this view model.
     */
    private com.dratetia.libraries.clcommunity.ui.detail.repository.FollowViewModel repository;
    private MutableLiveData<String> followInput;
    private MutableLiveData<String> unfollowInput;
    private MediatorLiveData<Resource<Pair<String, Integer>>> resultData;

    public FollowViewModel(Application application) {
        super(application);
        repository = new com.dratetia.libraries.clcommunity.ui.detail.repository.FollowViewModel();
        followInput = new MutableLiveData<>();
        unfollowInput = new MutableLiveData<>();
        resultData = new MediatorLiveData<>();
        // switchMap drops the previous follow request's LiveData when a new uid arrives, so only
        // the latest follow is forwarded; unfollow has its own input and is not cancelled by a
        // follow. Sources only run while resultData has an active observer.
        resultData.addSource(Transformations.switchMap(followInput, input -> repository.follow(input)), resource -> {
                    resultData.setValue(resource);
                    // Every resource is forwarded whatever its status; the stored count and the
                    // event change only on SUCCESS.
                    if (resource != null && resource.getStatus() == ViewState.Status.SUCCESS) {
                        UserInfoPrefs.incrementFollowing(getApplication());
                        cacheFollowCount(resource.getData());
                    }
                }
        );
        resultData.addSource(Transformations.switchMap(unfollowInput, input -> repository.unfollow(input)), resource -> {
                    resultData.setValue(resource);
                    if (resource != null && resource.getStatus() == ViewState.Status.SUCCESS) {
                        UserInfoPrefs.decrementFollowing(getApplication());
                        cacheFollowCount(resource.getData());
                    }
                }
        );
    }

    public void unfollowUser(String uid) {
        // LiveData setValue must be called on the main thread. Setting it again replaces the
        // pending unfollow request through switchMap.
        unfollowInput.setValue(uid);
    }

    public void followUser(String uid) {
        followInput.setValue(uid);
    }

    private void cacheFollowCount(Pair<String, Integer> data) {
        // A null pair or uid posts nothing, and a null count is posted as 0; for example, ("u1",
        // null) posts u1 with 0.
        if (data != null && data.first != null) {
            CommunityEvents.INSTANCE.postUid(data.first, data.second == null ? 0 : data.second);
        }
    }

    public LiveData<Resource<Pair<String, Integer>>> getResult() {
        return resultData;
    }

}
