/*
 * A ViewModel exposing one mutable LiveData integer that observers can share.
 */
package com.branonex.libries.topic.util.prefs;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ContentViewModel extends ViewModel {

    public MutableLiveData<Integer> intData = new MutableLiveData<>();

}
