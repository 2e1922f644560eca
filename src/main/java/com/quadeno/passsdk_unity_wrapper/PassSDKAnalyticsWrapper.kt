/*
 * Turns calls that carry only strings and numbers into PASS and VGSDKAnalytics tracking calls.
 * Most methods decode a JSON text argument into a map with the shared CallbackPayload.gson. Some
 * then reshape it for the target, as a Bundle, an added key, an enum or a Currency. The result is
 * forwarded with the other arguments unchanged. Methods that forward to PASS first write their raw
 * arguments to the debug log under tag. Apart from tag the class keeps no state, so its methods
 * need no call order among themselves, and a JSON parse error is thrown before anything is sent.
 */
package com.quadeno.passsdk_unity_wrapper

import android.os.Bundle
import android.util.Log

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.google.gson.reflect.TypeToken
import com.quadeno.passsdk_unity_wrapper.model.WrapperAnalyticsPlatform

import java.util.Currency

import org.json.JSONException

import vng.com.sdk.PASS
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.VGSDKAnalyticsPlatform
import vng.com.sdk.core.data.models.VGSDKAnalyticsProvider
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork

import app.guard.rhla

class PassSDKAnalyticsWrapper {

    /**
     * Log tag for every Log.d call in this class; its text comes from rhla.htr(3095) and is read
     * once per instance, when the object is built.
     */
    val tag: String = rhla.htr(3095)

    /**
     * Sends a flat key/value event through PASS.sendLog. data must be a JSON object whose values
     * Gson can read as strings: numbers and booleans become their text, while nested objects or
     * arrays make fromJson throw. name is then stored into that same map.
     */
    @Throws(JSONException::class)
    fun dataPlatformCustomEvent(name: String, data: String) {
        // Logs the raw inputs before parsing, so malformed data still shows up in the debug log
        // just ahead of the exception.
        Log.d(tag, "${rhla.htr(3124)}$name${rhla.htr(3125)}$data")

        val type = object : TypeToken<HashMap<String, String>>() {}.type
        // A JSON null input makes fromJson return null, which fails the non-null HashMap
        // declaration with an exception instead of sending an empty event.
        val map: HashMap<String, String> = CallbackPayload.gson.fromJson(data, type)

        // The put happens after parsing, so if data already holds the key returned by
        // rhla.htr(3127), that value is replaced by name.
        map[rhla.htr(3127)] = name

        PASS.sendLog(map)
    }

    /**
     * PASS.firebaseCustomEvent takes a Bundle rather than a map, so data is copied into string
     * extras; every value arrives as a String, so numbers reach Firebase as text.
     */
    fun firebaseCustomEvent(eventName: String, data: String) {
        Log.d(tag, "${rhla.htr(3135)}$eventName${rhla.htr(3136)}$data")

        val type = object : TypeToken<Map<String, String>?>() {}.type
        val map: Map<String, String> = CallbackPayload.gson.fromJson(data, type)

        val bundle = Bundle()
        // Reading getValue for keys taken from the map itself cannot hit a missing key; each entry
        // becomes one putString, so {"a":"1","b":"2"} yields a two-entry Bundle.
        for (key in map.keys) {
            bundle.putString(key, map.getValue(key))
        }
        PASS.firebaseCustomEvent(eventName, bundle)
    }

    /**
     * Same JSON-to-Bundle conversion as firebaseCustomEvent, sent to PASS.facebookCustomEvent; a
     * change to the parsing in one should be mirrored in the other so both receive the same
     * fields.
     */
    fun
            facebookCustomEvent(eventName: String, data: String) {
        Log.d(tag, "${rhla.htr(3130)}$eventName${rhla.htr(3131)}$data")

        val type = object : TypeToken<Map<String, String>?>() {}.type
        val map: Map<String, String> = CallbackPayload.gson.fromJson(data, type)

        val bundle = Bundle()
        for (key in map.keys) {
            bundle.putString(key, map.getValue(key))
        }
        PASS.facebookCustomEvent(eventName, bundle)
    }

    /**
     * Values stay untyped, so AppsFlyer gets numbers, booleans and nested structures rather than
     * strings; Gson decodes every JSON number as Double, so {"count":3} arrives as 3.0.
     */
    fun appsFlyerCustomEvent(eventName: String, data: String) {
        Log.d(tag, "${rhla.htr(3108)}$eventName${rhla.htr(3109)}$data")

        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any?> = CallbackPayload.gson.fromJson(data, type)

        PASS.appsflyerCustomEvent(eventName, map)
    }

    /**
     * Reports ad revenue through PASS.logAdRevenue. mediationNetwork is an integer code translated
     * to the AppsFlyer MediationNetwork enum, currencyCode becomes a java.util.Currency, and
     * extData is decoded into string values.
     */
    fun appsFlyerAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: Int,
        currencyCode: String,
        eventRevenue: Double,
        extData: String
    ) {
        // All five inputs are joined with the same separator text from rhla.htr(3100).
        Log.d(
            tag,
            "${rhla.htr(3099)}$monetizationNetwork${rhla.htr(3100)}$mediationNetwork${rhla.htr(3100)}$currencyCode${rhla.htr(3100)}$eventRevenue${rhla.htr(3100)}$extData"
        )

        val type = object : TypeToken<HashMap<String, String>>() {}.type
        // extData is parsed before the code mapping and the currency lookup, so invalid JSON fails
        // first and nothing reaches PASS.
        val map: HashMap<String, String> = CallbackPayload.gson.fromJson(extData, type)

        // Starts as ironsource, so code 2, code 13 and any code outside 1–12 (0, negatives, 14 and
        // up) all report ironsource. For example, 3 gives applovinmax and 0 gives ironsource.
        var afMediationNetwork = MediationNetwork.ironsource
        when (mediationNetwork) {
            1 -> afMediationNetwork = MediationNetwork.googleadmob
            2 -> {
                afMediationNetwork = MediationNetwork.ironsource
            }
            3 -> afMediationNetwork = MediationNetwork.applovinmax
            4 -> afMediationNetwork = MediationNetwork.fyber
            5 -> afMediationNetwork = MediationNetwork.appodeal
            6 -> afMediationNetwork = MediationNetwork.Admost
            7 -> afMediationNetwork = MediationNetwork.Topon
            8 -> afMediationNetwork = MediationNetwork.Tradplus
            9 -> afMediationNetwork = MediationNetwork.Yandex
            10 -> afMediationNetwork = MediationNetwork.chartboost
            11 -> afMediationNetwork = MediationNetwork.Unity
            12 -> afMediationNetwork = MediationNetwork.customMediation
            // Code 13 only logs and keeps the default, so the log line shows 13 next to
            // ironsource, and ironsource is what gets sent.
            13 -> {
                Log.d(
                    tag,
                    "${rhla.htr(3101)}$mediationNetwork${rhla.htr(3102)}$afMediationNetwork${rhla.htr(3103)}"
                )
            }
        }
        // Currency.getInstance throws IllegalArgumentException when currencyCode is not an ISO
        // 4217 code ("USD" works, "usd" does not). This happens before logAdRevenue, so the event
        // is dropped along with the exception.
        val currencyObject = Currency.getInstance(currencyCode)
        PASS.logAdRevenue(
            monetizationNetwork,
            afMediationNetwork,
            currencyObject,
            eventRevenue,
            map
        )
    }


    /**
     * The four cdn and resource methods share one shape: log, decode data as an untyped JSON
     * object, then call the matching PASS tracking method. Which stage is reported depends on the
     * method called, not on anything in data.
     */
    fun cdnDownloadStart(data: String) {
        Log.d(tag, "${rhla.htr(3113)}$data")
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any?> = CallbackPayload.gson.fromJson(data, type)
        PASS.cdnDownloadStartTracking(map)
    }

    fun cdnDownloadComplete(data: String) {
        Log.d(tag, "${rhla.htr(3111)}$data")
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any?> = CallbackPayload.gson.fromJson(data, type)
        PASS.cdnDownloadCompleteTracking(map)
    }

    fun cdnExtractResourceStart(data: String) {
        Log.d(tag, "${rhla.htr(3117)}$data")
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any?> = CallbackPayload.gson.fromJson(data, type)
        PASS.resourceExtractStartTracking(map)
    }

    fun cdnExtractResourceComplete(data: String) {
        Log.d(tag, "${rhla.htr(3115)}$data")
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any?> = CallbackPayload.gson.fromJson(data, type)
        PASS.resourceExtractCompleteTracking(map)
    }

    /**
     * Untyped decode as in appsFlyerCustomEvent, so numeric values reach CleverTap as Double.
     */
    fun cleverTapCustomEvent(eventName: String, data: String) {
        Log.d(tag, "${rhla.htr(3120)}$eventName${rhla.htr(3121)}$data")

        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any?> = CallbackPayload.gson.fromJson(data, type)

        PASS.cleverTapCustomEvent(eventName, map)
    }

    /**
     * PASS.setRole is called with id first and name second, the reverse of this method's parameter
     * order; both are Strings, so a swap on either side would still compile.
     */
    fun thinkingDataSetRole(name: String, id: String) {
        Log.d(tag, "${rhla.htr(3360)}$name${rhla.htr(3361)}$id")
        PASS.setRole(id, name)
    }

    fun thinkingDataCustomEvent(name: String, data: String) {
        Log.d(tag, "${rhla.htr(3356)}$name${rhla.htr(3357)}$data")
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any?> = CallbackPayload.gson.fromJson(data, type)
        // The event goes to PASS.customEvent with a TrackingType.THINKING_DATA instance, created
        // anew on each call, as its third argument.
        PASS.customEvent(name, map, TrackingType.THINKING_DATA())
    }

    //#region Social Behavior
    /*
        Social Behaviour Event
     */

    //#region Social Behavior > Guild
    fun scCreateGuild(
        roleId: String,
        serverId: String,
        guildId: String,
        guildName: String,
        extraData: String
    ) {
        // From here on, most methods forward to VGSDKAnalytics without logging. Each decodes
        // extraData into a HashMap<String, Any> and passes every other argument through as
        // received, with no checks on empty ids.
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.scCreateGuild(roleId, serverId, guildId, guildName, map)
    }

    fun scJoinGuild(
        roleId: String,
        serverId: String,
        guildId: String,
        guildName: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.scJoinGuild(roleId, serverId, guildId, guildName, map)
    }

    fun scQuitGuild(
        roleId: String,
        serverId: String,
        guildId: String,
        guildName: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.scQuitGuild(roleId, serverId, guildId, guildName, map)
    }
    //#endregion

    //#region Social Behavior > Friend
    fun scAddFriendToList(
        roleId: String,
        serverId: String,
        platform: String,
        extraData: String
    ) {
        // platform is a plain string passed straight through; it is not translated into an enum
        // the way the provider codes are in sendCustomEvent.
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.scAddFriendToList(roleId, serverId, platform, map)
    }

    fun scRemoveFriendFromList(
        roleId: String,
        serverId: String,
        platform: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.scRemoveFriendFromList(roleId, serverId, platform, map)
    }
    //#endregion

    //#region Social Behavior > Social Network Integration
    fun scShareToFacebook(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.scShareToFacebook(roleId, serverId, map)
    }

    fun scInviteFacebookFriend(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.scInviteFacebookFriend(roleId, serverId, map)
    }

    fun scShareToInstagram(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.scShareToInstagram(roleId, serverId, map)
    }
    //#endregion

    //#endregion

    //#region Misc
    /*
        misc Event
     */

    fun miscSwitchAccount(
        roleId: String,
        serverId: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.miscSwitchAccount(roleId, serverId, map)
    }

    fun miscCustomerSupport(
        roleId: String,
        serverId: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.miscCustomerSupport(roleId, serverId, map)
    }

    /**
     * eventName and the decoded parameters go to VGSDKAnalytics.miscCustomEvent with no platform
     * list; sendCustomEvent is the variant that also names the target platforms.
     */
    fun miscCustomEvent(eventName: String, parameters: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type

        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(parameters, type)

        VGSDKAnalytics.miscCustomEvent(eventName, map)
    }

    //#endregion

    //#region IAP Event
    /*
        IAP Event
     */

    fun iapOpenShop(
        roleId: String,
        serverId: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.iapOpenShop(roleId, serverId, map)
    }

    fun iapClickToBuyItem(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemPrice: String,
        itemCurrency: String,
        extraData: String
    ) {
        // itemPrice and itemCurrency stay strings here, unlike in appsFlyerAdRevenue, which needs
        // a Double and a Currency. No number or currency-code check is made before forwarding.
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.iapClickToBuyItem(
            roleId,
            serverId,
            itemId,
            itemName,
            itemPrice,
            itemCurrency,
            map
        )
    }

    fun iapPurchasedItem(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemPrice: String,
        itemCurrency: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        // The positional order roleId, serverId, itemId, itemName, itemPrice, itemCurrency must
        // match iapClickToBuyItem; all are Strings, so a swapped pair would compile and send wrong
        // fields.
        VGSDKAnalytics.iapPurchasedItem(
            roleId,
            serverId,
            itemId,
            itemName,
            itemPrice,
            itemCurrency,
            map
        )
    }

    fun iapPurchasedCanceledItem(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemPrice: String,
        itemCurrency: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.iapPurchasedCanceledItem(
            roleId,
            serverId,
            itemId,
            itemName,
            itemPrice,
            itemCurrency,
            map
        )
    }

    /**
     * currentVipLevel is forwarded as text without being parsed or range-checked.
     */
    fun iapVipLevelUp(roleId: String, serverId: String, currentVipLevel: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.iapVipLevelUp(roleId, serverId, currentVipLevel, map)
    }

    fun iapBuyVipRewardLevel(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemVipLevel: String,
        itemPrice: String,
        itemCurrency: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        // itemVipLevel sits between itemName and itemPrice in this call; since every argument
        // before the map is a String, a misplaced one compiles silently.
        VGSDKAnalytics.iapBuyVipRewardLevel(
            roleId,
            serverId,
            itemId,
            itemName,
            itemVipLevel,
            itemPrice,
            itemCurrency,
            map
        )
    }

    //#endregion

    //#region App Onboarding
    /*
        App Onboarding Event
     */

    // MARK: MDAs

    fun mdaMainQuest(
        roleId: String,
        serverId: String,
        mainQuestId: String,
        extraData: String
    ) {
        // extraData must be a JSON object; a JSON array or a bare value makes Gson throw rather
        // than produce an empty map, and the same holds for every method in this class.
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.mdaMainQuest(
            roleId,
            serverId,
            mainQuestId,
            map
        )
    }

    fun mdaDailyQuest(
        roleId: String,
        serverId: String,
        dailyQuestId: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.mdaDailyQuest(
            roleId,
            serverId,
            dailyQuestId,
            map
        )
    }

    fun mdaGrantDailyReward(
        roleId: String,
        serverId: String,
        dailyRewardId: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.mdaGrantDailyReward(
            roleId,
            serverId,
            dailyRewardId,
            map
        )
    }

    // MARK: Economy

    fun mdaBuyItem(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemPrice: String,
        itemCurrency: String,
        itemQuantity: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        // itemQuantity is passed as text right after itemCurrency; mdaSpendItem uses the identical
        // order.
        VGSDKAnalytics.mdaBuyItem(
            roleId,
            serverId,
            itemId,
            itemName,
            itemPrice,
            itemCurrency,
            itemQuantity,
            map
        )
    }

    fun mdaSpendItem(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemPrice: String,
        itemCurrency: String,
        itemQuantity: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.mdaSpendItem(
            roleId,
            serverId,
            itemId,
            itemName,
            itemPrice,
            itemCurrency,
            itemQuantity,
            map
        )
    }

    fun mdaGacha(
        roleId: String,
        serverId: String,
        gachaType: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.mdaGacha(roleId, serverId, gachaType, map)
    }

    // MARK: Level

    fun mdaLevelUp(
        roleId: String,
        serverId: String,
        currentLevel: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.mdaLevelUp(
            roleId,
            serverId,
            currentLevel,
            map
        )
    }

    //#endregion

    //#region New User Onboarding
    /*
        New User Onboarding Event
     */

    // MARK: NRUs

    fun nruAgreeAllTerm(extraData: String) {
        // The NRU steps before role creation take no roleId: nruAgreeAllTerm takes only extraData,
        // while nruJoinedServer and nruNamedRole take only serverId.
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.nruAgreeAllTerm(map)
    }

    fun nruJoinedServer(serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.nruJoinedServer(serverId, map)
    }

    fun nruNamedRole(serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.nruNamedRole(serverId, map)
    }

    fun nruCreateRoleSuccess(roleId: String, serverId: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.nruCreateRoleSuccess(roleId, serverId, map)
    }

    /**
     * The tutorial milestone (start, 25, 50, 75, finish) is chosen by which method is called.
     * progress is forwarded unchecked, so calling nruTutorialProgress50 with progress "10" still
     * reports the 50 event.
     */
    fun nruTutorialStart(
        roleId: String,
        serverId: String,
        progress: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.nruTutorialStart(roleId, serverId, progress, map)
    }

    fun nruTutorialProgress25(
        roleId: String,
        serverId: String,
        progress: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.nruTutorialProgress25(roleId, serverId, progress, map)
    }

    fun nruTutorialProgress50(
        roleId: String,
        serverId: String,
        progress: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.nruTutorialProgress50(roleId, serverId, progress, map)
    }

    fun nruTutorialProgress75(
        roleId: String,
        serverId: String,
        progress: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.nruTutorialProgress75(roleId, serverId, progress, map)
    }

    fun nruTutorialProgressFinish(
        roleId: String,
        serverId: String,
        progress: String,
        extraData: String
    ) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.nruTutorialProgressFinish(roleId, serverId, progress, map)
    }

    //#endregion

    //#region REG
    /*
        REG Event
     */

    // MARK: Splash Screen & App Open

    fun regSplashScreen(extraData: String) {
        // Splash screen and app open carry nothing but the decoded extraData map.
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regSplashScreen(map)
    }

    fun regAppOpen(extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regAppOpen(map)
    }

    // MARK: In App Downloader

    fun regGetConfiguration(extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regGetConfiguration(map)
    }

    fun regCheckConfigurationStart(extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regCheckConfigurationStart(map)
    }

    fun regCheckConfigurationEnd(extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regCheckConfigurationEnd(map)

    }

    /**
     * size is forwarded as text. As with the tutorial events, the start/25/50/75/finish stage
     * comes from the method chosen, not from the value of size.
     */
    fun regCDNDownloadStart(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regCDNDownloadStart(size, map)
    }

    fun regCDNDownload25(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regCDNDownload25(size, map)
    }

    fun regCDNDownload50(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regCDNDownload50(size, map)
    }

    fun regCDNDownload75(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regCDNDownload75(size, map)
    }

    fun regCDNDownloadFinish(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regCDNDownloadFinish(size, map)
    }

    /**
     * Extraction start and end follow the same pattern, again with size passed unchanged.
     */
    fun regExtractResourceStart(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regExtractResourceStart(size, map)
    }

    fun regExtractResourceEnd(size: String, extraData: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(extraData, type)
        VGSDKAnalytics.regExtractResourceEnd(size, map)
    }

    //#endregion

    fun miscConfigAnalytics(roleId: String, roleName: String) {
        // The only VGSDKAnalytics call here with no JSON argument; roleId and roleName go through
        // unchanged.
        VGSDKAnalytics.miscConfigAnalytics(roleId, roleName)
    }

    /**
     * Mirrors appsFlyerAdRevenue for VGSDKAnalytics, but takes revenue before currencyCode and
     * passes currencyCode as a String without building a Currency, so an unknown code is not
     * rejected at this point.
     */
    fun miscAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: Int,
        revenue: Double,
        currencyCode: String,
        extraData: String
    ) {
        // Uses the same integer table as appsFlyerAdRevenue, mapped to
        // VGSDKAdRevenueMediationNetwork; keep both tables in step so a code means the same
        // network on both paths. Unlisted codes stay IronSource.
        var vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.IronSource
        when (mediationNetwork) {
            1 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.GoogleAdMob
            2 -> {
                vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.IronSource
            }
            3 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.AppLovinMax
            4 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.Fyber
            5 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.Appodeal
            6 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.Admost
            7 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.TopOn
            8 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.TradPlus
            9 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.Yandex
            10 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.Chartboost
            11 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.Unity
            12 -> vgSdkMediationNetwork = VGSDKAdRevenueMediationNetwork.CustomMediation
            // Code 13 logs and keeps IronSource, so a call with 13 reports IronSource.
            13 -> {
                Log.d(
                    tag,
                    "${rhla.htr(3226)}$mediationNetwork${rhla.htr(3227)}$vgSdkMediationNetwork${rhla.htr(3228)}"
                )
            }
        }
        // Parsed after the network mapping but still before the send; values must be readable as
        // strings, as in appsFlyerAdRevenue.
        val type = object : TypeToken<HashMap<String, String>>() {}.type
        val map: HashMap<String, String> = CallbackPayload.gson.fromJson(extraData, type)

        VGSDKAnalytics.miscAdRevenue(monetizationNetwork, vgSdkMediationNetwork, revenue, currencyCode, map)
    }

    /**
     * Sends one custom event to a caller-chosen set of providers. parameters is an untyped JSON
     * object, and platforms is a JSON array of WrapperAnalyticsPlatform. Each entry becomes a
     * VGSDKAnalyticsPlatform carrying its provider and prefix.
     */
    fun sendCustomEvent(eventName: String, parameters: String, platforms: String) {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val map: HashMap<String, Any> = CallbackPayload.gson.fromJson(parameters, type)

        val typePlatform =
            object : TypeToken<List<WrapperAnalyticsPlatform>>() {}.type
        // An empty array yields no platforms, so the vararg call below receives none; a JSON null
        // here fails the non-null List declaration.
        val listPlatform: List<WrapperAnalyticsPlatform> =
            CallbackPayload.gson.fromJson(platforms, typePlatform)

        val analyticsPlatforms = mutableListOf<VGSDKAnalyticsPlatform>()
        listPlatform.forEach {
            // Provider codes 0 to 5 select appsFlyer, firebase, dataPlatform, facebook,
            // thinkingData and cleverTap; any other value keeps appsFlyer. An entry with Provider
            // 1 and Prefix "x" becomes (firebase, "x"), while Provider 9 falls back to appsFlyer.
            var vgSdkProvider = VGSDKAnalyticsProvider.appsFlyer
            when (it.Provider) {
                0 -> {
                    vgSdkProvider = VGSDKAnalyticsProvider.appsFlyer
                }

                1 -> {
                    vgSdkProvider = VGSDKAnalyticsProvider.firebase
                }

                2 -> vgSdkProvider = VGSDKAnalyticsProvider.dataPlatform

                3 -> {
                    vgSdkProvider = VGSDKAnalyticsProvider.facebook
                }

                4 -> {
                    vgSdkProvider = VGSDKAnalyticsProvider.thinkingData
                }

                5 -> {
                    vgSdkProvider = VGSDKAnalyticsProvider.cleverTap
                }
            }
            // One platform is added per array entry, in array order; duplicate entries are neither
            // merged nor dropped.
            analyticsPlatforms.add(VGSDKAnalyticsPlatform(vgSdkProvider, it.Prefix))
        }

        // The spread operator hands the collected list to the vararg parameter as an array,
        // keeping its order.
        VGSDKAnalytics.sendCustomEvent(eventName, map, *analyticsPlatforms.toTypedArray())
    }
}
