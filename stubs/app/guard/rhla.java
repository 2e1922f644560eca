/*
 * Stand-in for the protection's second string table; one table with NativeCrypto here, so an id gives
 * the same neutral token through either (see NativeCrypto).
 */
package app.guard;

public final class rhla {
    private rhla() {
    }

    public static String htr(int id) {
        return NativeCrypto.htr(id);
    }

    public static void pqvdq(Class<?> type, int first, int last) {
        NativeCrypto.pqvdq(type, first, last);
    }
}
