package vng.com.sdk.internal

import android.content.res.Resources
import java.net.InetAddress
import kotlin.math.roundToInt

/**
 * Sizes in dp turned into pixels of the device's display, and the address helper the network
 * code uses.
 */
object Dimens {

    /** [value] dp in pixels at the display's density, e.g. 320 at density 2.0 gives 640. */
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).roundToInt()

    fun dpToPx(value: Int): Int = dp(value)

    /**
     * The IPv4 address held in [ip] with its lowest byte first, as WifiManager reports it; e.g.
     * 0x0201A8C0 is 192.168.1.2.
     */
    fun formatIp(ip: Int): InetAddress = InetAddress.getByAddress(
        byteArrayOf(ip.toByte(), (ip shr 8).toByte(), (ip shr 16).toByte(), (ip shr 24).toByte())
    )
}

val Int.dp: Int get() = Dimens.dp(this)

fun Int.dpToPx(): Int = Dimens.dp(this)
