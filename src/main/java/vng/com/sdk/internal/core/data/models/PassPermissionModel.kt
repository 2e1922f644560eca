package vng.com.sdk.internal.core.data.models

/**
 * A runtime permission the SDK asks for, with the API levels it applies to (-1 means unbounded)
 * and whether it counts as necessary.
 */
data class PassPermissionModel(
    val permissionName: String,
    val minSdk: Int,
    val maxSdk: Int,
    val isNecessary: Boolean,
) {
    /** The name the permission flow reads [isNecessary] by. */
    val isRequired: Boolean get() = isNecessary
}
