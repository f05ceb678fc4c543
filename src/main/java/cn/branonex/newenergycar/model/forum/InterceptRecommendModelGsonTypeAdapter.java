package cn.branonex.newenergycar.model.forum;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter for MainRecommendModel. It writes type and data, and reads that shape back; any
 * other object is read as a type-4 topic.
 */
public class InterceptRecommendModelGsonTypeAdapter extends TypeAdapter<MainRecommendModel> {
    @Override
    public void write(JsonWriter out, MainRecommendModel value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // Write errors are printed and swallowed, so endObject still runs.
        try {
            out.name("type").value(value.getType());
            // Data JSON
            out.name("data");
            ((TypeAdapter) new Gson().getAdapter(value.getData().getClass())).write(out, value.getData());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        out.endObject();
    }

    @Override
    public MainRecommendModel read(JsonReader in) {
        JsonElement element = new JsonParser().parse(in);
        // Throws unless the top-level value is a JSON object.
        JsonObject object = element.getAsJsonObject();
        // The {"type", "data"} shape that write gives is unwrapped; any other object is itself a
        // type-4 topic, whose own "type" is the topic's and not the model's.
        boolean wrapped = object.has("data");
        JsonElement topic = wrapped ? object.get("data") : element;
        int type = wrapped && object.has("type") ? object.get("type").getAsInt() : 4;
        return new MainRecommendModel<>(type, new Gson().fromJson(topic, ForumTopicModel.class));
    }
}
