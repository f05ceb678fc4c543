/*
 * Converts a SectionModel to and from JSON by its type_name. write emits type_name, top_title,
 * more and data, writing a topic_friend list as its first element alone and handing other non-null
 * data to a new Gson. read parses the object into a tree, picks the element type of array data
 * from type_name, and wraps object data in a one-element list only for topic_friend. Every other
 * shape gives a SectionModel with null data.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.homepage.ButtonLink;
import com.dratetia.libraries.clcommunity.model.homepage.LinkImage;
import com.dratetia.libraries.clcommunity.model.homepage.SectionModel;
import com.dratetia.libraries.clcommunity.model.homepage.TopicUserList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 按 type_name 解析和写出首页模块数据
 */
public class InterceptMainModelGsonTypeAdapter extends TypeAdapter<SectionModel> {
    @Override
    public void write(JsonWriter out, SectionModel value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();

        // Failures in the field writes are caught and printed, so endObject below still runs and
        // no exception from them reaches the caller.
        try {
            out.name("type_name").value(value.type_name);
            // title is written under top_title, the key read takes it from.
            out.name("top_title").value(value.title);
            out.name("more").value(value.more);
            out.name("data");

            if (value.data == null) {
                out.nullValue();
            } else if ("topic_friend".equals(value.type_name)) {
                List<TopicUserList> lists = value.data;
                if (lists.size() > 0) {
                    TopicUserList userList = lists.get(0);
                    Gson gson = new Gson();
                    TypeAdapter<TopicUserList> adapter = gson.getAdapter(TopicUserList.class);
                    adapter.write(out, userList);
                } else {
                    // An empty list writes null, which read turns into a section with null data.
                    out.nullValue();
                }

            } else {
                // Serialized by the list's runtime class, so Gson gets no element type and works
                // from each element's own class.
                new Gson().toJson(value.data, value.data.getClass(), out);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        out.endObject();
    }

    @Override
    public SectionModel read(JsonReader in) throws IOException {
        // Parsing into a tree first lets type_name be read before data, whatever order the keys
        // arrive in.
        JsonParser parser = new JsonParser();
        JsonObject obj = parser.parse(in).getAsJsonObject();
        // type_name must be present: obj.get returns null for a missing key, and getAsString then
        // throws NullPointerException.
        String type_name = obj.get("type_name").getAsString();
        // top_title and more default to an empty string when absent, but an explicit JSON null
        // would make getAsString throw.
        String top_title = "";
        if (obj.has("top_title")) {
            top_title = obj.get("top_title").getAsString();
        }
        String more = "";
        if (obj.has("more")) {
            more = obj.get("more").getAsString();
        }

        List data;
        if (obj.has("data")) {
            JsonElement element = obj.get("data");
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                // Only banner and topic get typed elements, LinkImage and ButtonLink; each other
                // listed name parses into List<Object>, where Gson turns JSON objects into maps
                // and numbers into Double.
                if ("banner".equals(type_name)) {
                    data = new Gson().fromJson(array, new TypeToken<List<LinkImage>>() {}.getType());
                    return new SectionModel<LinkImage>(type_name, top_title, more, data);
                }
                if ("tool".equals(type_name)) {
                    data = new Gson().fromJson(array, new TypeToken<List<Object>>() {}.getType());
                    return new SectionModel<Object>(type_name, top_title, more, data);
                } else if ("topic".equals(type_name)) {
                    data = new Gson().fromJson(array, new TypeToken<List<ButtonLink>>() {}.getType());
                    return new SectionModel<ButtonLink>(type_name, top_title, more, data);
                } else if ("user".equals(type_name)) {
                    data = new Gson().fromJson(array, new TypeToken<List<Object>>() {}.getType());
                    return new SectionModel<Object>(type_name, top_title, more, data);
                } else if ("image_text".equals(type_name)) {
                    data = new Gson().fromJson(array, new TypeToken<List<Object>>() {}.getType());
                    return new SectionModel<Object>(type_name, top_title, more, data);
                } else if ("topic_ask".equals(type_name)) {
                    data = new Gson().fromJson(array, new TypeToken<List<Object>>() {}.getType());
                    return new SectionModel<Object>(type_name, top_title, more, data);
                } else if ("index_activity".equals(type_name)) {
                    data = new Gson().fromJson(array, new TypeToken<List<Object>>() {}.getType());
                    return new SectionModel<Object>(type_name, top_title, more, data);
                } else if ("topic_special".equals(type_name)) {
                    data = new Gson().fromJson(array, new TypeToken<List<Object>>() {}.getType());
                    return new SectionModel<Object>(type_name, top_title, more, data);
                } else if ("user_rank".equals(type_name) || "forum_rank".equals(type_name)) {
                    data = new Gson().fromJson(array, new TypeToken<List<Object>>() {}.getType());
                    return new SectionModel<Object>(type_name, top_title, more, data);
                } else if ("index_ask".equals(type_name)) {
                    data = new Gson().fromJson(array, new TypeToken<List<Object>>() {}.getType());
                    return new SectionModel<Object>(type_name, top_title, more, data);
                }
            } else if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                // Only topic_friend accepts object data, wrapped so data stays a List;
                // {"type_name":"topic_friend","data":{...}} yields data of size 1.
                if ("topic_friend".equals(type_name)) {
                    TopicUserList topicUserList = new Gson().fromJson(jsonObject, new TypeToken<TopicUserList>() {}.getType());
                    List<TopicUserList> userListList = new ArrayList<>();
                    userListList.add(topicUserList);
                    return new SectionModel<TopicUserList>(type_name, top_title, more, userListList);
                }

            }
        }

        // Reached when data is absent or JSON null, is an array with an unlisted type_name such as
        // topic_friend, or is an object for any other type_name; the section keeps its name and
        // titles.
        return new SectionModel<>(type_name, top_title, more, null);
    }
}
