package cn.branonex.newenergycar.model.forum;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter for MainRecommendModel. It writes type and data, and reads any object as a type-4
 * topic.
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
        element.getAsJsonObject();
        // Type is always 4. Any type key in the input is ignored.
        MainRecommendModel data = new MainRecommendModel<>(4, new Gson().fromJson(element, ForumTopicModel.class));
        return data;
    }
}
