/*
 * Reads the main feed JSON by hand into a MainFlowResponse. It takes the response code and, on
 * success, turns each entry of data.data into a typed model picked by its "type" field, keeping
 * the paging cursor "pos". Entries it cannot map are dropped. On a non-success code it keeps the
 * message and sets an empty page. Any parsing failure is rethrown as an IOException.
 */
package cn.branonex.newenergycar.model.intercept;

import cn.branonex.newenergycar.model.TopicPage;
import cn.branonex.newenergycar.model.main.OperateTopicModel;
import cn.branonex.newenergycar.model.main.MainFlowResponse;
import cn.branonex.newenergycar.model.main.MainInfoModel;

import com.dratetia.support.cldata.GsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主列表数据拦截
 */
public class MainFlowTypeAdapter extends TypeAdapter<MainFlowResponse> {

    /**
     * Maps one feed entry to a model by its integer "type": 1 gives MainInfoModel and 2 gives
     * OperateTopicModel. Other types, a missing "type" or a failed conversion all return null,
     * because every exception is swallowed here.
     */
    private Object parsObject(JsonObject conent) {
        Object model = null;
        try {
            int type = conent.get("type").getAsInt();
            switch (type) {
                case 1: //资讯类
                    model = GsonProvider.getGson().fromJson(conent, MainInfoModel.class);
                    break;
                case 2://运营自主发帖
                    model = GsonProvider.getGson().fromJson(conent, OperateTopicModel.class);
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
        return model;
    }

    @Override
    public void write(JsonWriter out, MainFlowResponse value) {
    }

    @Override
    public MainFlowResponse read(JsonReader in) throws IOException {
        MainFlowResponse response = new MainFlowResponse();
        try {
            // Parses the whole response into a tree first, so fields can be checked in any order
            // before any model is built.
            JsonElement rootElement = new JsonParser().parse(in);
            JsonObject info = rootElement.getAsJsonObject();
            int code = info.get("code").getAsInt();
            response.setCode(code);
            if (code == 1) {
                JsonObject datObj = info.getAsJsonObject("data");
                // If "data" is absent on success, no page is set and getData stays at whatever
                // DataResponse starts with.
                if (datObj != null) {
                    TopicPage<Object> dataPage = new TopicPage<>();
                    JsonArray contents = datObj.getAsJsonArray("data");
                    List<Object> topics = new ArrayList<>();
                    if (contents != null) {
                        // Entries are handled one by one, so a bad entry is skipped and does not
                        // stop the rest. For example, types [1, 3, 2] give a list of two models.
                        for (int i = 0; i < contents.size(); i++) {
                            JsonObject conent = contents.get(i).getAsJsonObject();
                            Object model = parsObject(conent);
                            if (model != null) {
                                topics.add(model);
                            }
                        }
                    }
                    // The topic list is always set, even when it is empty or "data.data" is
                    // missing.
                    dataPage.setTopic(topics);
                    JsonElement posElement = datObj.get("pos");
                    if (posElement != null) {
                        dataPage.setPos(posElement.getAsString());
                    }
                    response.setData(dataPage);
                }
            } else {
                JsonElement msgElement = info.get("msg");
                if (msgElement != null) {
                    response.setMsg(msgElement.getAsString());
                }
                // Failed responses still get an empty page rather than no page.
                response.setData(new TopicPage<>());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new IOException(throwable);
        }
        return response;
    }
}
