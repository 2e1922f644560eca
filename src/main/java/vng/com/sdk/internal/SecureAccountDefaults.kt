package vng.com.sdk.internal

/**
 * How an account is secured. [DEFAULT] is what a fresh [SecureInput] starts with; [TYPE] is the
 * email-and-password form with a confirmed password. The request sends [category]'s code.
 */
enum class SecureAccountDefaults(val category: Category) {
    DEFAULT(Category.ACCOUNT),
    TYPE(Category.EMAIL);

    /** The kind of credential; [code] is the lower-cased form the server receives. */
    enum class Category {
        ACCOUNT,
        EMAIL;

        val code: String
            get() = name
    }
}
