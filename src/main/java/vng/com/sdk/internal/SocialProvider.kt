package vng.com.sdk.internal

/**
 * Creates the SocialView that serves one SocialType.
 */
interface SocialProvider {
    fun <T : SocialView> createProvider(): T
}
