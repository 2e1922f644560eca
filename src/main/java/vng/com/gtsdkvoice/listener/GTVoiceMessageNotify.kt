/*
 * Keeps the deprecated type usable; it adds no members, so implementations work wherever
 * VoiceMessageNotify is expected.
 */
package vng.com.gtsdkvoice.listener

import vng.com.sdk.core.interfaces.VoiceMessageNotify

@Deprecated(message = "GTVoiceMessageNotify will be remove", replaceWith = ReplaceWith("VoiceMessageNotify", "vng.com.sdk.core.interfaces"))
/** Legacy name of [VoiceMessageNotify]. */
interface GTVoiceMessageNotify : VoiceMessageNotify
