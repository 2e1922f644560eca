package vng.com.sdk.internal

/**
 * Finishes the string forms of the models: what the builder holds, then the value, then the
 * closing character. A null value is written as "null".
 */
object StringFormatter {
    fun appendAndBuild(builder: StringBuilder, value: Any?, end: Char): String =
        builder.append(value).append(end).toString()

    fun format(builder: StringBuilder, value: Any?, end: Char): String = appendAndBuild(builder, value, end)
}
