/*
 * Shows an about page URI, built from InternalConfiguration.aboutPageDomain plus a
 * NativeCrypto.htr string, in a Custom Tab.
 */
package vn.com.quadeno.gg.ggsigninsdk.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.guard.NativeCrypto
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration

internal class AboutPage(private val context: Context) {


    fun open() {
        val uri: Uri = Uri.parse(InternalConfiguration.aboutPageDomain + NativeCrypto.htr(16970))
        // If the Custom Tab throws anything, a plain Intent is tried instead, and any failure of
        // that Intent reaches the caller.
        try {
            CustomTabsIntent.Builder()
                .build().apply {
                    launchUrl(context, uri)
                }
        } catch (_: Throwable) {
            context.startActivity(Intent(NativeCrypto.htr(16971), uri))
        }
    }
}
