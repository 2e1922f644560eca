/*
 * Part of the stand-in for the protection's string table (see NativeCrypto): writes a static field,
 * final or not, as the native loaders do. Fields it can't set are left as they are.
 */
package app.guard;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

final class StaticFields {
    private static final sun.misc.Unsafe UNSAFE = unsafe();

    private StaticFields() {
    }

    private static sun.misc.Unsafe unsafe() {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (sun.misc.Unsafe) field.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    static void put(Field field, Object value) {
        try {
            if (!Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, value);
            } else if (UNSAFE != null) {
                UNSAFE.putObjectVolatile(UNSAFE.staticFieldBase(field), UNSAFE.staticFieldOffset(field), value);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // left as it is
        }
    }
}
