/*
 * Stand-in for the protection's string table, whose real body is native code that can't be had here.
 * It decodes nothing: each id gives a neutral token of its own ("s" and the id; the same id always the
 * same token). The only values of our own are those that must point at this machine's stand-ins
 * (server addresses, native library names): strings.properties beside this class maps those ids, and
 * the system property app.guard.strings may name another file of the same form.
 */
package app.guard;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class NativeCrypto {
    private static final Properties OWN = new Properties();

    static {
        String file = System.getProperty("app.guard.strings");
        try (InputStream in = file != null ? new FileInputStream(file)
                : NativeCrypto.class.getResourceAsStream("strings.properties")) {
            if (in != null) OWN.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private NativeCrypto() {
    }

    public static String htr(int id) {
        return OWN.getProperty(Integer.toString(id), "s" + id);
    }

    public static String decrypt(int id) {
        return htr(id);
    }

    public static String decode(int id) {
        return htr(id);
    }

    public static String getString(int id) {
        return htr(id);
    }

    /** Fills the static String fields of type, in declaration order, with the strings first..last. */
    public static void pqvdq(Class<?> type, int first, int last) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int mods = field.getModifiers();
            if (Modifier.isStatic(mods) && !field.isSynthetic() && field.getType() != type
                    && !field.getName().equals("INSTANCE") && !field.getName().equals("Companion")) {
                fields.add(field);
            }
        }
        for (int id = first; id <= last && id - first < fields.size(); id++) {
            Field field = fields.get(id - first);
            if (field.getType() == String.class) {
                StaticFields.put(field, htr(id));
            }
        }
    }

    public static void initFields(Class<?> type, int first, int last) {
        pqvdq(type, first, last);
    }

    public static void registerClass(Class<?> type, int first, int last) {
        pqvdq(type, first, last);
    }

    public static void prepare(Class<?> type, int first, int last) {
        pqvdq(type, first, last);
    }

    public static void loadStrings(Class<?> type, int first, int last) {
        pqvdq(type, first, last);
    }

    public static void initStrings(Class<?> type, int first, int last) {
        pqvdq(type, first, last);
    }

    public static void initStaticFields(Class<?> type, int first, int last) {
        pqvdq(type, first, last);
    }

    public static void fillStrings(Class<?> type, int first, int last) {
        pqvdq(type, first, last);
    }

    public static void bindStrings(Class<?> type, int first, int last) {
        pqvdq(type, first, last);
    }

    public static void decryptFields(Class<?> type, int first, int last) {
        pqvdq(type, first, last);
    }
}
