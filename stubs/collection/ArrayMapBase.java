package collection;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the support library's simple array map: size and getOrDefault over its entries. */
public class ArrayMapBase {
    public int size;
    private final Map<Object, Object> entries = new LinkedHashMap<>();

    public void put(Object key, Object value) {
        entries.put(key, value);
        size = entries.size();
    }

    public Object getOrDefault(Object key, Object defaultValue) {
        return entries.containsKey(key) ? entries.get(key) : defaultValue;
    }
}
