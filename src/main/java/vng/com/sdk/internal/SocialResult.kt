package vng.com.sdk.internal

/**
 * The answer of the server to a receipt verification (AccountUseCase.queryItem). Its outcome is
 * carried by the Resource around it: code 1 means verified, any other code a rejected receipt
 * with the Resource's message.
 */
class SocialResult
