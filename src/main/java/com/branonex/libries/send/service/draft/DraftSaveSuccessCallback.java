/*
 * Draft callback whose success result is fixed to a SuccessModel.
 */
package com.branonex.libries.send.service.draft;

import com.branonex.libries.send.model.callback.SuccessModel;

public interface DraftSaveSuccessCallback extends DraftCallback<SuccessModel> {

}
