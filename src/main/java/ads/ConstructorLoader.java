/*
 * Supplies a Constructor obtained by reflection; implementers may throw the lookup and invocation
 * exceptions declared.
 */
package ads;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public interface ConstructorLoader {
    Constructor loadConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
