/*
 * Exposes getCarModels, typed to return a list of ForumCarModel values, to the compose package.
 */
package com.branonex.libries.topic.compose;

import com.branonex.libries.send.model.ForumCarModel;

import java.util.List;

/**
 * 车型数据选择器
 */
public class ForumCarProvider {

    public List<ForumCarModel> getCarModels() {
        // 始终抛出 NullPointerException
        throw null;
    }
}
