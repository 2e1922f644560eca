/*
 * View-model state for a paged list: it holds an optional search query and a page size. The page
 * size also serves as the request limit, and the query is read back from the SavedStateHandle when
 * state is restored.
 */
package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import app.guard.NativeCrypto
import javax.inject.Inject
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

class ListViewModel @Inject constructor() : UseCaseViewModel() {

    private var query: String? = null
    /**
     * Defaults to 20 and is returned unchanged by getLimit.
     */
    private var pageSize: Int = 20

    override fun getLimit(): Int = pageSize

    /**
     * No range check is made, so a zero or negative size reaches getLimit as given.
     */
    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    fun setQuery(query: String?) {
        this.query = query
    }

    fun getPageSize() = pageSize

    fun getQuery(): String? = query

    /**
     * Always reports more pages, so pagination stops only when the caller decides.
     */
    override fun hasMore(): Boolean = true

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        // Only the query is read here, and pageSize keeps whatever value it currently has.
        query = savedStateHandle.get<String>(NativeCrypto.htr(8311))
    }
}
