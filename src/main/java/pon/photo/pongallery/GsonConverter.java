package pon.photo.pongallery;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON conversion of the lists kept in preferences, done by Gson.
 */
public class GsonConverter {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
