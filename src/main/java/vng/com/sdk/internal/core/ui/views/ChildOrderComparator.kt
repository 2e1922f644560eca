package vng.com.sdk.internal.core.ui.views

import vng.com.sdk.internal.core.data.models.EventButtonChildData

/**
 * Orders an event button's children by their index, lowest first.
 */
class ChildOrderComparator : Comparator<EventButtonChildData> {
    override fun compare(first: EventButtonChildData, second: EventButtonChildData): Int =
        first.getIndexValue().compareTo(second.getIndexValue())
}
