/*
 * A ContentTopicFragment whose setupForm does nothing, so it builds no form.
 */
package cn.branonex.newenergycar.ui.feature;

import com.branonex.libries.topic.draft.ContentTopicFragment;

public class EmptyTopicList extends ContentTopicFragment {

    @Override
    protected void setupForm() {
    }
}
