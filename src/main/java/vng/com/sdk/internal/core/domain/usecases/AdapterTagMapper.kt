/*
 * Function object that maps an IronAdapter to its tag as a CharSequence.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.core.data.models.IronAdapter

internal object AdapterTagMapper : Function1<IronAdapter, CharSequence> {
    override fun invoke(adapter: IronAdapter): CharSequence = adapter.tag
}
