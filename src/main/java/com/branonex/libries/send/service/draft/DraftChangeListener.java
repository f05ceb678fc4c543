/*
 * Callback receiving a forum draft together with a string-to-string map.
 */
package com.branonex.libries.send.service.draft;

import com.branonex.libries.send.draft.model.ForumDraftModel;

import java.util.Map;

public interface DraftChangeListener {

    void onDraftChanged(ForumDraftModel draft, Map<String,String> map);

}
