/*
 * Observer whose onChanged ignores every BaseResponse, so observing with it only registers an
 * observer.
 */
package com.dratetia.libries.clvideolist

import androidx.lifecycle.Observer
import com.dratetia.libraries.clcommunity.model.response.BaseResponse

internal object NoOpObserver : Observer<BaseResponse> {
    override fun onChanged(value: BaseResponse?) {
    }

}
