/*
 * Keeps the deprecated type usable; it adds no members, so implementations work wherever
 * VoiceChatNotify is expected.
 */
package vng.com.gtsdkvoice.listener

import vng.com.sdk.core.interfaces.VoiceChatNotify

@Deprecated(message = "GTVoiceChatNotify will be remove", replaceWith = ReplaceWith("VoiceChatNotify", "vng.com.sdk.core.interfaces"))
/** Legacy name of [VoiceChatNotify]. */
interface GTVoiceChatNotify : VoiceChatNotify
