/*
 * Keeps the deprecated package path compiling; it adds no members, so any implementation also
 * satisfies the current generic SocialListener.
 */
package vng.com.gtsdk.core.social

@Deprecated(
    message = "SocialListener will be remove",
    replaceWith = ReplaceWith(expression = "SocialListener", imports = ["vng.com.sdk.core.interfaces"])
)
/** Legacy name of [vng.com.sdk.core.interfaces.SocialListener]. */
interface SocialListener<T> : vng.com.sdk.core.interfaces.SocialListener<T>
