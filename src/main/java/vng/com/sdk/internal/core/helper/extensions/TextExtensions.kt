package vng.com.sdk.internal.core.helper.extensions

import android.util.Patterns

/**
 * True when the text holds something other than whitespace; null, empty and blank text have no
 * text. Every other test below is this one under the name its callers use.
 */
fun CharSequence?.hasText(): Boolean = !isNullOrBlank()

fun CharSequence?.hasContent(): Boolean = hasText()

fun CharSequence?.isFilled(): Boolean = hasText()

@JvmName("isFilledText")
fun isFilled(text: CharSequence?): Boolean = text.hasText()

fun CharSequence?.isNotBlankText(): Boolean = hasText()

fun CharSequence?.isNotEmptyText(): Boolean = hasText()

fun CharSequence?.isNotEmpty(): Boolean = hasText()

fun CharSequence?.isNotNullOrBlank(): Boolean = hasText()

fun CharSequence?.isNotNullOrEmpty(): Boolean = hasText()

fun CharSequence?.isPresent(): Boolean = hasText()

fun CharSequence?.isValid(): Boolean = hasText()

fun CharSequence?.isEmptyText(): Boolean = !hasText()

fun CharSequence?.isBlankOrEmpty(): Boolean = !hasText()

fun CharSequence?.isBlankText(): Boolean = !hasText()

fun CharSequence?.isMissing(): Boolean = !hasText()

/**
 * Runs [onInvalid] when the text is missing, e.g. a blank result key.
 */
inline fun CharSequence?.validate(onInvalid: () -> Unit) {
    if (!hasText()) onInvalid()
}

/**
 * The result of [transform] on the text, or null when there is no text.
 */
inline fun <R> String?.mapIfPresent(transform: (String) -> R): R? =
    if (this != null && hasText()) transform(this) else null

/**
 * This value when it passes [predicate], otherwise null; null stays null.
 */
inline fun String?.nameFrom(predicate: (String) -> Boolean): String? = this?.takeIf(predicate)

/**
 * The text without surrounding whitespace; null gives an empty string.
 */
fun String?.normalize(): String = this?.trim().orEmpty()

fun String.normalizeUrl(): String = normalize()

fun String.toKey(): String = normalize()

/**
 * "true" or "false" in any case, with surrounding whitespace ignored; anything else, null
 * included, gives null.
 */
fun String?.toBooleanValue(): Boolean? = this?.trim()?.lowercase()?.toBooleanStrictOrNull()

fun String?.parseMap(): Boolean? = toBooleanValue()

/**
 * True for text that is an email address once trimmed.
 */
internal fun CharSequence?.isEmailAddress(): Boolean =
    this != null && hasText() && Patterns.EMAIL_ADDRESS.matcher(trim()).matches()
