/*
 * Gson always reads this response through MainFlowTypeAdapter, because of the JsonAdapter
 * annotation.
 */
package cn.branonex.newenergycar.model.main;

import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.TopicPage;
import cn.branonex.newenergycar.model.intercept.MainFlowTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(MainFlowTypeAdapter.class)
public class MainFlowResponse extends DataResponse<TopicPage<Object>>{
}
