package vng.com.sdk.core.interfaces

/** Receives the result of PASS.showUserNotification; the notification page reports like any shown page. */
interface UserNotificationListener : ShowPageListener
