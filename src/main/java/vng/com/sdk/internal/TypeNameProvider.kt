package vng.com.sdk.internal

import android.view.View

/**
 * A linking screen: the name of the account type being linked, shown in its title, and the button
 * that ends it. An implementer overrides [actionButton] or [submitButton]; the other one is the
 * same view.
 */
interface TypeNameProvider {
    val typeName: String

    val actionButton: View get() = submitButton

    val submitButton: View get() = actionButton
}
