package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Keeps the generic type T of a subclass at run time, for JSON parsing. */
public abstract class TypeCapture<T> {
    public final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
}
