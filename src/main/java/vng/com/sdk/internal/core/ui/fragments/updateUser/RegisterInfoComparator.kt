package vng.com.sdk.internal.core.ui.fragments.updateUser

import vng.com.sdk.internal.core.data.models.RegisterExtInfo

/**
 * Orders the update-user form's rows by their index, lowest first.
 */
class RegisterInfoComparator : Comparator<RegisterExtInfo> {
    override fun compare(first: RegisterExtInfo, second: RegisterExtInfo): Int =
        first.getIndex().compareTo(second.getIndex())
}
