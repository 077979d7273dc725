package pon.photo.pongallery;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: {@code new TypeToken<ArrayList<pictureFacer>>() {}.getType()} gives
 * ArrayList&lt;pictureFacer&gt;.
 */
public abstract class TypeToken<T> {

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
