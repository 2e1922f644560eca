package vng.com.sdk.core.enums

/** Which friends a Facebook invite targets: everyone, or only those who do not play the game yet. */
enum class SocialFriendType {
    ALL_USERS,
    APP_NON_USERS
}
