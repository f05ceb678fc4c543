/*
 * ViewModel holding one observable selected position, which survives configuration changes for its
 * observers.
 */
package com.branonex.libries.topic.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TopicViewModel extends ViewModel {

    public MutableLiveData<Integer> selectedPosition = new MutableLiveData<>();

}
