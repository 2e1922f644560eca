/*
 * Turns SDK lifecycle, game, purchase and social actions into analytics events and hands them to
 * an analytics manager reached through SdkCore. Most public methods follow the same three steps.
 * First they put the caller's plain values under fixed keys in a HashMap, with extraData folded
 * into one value by JsonMapper.toJson. Next they build a five-entry TrackingType array, from
 * APPSFLYER to THINKING_DATA. Last they call logEvent with a fixed event name. Methods that take a
 * size also add free and total memory and storage in MB, read from the device when the call runs.
 * A few internal methods skip the map and forward straight to trackPurchase, setUserProperties,
 * trackFlowStep or trackEvent, and sendCustomEvent chooses a route for each platform. The object
 * has no fields, so each call looks up the manager again at the moment it runs.
 */
package vng.com.sdk

import android.app.ActivityManager
import android.os.Environment
import android.os.StatFs
import java.util.Currency
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.VGSDKAnalyticsPlatform
import vng.com.sdk.core.enums.IAPStatus
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.EventChannel
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.analyticsManager
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.mapToJson
import vng.com.sdk.internal.currentMemoryInfo
import vng.com.sdk.internal.isClassPresent
import vng.com.sdk.internal.logEvent
import vng.com.sdk.internal.trackRawEvent
import vng.com.sdk.internal.trackEvent
import app.guard.rhla

object VGSDKAnalytics {
	private fun isInitSDK(): Boolean {
		return SdkCore.getInstanceOrNull() != null
	}

	/**
	 * Sends one event that pairs the caller's size string with four device readings and the JSON
	 * form of extraData. The size is stored exactly as given and is never parsed, so any string,
	 * an empty one included, goes through unchanged.
	 */
	internal fun showLoginForm(size: String, extraData: HashMap<String, Any>) {
		// sdkCore holds the SdkCore object, not an instance of it. The map below calls
		// getInstance() on it separately for each memory reading, while the manager lookup on the
		// next line goes through the imported analyticsManager extension with a key argument.
		val sdkCore = SdkCore
		// The map divides each byte count by 1048576L with whole-number division, so fractions are
		// dropped. For example, 3,221,225,472 available bytes become 3072. The memory
		// getSystemService result is cast with a non-null as, so a null service makes the cast
		// throw before any event is built.
		val analyticsManager = sdkCore.analyticsManager(rhla.htr(2155))
		// Memory and storage values are reported in MB
		val map = hashMapOf(
			rhla.htr(2153) to size,
			rhla.htr(2159) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(2157)) as ActivityManager).currentMemoryInfo().availMem / 1048576L,
			rhla.htr(2160) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(2157)) as ActivityManager).currentMemoryInfo().totalMem / 1048576L,
			rhla.htr(2161) to StatFs(Environment.getExternalStorageDirectory().path).let { it.availableBlocksLong * it.blockSizeLong } / 1048576L,
			rhla.htr(2162) to StatFs(Environment.getExternalStorageDirectory().path).let { it.blockCountLong * it.blockSizeLong } / 1048576L,
			rhla.htr(2163) to JsonMapper.toJson(extraData)
		)
		// The array holds the same five TrackingType entries, in the same order, as every event
		// builder in this object, and each entry is built with its own key argument. To add or
		// remove a destination, each builder's array has to be edited separately.
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(2164)), TrackingType.FACEBOOK(rhla.htr(2165)),
			TrackingType.FIREBASE(rhla.htr(2166)), TrackingType.CLEVERTAP(rhla.htr(2167)),
			TrackingType.THINKING_DATA(rhla.htr(2168))
		)
		// The whole array is passed as one argument to logEvent. The trackEvent calls further down
		// take the types as varargs instead.
		analyticsManager.logEvent(rhla.htr(2169), map, types)
	}

	///**********************************************************************************************************
	/// Reg start check configuration
	///**********************************************************************************************************
	@JvmStatic
	fun regCheckConfigurationStart(extraData: HashMap<String, Any>) {
		// Only extraData is sent, and JsonMapper.toJson folds it into a single value under one
		// key. Its entries therefore do not appear as separate top-level parameters, and an empty
		// extraData still produces that one entry.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1919))
		val map = hashMapOf(rhla.htr(1920) to JsonMapper.toJson(extraData))
		// These are the same five destinations as elsewhere, built with this method's own run of
		// key arguments.
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1921)), TrackingType.FACEBOOK(rhla.htr(1922)),
			TrackingType.FIREBASE(rhla.htr(1923)), TrackingType.CLEVERTAP(rhla.htr(1924)),
			TrackingType.THINKING_DATA(rhla.htr(1925))
		)
		// The event name is fixed for this method. Callers can change only the contents of
		// extraData, not the name.
		analyticsManager.logEvent(rhla.htr(1926), map, types)
	}

	///**********************************************************************************************************
	/// Reg end check configuration
	///**********************************************************************************************************
	@JvmStatic
	fun regCheckConfigurationEnd(extraData: HashMap<String, Any>) {
		// Has the same shape as regCheckConfigurationStart, and only the key arguments differ. A
		// change made to one of the pair's payloads is not carried over to the other.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1910))
		val map = hashMapOf(rhla.htr(1911) to JsonMapper.toJson(extraData))
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1912)), TrackingType.FACEBOOK(rhla.htr(1913)),
			TrackingType.FIREBASE(rhla.htr(1914)), TrackingType.CLEVERTAP(rhla.htr(1915)),
			TrackingType.THINKING_DATA(rhla.htr(1916))
		)
		// The end event is logged independently: nothing here checks that a matching start event
		// was sent first.
		analyticsManager.logEvent(rhla.htr(1917), map, types)
	}

	///**********************************************************************************************************
	/// Reg extract resources end (size)
	///**********************************************************************************************************
	@JvmStatic
	fun regExtractResourceEnd(size: String, extraData: HashMap<String, Any>) {
		// Uses the same template as showLoginForm, with its own keys and event name, so the size
		// string sits next to fresh device readings.
		val sdkCore = SdkCore
		val analyticsManager = sdkCore.analyticsManager(rhla.htr(1929))
		// The storage figures come from two separate StatFs objects on the external storage path.
		// Free bytes are availableBlocksLong * blockSizeLong, and total bytes are blockCountLong *
		// blockSizeLong. For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which
		// divided by 1048576 gives 3906.25 and is truncated to 3906.
		val map = hashMapOf(
			rhla.htr(1927) to size,
			rhla.htr(1933) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1931)) as ActivityManager).currentMemoryInfo().availMem / 1048576L,
			rhla.htr(1934) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1931)) as ActivityManager).currentMemoryInfo().totalMem / 1048576L,
			rhla.htr(1935) to StatFs(Environment.getExternalStorageDirectory().path).let { it.availableBlocksLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1936) to StatFs(Environment.getExternalStorageDirectory().path).let { it.blockCountLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1937) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1938)), TrackingType.FACEBOOK(rhla.htr(1939)),
			TrackingType.FIREBASE(rhla.htr(1940)), TrackingType.CLEVERTAP(rhla.htr(1941)),
			TrackingType.THINKING_DATA(rhla.htr(1942))
		)
		// One call delivers the map to all five destinations in the types array.
		analyticsManager.logEvent(rhla.htr(1943), map, types)
	}

	///**********************************************************************************************************
	/// Reg start extract resources (size)
	///**********************************************************************************************************
	@JvmStatic
	fun regExtractResourceStart(size: String, extraData: HashMap<String, Any>) {
		// The readings are taken when this method runs, so a start event and its later end event
		// each carry their own snapshot of memory and storage.
		val sdkCore = SdkCore
		val analyticsManager = sdkCore.analyticsManager(rhla.htr(1946))
		// availMem and totalMem come from two separate currentMemoryInfo() calls, so they are two
		// reads made one after the other rather than a single snapshot. Free memory can change
		// between them.
		val map = hashMapOf(
			rhla.htr(1944) to size,
			rhla.htr(1950) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1948)) as ActivityManager).currentMemoryInfo().availMem / 1048576L,
			rhla.htr(1951) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1948)) as ActivityManager).currentMemoryInfo().totalMem / 1048576L,
			rhla.htr(1952) to StatFs(Environment.getExternalStorageDirectory().path).let { it.availableBlocksLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1953) to StatFs(Environment.getExternalStorageDirectory().path).let { it.blockCountLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1954) to JsonMapper.toJson(extraData)
		)
		// This is the same destination list as the end event, built with this method's separate
		// key arguments.
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1955)), TrackingType.FACEBOOK(rhla.htr(1956)),
			TrackingType.FIREBASE(rhla.htr(1957)), TrackingType.CLEVERTAP(rhla.htr(1958)),
			TrackingType.THINKING_DATA(rhla.htr(1959))
		)
		analyticsManager.logEvent(rhla.htr(1960), map, types)
	}

	///**********************************************************************************************************
	/// Reg get configuration
	///**********************************************************************************************************
	@JvmStatic
	fun regGetConfiguration(extraData: HashMap<String, Any>) {
		// Sends nothing but the serialized extraData. There is no size or device reading, unlike
		// the extract and download events.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1962))
		val map = hashMapOf(rhla.htr(1963) to JsonMapper.toJson(extraData))
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1964)), TrackingType.FACEBOOK(rhla.htr(1965)),
			TrackingType.FIREBASE(rhla.htr(1966)), TrackingType.CLEVERTAP(rhla.htr(1967)),
			TrackingType.THINKING_DATA(rhla.htr(1968))
		)
		// The fixed event name here is the only thing that sets this event apart from the other
		// extraData-only registration events.
		analyticsManager.logEvent(rhla.htr(1969), map, types)
	}

	/**
	 * Sends an app-open event whose only payload is the JSON form of extraData. Because the map
	 * always has that one entry, an empty extraData still produces a non-empty map.
	 */
	@JvmStatic
	fun regAppOpen(extraData: HashMap<String, Any>) {
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1816))
		val map = hashMapOf(rhla.htr(1817) to JsonMapper.toJson(extraData))
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1818)), TrackingType.FACEBOOK(rhla.htr(1819)),
			TrackingType.FIREBASE(rhla.htr(1820)), TrackingType.CLEVERTAP(rhla.htr(1821)),
			TrackingType.THINKING_DATA(rhla.htr(1822))
		)
		// Nothing here checks whether an app-open event was already logged, so calling twice sends
		// two events.
		analyticsManager.logEvent(rhla.htr(1823), map, types)
	}

	///**********************************************************************************************************
	/// Reg start CDN download
	///**********************************************************************************************************
	@JvmStatic
	fun regCDNDownloadStart(size: String, extraData: HashMap<String, Any>) {
		// Starts the CDN download group. All five download methods share this template and differ
		// only in their keys and event name, so the progress point is encoded only by which method
		// is called.
		val sdkCore = SdkCore
		val analyticsManager = sdkCore.analyticsManager(rhla.htr(1894))
		// The size string is stored untouched next to four MB readings taken now. Each reading
		// needs its own system-service lookup or StatFs object.
		val map = hashMapOf(
			rhla.htr(1892) to size,
			rhla.htr(1898) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1896)) as ActivityManager).currentMemoryInfo().availMem / 1048576L,
			rhla.htr(1899) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1896)) as ActivityManager).currentMemoryInfo().totalMem / 1048576L,
			rhla.htr(1900) to StatFs(Environment.getExternalStorageDirectory().path).let { it.availableBlocksLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1901) to StatFs(Environment.getExternalStorageDirectory().path).let { it.blockCountLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1902) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1903)), TrackingType.FACEBOOK(rhla.htr(1904)),
			TrackingType.FIREBASE(rhla.htr(1905)), TrackingType.CLEVERTAP(rhla.htr(1906)),
			TrackingType.THINKING_DATA(rhla.htr(1907))
		)
		// The event goes out once per call. Repeating a call for the same download sends a
		// duplicate event.
		analyticsManager.logEvent(rhla.htr(1908), map, types)
	}

	///**********************************************************************************************************
	/// Reg CDN download at 25%
	///**********************************************************************************************************
	@JvmStatic
	fun regCDNDownload25(size: String, extraData: HashMap<String, Any>) {
		// Marks the quarter point. Nothing here measures progress: the caller chooses when to call
		// it, and size is passed through as given.
		val sdkCore = SdkCore
		val analyticsManager = sdkCore.analyticsManager(rhla.htr(1826))
		// The readings follow the same byte-to-MB rule as the other size events. For example, a
		// total memory of 8,589,934,592 bytes becomes 8192.
		val map = hashMapOf(
			rhla.htr(1824) to size,
			rhla.htr(1830) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1828)) as ActivityManager).currentMemoryInfo().availMem / 1048576L,
			rhla.htr(1831) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1828)) as ActivityManager).currentMemoryInfo().totalMem / 1048576L,
			rhla.htr(1832) to StatFs(Environment.getExternalStorageDirectory().path).let { it.availableBlocksLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1833) to StatFs(Environment.getExternalStorageDirectory().path).let { it.blockCountLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1834) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1835)), TrackingType.FACEBOOK(rhla.htr(1836)),
			TrackingType.FIREBASE(rhla.htr(1837)), TrackingType.CLEVERTAP(rhla.htr(1838)),
			TrackingType.THINKING_DATA(rhla.htr(1839))
		)
		analyticsManager.logEvent(rhla.htr(1840), map, types)
	}

	///**********************************************************************************************************
	/// Reg CDN download at 50%
	///**********************************************************************************************************
	@JvmStatic
	fun regCDNDownload50(size: String, extraData: HashMap<String, Any>) {
		// Marks the halfway point. It is built exactly like regCDNDownload25 apart from its keys
		// and event name.
		val sdkCore = SdkCore
		val analyticsManager = sdkCore.analyticsManager(rhla.htr(1843))
		// Device readings are taken again rather than reused from earlier download events, so they
		// show the state at the moment this method is called.
		val map = hashMapOf(
			rhla.htr(1841) to size,
			rhla.htr(1847) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1845)) as ActivityManager).currentMemoryInfo().availMem / 1048576L,
			rhla.htr(1848) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1845)) as ActivityManager).currentMemoryInfo().totalMem / 1048576L,
			rhla.htr(1849) to StatFs(Environment.getExternalStorageDirectory().path).let { it.availableBlocksLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1850) to StatFs(Environment.getExternalStorageDirectory().path).let { it.blockCountLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1851) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1852)), TrackingType.FACEBOOK(rhla.htr(1853)),
			TrackingType.FIREBASE(rhla.htr(1854)), TrackingType.CLEVERTAP(rhla.htr(1855)),
			TrackingType.THINKING_DATA(rhla.htr(1856))
		)
		analyticsManager.logEvent(rhla.htr(1857), map, types)
	}

	///**********************************************************************************************************
	/// Reg CDN download at 75%
	///**********************************************************************************************************
	@JvmStatic
	fun regCDNDownload75(size: String, extraData: HashMap<String, Any>) {
		// Marks the three-quarter point, with the same template and fresh readings.
		val sdkCore = SdkCore
		val analyticsManager = sdkCore.analyticsManager(rhla.htr(1860))
		// Integer division drops partial megabytes. A device with 524,287 free bytes reports 0.
		val map = hashMapOf(
			rhla.htr(1858) to size,
			rhla.htr(1864) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1862)) as ActivityManager).currentMemoryInfo().availMem / 1048576L,
			rhla.htr(1865) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1862)) as ActivityManager).currentMemoryInfo().totalMem / 1048576L,
			rhla.htr(1866) to StatFs(Environment.getExternalStorageDirectory().path).let { it.availableBlocksLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1867) to StatFs(Environment.getExternalStorageDirectory().path).let { it.blockCountLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1868) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1869)), TrackingType.FACEBOOK(rhla.htr(1870)),
			TrackingType.FIREBASE(rhla.htr(1871)), TrackingType.CLEVERTAP(rhla.htr(1872)),
			TrackingType.THINKING_DATA(rhla.htr(1873))
		)
		analyticsManager.logEvent(rhla.htr(1874), map, types)
	}

	///**********************************************************************************************************
	/// Reg CDN download finished
	///**********************************************************************************************************
	@JvmStatic
	fun regCDNDownloadFinish(size: String, extraData: HashMap<String, Any>) {
		// Closes the download group. The size passed here need not match the size given to the
		// start event, since nothing compares them.
		val sdkCore = SdkCore
		val analyticsManager = sdkCore.analyticsManager(rhla.htr(1877))
		// The free-space value is the StatFs available block count times the block size. For
		// example, 250,000 blocks of 4096 bytes is 1,024,000,000 bytes, which is reported as 976.
		val map = hashMapOf(
			rhla.htr(1875) to size,
			rhla.htr(1881) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1879)) as ActivityManager).currentMemoryInfo().availMem / 1048576L,
			rhla.htr(1882) to (sdkCore.getInstance().getContext().getSystemService(rhla.htr(1879)) as ActivityManager).currentMemoryInfo().totalMem / 1048576L,
			rhla.htr(1883) to StatFs(Environment.getExternalStorageDirectory().path).let { it.availableBlocksLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1884) to StatFs(Environment.getExternalStorageDirectory().path).let { it.blockCountLong * it.blockSizeLong } / 1048576L,
			rhla.htr(1885) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1886)), TrackingType.FACEBOOK(rhla.htr(1887)),
			TrackingType.FIREBASE(rhla.htr(1888)), TrackingType.CLEVERTAP(rhla.htr(1889)),
			TrackingType.THINKING_DATA(rhla.htr(1890))
		)
		analyticsManager.logEvent(rhla.htr(1891), map, types)
	}

	/**
	 * Sends a splash-screen event with only the serialized extraData, built in the same way as
	 * regAppOpen.
	 */
	@JvmStatic
	fun regSplashScreen(extraData: HashMap<String, Any>) {
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1971))
		val map = hashMapOf(rhla.htr(1972) to JsonMapper.toJson(extraData))
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1973)), TrackingType.FACEBOOK(rhla.htr(1974)),
			TrackingType.FIREBASE(rhla.htr(1975)), TrackingType.CLEVERTAP(rhla.htr(1976)),
			TrackingType.THINKING_DATA(rhla.htr(1977))
		)
		analyticsManager.logEvent(rhla.htr(1978), map, types)
	}

	/**
	 * Unlike the public builders, this method forwards params directly to logEvent without
	 * JsonMapper, so the caller's entries arrive as top-level parameters. A null params is passed
	 * on as null.
	 */
	internal fun install(params: HashMap<String, Any>?) {
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(2143))
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(2144)), TrackingType.FACEBOOK(rhla.htr(2145)),
			TrackingType.FIREBASE(rhla.htr(2146)), TrackingType.CLEVERTAP(rhla.htr(2147)),
			TrackingType.THINKING_DATA(rhla.htr(2148))
		)
		// The event name is fixed here, so install events always share one name whatever params
		// contain.
		analyticsManager.logEvent(rhla.htr(2149), params, types)
	}

	/**
	 * Hands both arguments to trackPurchase unchanged. This method builds no map and chooses no
	 * tracking types; those choices rest with the manager.
	 */
	internal fun pushChargedEvent(chargeDetails: HashMap<String, Any>, items: ArrayList<HashMap<String, Any>>) {
		SdkCore.getInstance()
			.getAnalyticsManager()
			.trackPurchase(
				chargeDetails,
				items
			)
	}

	/**
	 * The parameters default to null and go to setUserProperties, not to logEvent, so this call
	 * updates user properties rather than recording a named event.
	 */
	internal fun userClickSupportTracking(params: HashMap<String, Any>? = null) {
		SdkCore.getInstance()
			.getAnalyticsManager()
			.setUserProperties(params)
	}

	///**********************************************************************************************************
	///- Progress tracking
	///Use this to track flow status change
	/// - Parameters:
	///     - type: Flow type processing
	///     - step: Flow status
	///     - params: Optional parameters when track
	///**********************************************************************************************************
	internal fun loginFlowTracking(type: LoginType?, step: AnalyticsEvent.LoginState, params: HashMap<String, Any>?) {
		// Forwards the login type, which may be null, the step and the params straight to
		// trackFlowStep, which decides how a flow step is recorded.
		SdkCore.getInstance()
			.getAnalyticsManager()
			.trackFlowStep(type, step, params)
	}

	///* Server */
	///**********************************************************************************************************
	/// Track successful creation of role event
	/// - Parameters:
	///     - roleId: Role id
	///     - serverId: Server code
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	fun nruCreateRoleSuccess(roleId: String, serverId: String, extraData: HashMap<String, Any>) {
		// roleId and serverId become their own top-level entries next to the serialized extraData,
		// so they are not nested inside the JSON value.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1708))
		val map = hashMapOf(
			rhla.htr(1709) to roleId,
			rhla.htr(1710) to serverId,
			rhla.htr(1711) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1712)), TrackingType.FACEBOOK(rhla.htr(1713)),
			TrackingType.FIREBASE(rhla.htr(1714)), TrackingType.CLEVERTAP(rhla.htr(1715)),
			TrackingType.THINKING_DATA(rhla.htr(1716))
		)
		// Each call sends one event, and nothing here de-duplicates repeated role creations.
		analyticsManager.logEvent(rhla.htr(1717), map, types)
	}

	///**********************************************************************************************************
	/// Tracking event name role
	/// - Parameters:
	///     - serverId: Server code
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	public fun nruNamedRole(serverId: String, extraData: HashMap<String, Any>) {
		// Sends serverId as a separate entry next to the serialized extraData. There is no roleId
		// in this event.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1731))
		val map = hashMapOf(
			rhla.htr(1732) to serverId,
			rhla.htr(1733) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1734)), TrackingType.FACEBOOK(rhla.htr(1735)),
			TrackingType.FIREBASE(rhla.htr(1736)), TrackingType.CLEVERTAP(rhla.htr(1737)),
			TrackingType.THINKING_DATA(rhla.htr(1738))
		)
		// The event name is fixed, so events from different servers can be told apart only by the
		// serverId entry.
		analyticsManager.logEvent(rhla.htr(1739), map, types)
	}

	///**********************************************************************************************************
	/// Tracking events agree to all terms
	/// - Parameters:
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	public fun nruAgreeAllTerm(extraData: HashMap<String, Any>) {
		// Sends only the serialized extraData. There is no role or server field, so any
		// identifying detail has to travel inside extraData.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1697))
		val map = hashMapOf(rhla.htr(1698) to JsonMapper.toJson(extraData))
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1699)), TrackingType.FACEBOOK(rhla.htr(1700)),
			TrackingType.FIREBASE(rhla.htr(1701)), TrackingType.CLEVERTAP(rhla.htr(1702)),
			TrackingType.THINKING_DATA(rhla.htr(1703))
		)
		analyticsManager.logEvent(rhla.htr(1704), map, types)
	}

	///**********************************************************************************************************
	/// Tutorial start event
	/// - Parameters:
	///     - roleId: Role id
	///     - serverId: Server code
	///     - progress: Progress
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	public fun nruTutorialStart(roleId: String, serverId: String, progress: String, extraData: HashMap<String, Any>) {
		// Stores roleId, serverId and the progress string as separate entries. Progress is not
		// parsed, so values such as "0" or "start" go through unchanged.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1804))
		val map = hashMapOf(
			rhla.htr(1805) to roleId,
			rhla.htr(1806) to serverId,
			rhla.htr(1807) to progress,
			rhla.htr(1808) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1809)), TrackingType.FACEBOOK(rhla.htr(1810)),
			TrackingType.FIREBASE(rhla.htr(1811)), TrackingType.CLEVERTAP(rhla.htr(1812)),
			TrackingType.THINKING_DATA(rhla.htr(1813))
		)
		// Each tutorial method has its own fixed event name, so the tutorial stage is carried both
		// by the name and by the caller's progress value.
		analyticsManager.logEvent(rhla.htr(1814), map, types)
	}

	///**********************************************************************************************************
	/// Event Tutorial Progress 25%
	/// - Parameters:
	///     - roleId: Role id
	///     - serverId: Server code
	///     - progress: Progress
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	public fun nruTutorialProgress25(roleId: String, serverId: String, progress: String, extraData: HashMap<String, Any>) {
		// Nothing checks that the progress string matches this method's stage. A caller could pass
		// "80" here and the event would still be logged under this method's fixed name.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1744))
		val map = hashMapOf(
			rhla.htr(1745) to roleId,
			rhla.htr(1746) to serverId,
			rhla.htr(1747) to progress,
			rhla.htr(1748) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1749)), TrackingType.FACEBOOK(rhla.htr(1750)),
			TrackingType.FIREBASE(rhla.htr(1751)), TrackingType.CLEVERTAP(rhla.htr(1752)),
			TrackingType.THINKING_DATA(rhla.htr(1753))
		)
		// This call is the same as the other tutorial events apart from the name argument.
		analyticsManager.logEvent(rhla.htr(1754), map, types)
	}

	///**********************************************************************************************************
	/// Event Tutorial Progress 50%
	/// - Parameters:
	///     - roleId: Role id
	///     - serverId: Server code
	///     - progress: Progress
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	public fun nruTutorialProgress50(roleId: String, serverId: String, progress: String, extraData: HashMap<String, Any>) {
		// Shares the tutorial template: three plain string entries plus JSON extraData under this
		// method's own keys.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1759))
		val map = hashMapOf(
			rhla.htr(1760) to roleId,
			rhla.htr(1761) to serverId,
			rhla.htr(1762) to progress,
			rhla.htr(1763) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1764)), TrackingType.FACEBOOK(rhla.htr(1765)),
			TrackingType.FIREBASE(rhla.htr(1766)), TrackingType.CLEVERTAP(rhla.htr(1767)),
			TrackingType.THINKING_DATA(rhla.htr(1768))
		)
		// One event per call, with no link to earlier tutorial events kept in this object.
		analyticsManager.logEvent(rhla.htr(1769), map, types)
	}

	///**********************************************************************************************************
	/// Event Tutorial Progress 75%
	/// - Parameters:
	///     - roleId: Role id
	///     - serverId: Server code
	///     - progress: Progress
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	public fun nruTutorialProgress75(roleId: String, serverId: String, progress: String, extraData: HashMap<String, Any>) {
		// The three-quarter tutorial event; its payload keys are distinct from those of the other
		// tutorial methods.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1774))
		val map = hashMapOf(
			rhla.htr(1775) to roleId,
			rhla.htr(1776) to serverId,
			rhla.htr(1777) to progress,
			rhla.htr(1778) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1779)), TrackingType.FACEBOOK(rhla.htr(1780)),
			TrackingType.FIREBASE(rhla.htr(1781)), TrackingType.CLEVERTAP(rhla.htr(1782)),
			TrackingType.THINKING_DATA(rhla.htr(1783))
		)
		// Logs with the same five destinations as the rest of the tutorial group.
		analyticsManager.logEvent(rhla.htr(1784), map, types)
	}

	///**********************************************************************************************************
	/// Event Tutorial Progress Finish
	/// - Parameters:
	///     - roleId: Role id
	///     - serverId: Server code
	///     - progress: Progress
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	public fun nruTutorialProgressFinish(roleId: String, serverId: String, progress: String, extraData: HashMap<String, Any>) {
		// The final tutorial event, built in the same way as the progress events. Progress is
		// still taken from the caller rather than forced to a finished value.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1789))
		val map = hashMapOf(
			rhla.htr(1790) to roleId,
			rhla.htr(1791) to serverId,
			rhla.htr(1792) to progress,
			rhla.htr(1793) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1794)), TrackingType.FACEBOOK(rhla.htr(1795)),
			TrackingType.FIREBASE(rhla.htr(1796)), TrackingType.CLEVERTAP(rhla.htr(1797)),
			TrackingType.THINKING_DATA(rhla.htr(1798))
		)
		// Sent once per call; nothing here stops repeated finish events.
		analyticsManager.logEvent(rhla.htr(1799), map, types)
	}

	///**********************************************************************************************************
	/// Get the server to join
	/// - Parameters:
	///     - serverId: Server code
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	public fun nruJoinedServer(serverId: String, extraData: HashMap<String, Any>) {
		// Stores serverId next to the JSON extraData under this event's own keys; no role is
		// included.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1720))
		val map = hashMapOf(
			rhla.htr(1721) to serverId,
			rhla.htr(1722) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1723)), TrackingType.FACEBOOK(rhla.htr(1724)),
			TrackingType.FIREBASE(rhla.htr(1725)), TrackingType.CLEVERTAP(rhla.htr(1726)),
			TrackingType.THINKING_DATA(rhla.htr(1727))
		)
		// The fixed event name for server joins; the server itself is identified only through the
		// serverId entry.
		analyticsManager.logEvent(rhla.htr(1728), map, types)
	}

	///* Other */
	///**********************************************************************************************************
	/// Event Crash tracking event
	/// - Parameters:
	///     - parameters: HashMap object data
	///**********************************************************************************************************
	@JvmStatic
	fun miscCrashDetection(parameters: HashMap<String, Any>) {
		// Reaches the manager through getInstance().getAnalyticsManager() instead of the keyed
		// analyticsManager extension. Parameters are sent as given, without JsonMapper, so every
		// crash detail stays a top-level entry.
		val analyticsManager = SdkCore.getInstance().getAnalyticsManager()
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1656)), TrackingType.FACEBOOK(rhla.htr(1657)),
			TrackingType.FIREBASE(rhla.htr(1658)), TrackingType.CLEVERTAP(rhla.htr(1659)),
			TrackingType.THINKING_DATA(rhla.htr(1660))
		)
		// The types array is spread into trackEvent's varargs with the * operator, so each
		// TrackingType is passed as its own argument.
		analyticsManager.trackEvent(rhla.htr(1661), parameters, *types)
	}

	///**********************************************************************************************************
	/// Event Track switch account
	/// - Parameters:
	///     - roleId: Role id
	///     - serverId: Server code
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	fun miscSwitchAccount(roleId: String, serverId: String, extraData: HashMap<String, Any>) {
		// Stores roleId and serverId as separate entries, with extraData serialized into one value
		// under a third key.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1686))
		val map = hashMapOf(
			rhla.htr(1687) to roleId,
			rhla.htr(1688) to serverId,
			rhla.htr(1689) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1690)), TrackingType.FACEBOOK(rhla.htr(1691)),
			TrackingType.FIREBASE(rhla.htr(1692)), TrackingType.CLEVERTAP(rhla.htr(1693)),
			TrackingType.THINKING_DATA(rhla.htr(1694))
		)
		// The fixed name means every account switch is recorded under one event, whatever the role
		// or server.
		analyticsManager.logEvent(rhla.htr(1695), map, types)
	}

	///**********************************************************************************************************
	/// Custom tracking event
	/// - Parameters:
	///     - eventName: event name
	///     - parameters: HashMap object data
	///**********************************************************************************************************
	@JvmStatic
	fun miscCustomEvent(eventName: String, parameters: HashMap<String, Any>) {
		// Uses the caller's eventName and parameters exactly as given, with no JsonMapper wrapping
		// and no added keys, and sends them to the fixed five destinations.
		SdkCore.analyticsManager(rhla.htr(1664)).logEvent(
			eventName,
			parameters,
			arrayOf<TrackingType>(
				TrackingType.APPSFLYER(rhla.htr(1665)), TrackingType.FACEBOOK(rhla.htr(1666)),
				TrackingType.FIREBASE(rhla.htr(1667)), TrackingType.CLEVERTAP(rhla.htr(1668)),
				TrackingType.THINKING_DATA(rhla.htr(1669))
			)
		)
	}

	///**********************************************************************************************************
	/// Event tracking assisted requests
	/// - Parameters:
	///     - roleId: Role id
	///     - serverId: Server code
	///     - extraData: extraData
	///**********************************************************************************************************
	@JvmStatic
	fun miscCustomerSupport(roleId: String, serverId: String, extraData: HashMap<String, Any>) {
		// Same shape as miscSwitchAccount: role and server entries plus serialized extraData,
		// under this method's own keys.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1673))
		val map = hashMapOf(
			rhla.htr(1674) to roleId,
			rhla.htr(1675) to serverId,
			rhla.htr(1676) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1677)), TrackingType.FACEBOOK(rhla.htr(1678)),
			TrackingType.FIREBASE(rhla.htr(1679)), TrackingType.CLEVERTAP(rhla.htr(1680)),
			TrackingType.THINKING_DATA(rhla.htr(1681))
		)
		// Sent once per call, with a fixed event name.
		analyticsManager.logEvent(rhla.htr(1682), map, types)
	}

	/**
	 * Forwards ad revenue to PASS.logAdRevenue instead of the analytics manager, and only does so
	 * when isClassPresent passes for the key argument. When it does not pass, the call returns
	 * without sending anything and without an error.
	 */
	@JvmStatic
	fun miscAdRevenue(monetizationNetwork: String, mediationNetwork: VGSDKAdRevenueMediationNetwork,
		revenue: Double, currencyCode: String, extraData: Map<String, String>) {
		// The check runs on every call, so a class that later becomes present is picked up without
		// a restart of this object.
		if (isClassPresent(rhla.htr(1651))) {
			// Converts the SDK's mediation-network enum to whatever type toMediationNetwork
			// returns before handing it to PASS.
			val network = mediationNetwork.toMediationNetwork()
			// Currency.getInstance accepts only currency codes the JDK recognises, such as "USD",
			// and throws IllegalArgumentException otherwise. This runs after the class check, so
			// that exception reaches the caller of miscAdRevenue.
			val instance = Currency.getInstance(currencyCode)
			// The argument order here puts the Currency before the revenue, which is different
			// from miscAdRevenue's own parameter order.
			PASS.logAdRevenue(
				monetizationNetwork,
				network,
				instance,
				revenue,
				extraData
			)
		}
	}

	/**
	 * Passes roleId and roleName straight to PASS.setRole. Unlike miscAdRevenue, there is no
	 * isClassPresent check before the call.
	 */
	@JvmStatic
	fun miscConfigAnalytics(roleId: String, roleName: String) {
		PASS.setRole(roleId, roleName)
	}

	/*IAP*/
	///**********************************************************************************************************
	/// Select item to buy
	///     - roleId: Role id
	///     - serverId: Server code
	///     - itemId: Item code
	///     - itemName: Item Name
	///     - itemPrice: Item price
	///     - itemCurrency: Currency
	///     - extraData: HashMap Information
	///**********************************************************************************************************
	@JvmStatic
	fun iapClickToBuyItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, extraData: HashMap<String, Any>) {
		// Price and currency stay strings and are not parsed, so "9.99" and "9,99" are both sent
		// as written. Each of the seven values gets its own key.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1442))
		val map = hashMapOf(
			rhla.htr(1443) to roleId,
			rhla.htr(1444) to serverId,
			rhla.htr(1445) to itemId,
			rhla.htr(1446) to itemName,
			rhla.htr(1447) to itemPrice,
			rhla.htr(1448) to itemCurrency,
			rhla.htr(1449) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1450)), TrackingType.FACEBOOK(rhla.htr(1451)),
			TrackingType.FIREBASE(rhla.htr(1452)), TrackingType.CLEVERTAP(rhla.htr(1453)),
			TrackingType.THINKING_DATA(rhla.htr(1454))
		)
		// Records the tap on a buy button, a separate event from iapPurchasedItem. Nothing here
		// links the two events.
		analyticsManager.logEvent(rhla.htr(1455), map, types)
	}

	///**********************************************************************************************************
	/// Buy Item IAP
	///     - roleId: Role id
	///     - serverId: Server code
	///     - itemId: Item code
	///     - itemName: Item Name
	///     - itemPrice: Item price
	///     - itemCurrency: Currency
	///     - extraData: HashMap Information
	///**********************************************************************************************************
	@JvmStatic
	fun iapPurchasedItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, extraData: HashMap<String, Any>) {
		// Same seven-entry layout as iapClickToBuyItem but under different keys and a different
		// event name, so the two events cannot be merged just by changing the name.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1497))
		val map = hashMapOf(
			rhla.htr(1498) to roleId,
			rhla.htr(1499) to serverId,
			rhla.htr(1500) to itemId,
			rhla.htr(1501) to itemName,
			rhla.htr(1502) to itemPrice,
			rhla.htr(1503) to itemCurrency,
			rhla.htr(1504) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1505)), TrackingType.FACEBOOK(rhla.htr(1506)),
			TrackingType.FIREBASE(rhla.htr(1507)), TrackingType.CLEVERTAP(rhla.htr(1508)),
			TrackingType.THINKING_DATA(rhla.htr(1509))
		)
		// Sent once per call, and purchases are not de-duplicated here.
		analyticsManager.logEvent(rhla.htr(1510), map, types)
	}

	///**********************************************************************************************************
	/// Canceled IAP transaction
	///     - roleId: Role id
	///     - serverId: Server code
	///     - itemId: Item code
	///     - itemName: Item Name
	///     - itemPrice: Item price
	///     - itemCurrency: Currency
	///     - extraData: HashMap Information
	///**********************************************************************************************************
	@JvmStatic
	fun iapPurchasedCanceledItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, extraData: HashMap<String, Any>) {
		// A cancelled purchase is logged with the same item fields as a completed one; only the
		// keys and event name mark it as cancelled.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1476))
		val map = hashMapOf(
			rhla.htr(1477) to roleId,
			rhla.htr(1478) to serverId,
			rhla.htr(1479) to itemId,
			rhla.htr(1480) to itemName,
			rhla.htr(1481) to itemPrice,
			rhla.htr(1482) to itemCurrency,
			rhla.htr(1483) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1484)), TrackingType.FACEBOOK(rhla.htr(1485)),
			TrackingType.FIREBASE(rhla.htr(1486)), TrackingType.CLEVERTAP(rhla.htr(1487)),
			TrackingType.THINKING_DATA(rhla.htr(1488))
		)
		// The fixed event name is the only thing that separates this from the purchase event.
		analyticsManager.logEvent(rhla.htr(1489), map, types)
	}

	///**********************************************************************************************************
	/// IAP VIP reward level purchase event
	///     - roleId: Role id
	///     - serverId: Server code
	///     - itemId: Item code
	///     - itemName: Item Name
	///     - itemVipLevel: Item VIP level
	///     - itemPrice: Item price
	///     - itemCurrency: Currency
	///     - extraData: HashMap Information
	///**********************************************************************************************************
	@JvmStatic
	fun iapBuyVipRewardLevel(roleId: String, serverId: String, itemId: String, itemName: String, itemVipLevel: String, itemPrice: String, itemCurrency: String, extraData: HashMap<String, Any>) {
		// Adds itemVipLevel between itemName and itemPrice, so this map has eight entries; all
		// values are stored as strings.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1420))
		val map = hashMapOf(
			rhla.htr(1421) to roleId,
			rhla.htr(1422) to serverId,
			rhla.htr(1423) to itemId,
			rhla.htr(1424) to itemName,
			rhla.htr(1425) to itemVipLevel,
			rhla.htr(1426) to itemPrice,
			rhla.htr(1427) to itemCurrency,
			rhla.htr(1428) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1429)), TrackingType.FACEBOOK(rhla.htr(1430)),
			TrackingType.FIREBASE(rhla.htr(1431)), TrackingType.CLEVERTAP(rhla.htr(1432)),
			TrackingType.THINKING_DATA(rhla.htr(1433))
		)
		// Logs to the shared five-destination list.
		analyticsManager.logEvent(rhla.htr(1434), map, types)
	}

	///**********************************************************************************************************
	/// IAP upgrade vip level event
	///     - roleId: Role id
	///     - serverId: Server code
	///     - currentVipLevel: Current vip level
	///     - extraData: HashMap Information
	///**********************************************************************************************************
	@JvmStatic
	fun iapVipLevelUp(roleId: String, serverId: String, currentVipLevel: String, extraData: HashMap<String, Any>) {
		// currentVipLevel is a string and is not compared with any earlier level, so a lower value
		// is logged in the same way as a higher one.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1515))
		val map = hashMapOf(
			rhla.htr(1516) to roleId,
			rhla.htr(1517) to serverId,
			rhla.htr(1518) to currentVipLevel,
			rhla.htr(1519) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1520)), TrackingType.FACEBOOK(rhla.htr(1521)),
			TrackingType.FIREBASE(rhla.htr(1522)), TrackingType.CLEVERTAP(rhla.htr(1523)),
			TrackingType.THINKING_DATA(rhla.htr(1524))
		)
		// One event per call, under a fixed name.
		analyticsManager.logEvent(rhla.htr(1525), map, types)
	}

	///**********************************************************************************************************
	/// Open shop event
	///     - roleId: Role id
	///     - serverId: Server
	///     - extraData: Information
	///**********************************************************************************************************
	@JvmStatic
	fun iapOpenShop(roleId: String, serverId: String, extraData: HashMap<String, Any>) {
		// Sends role and server as separate entries plus serialized extraData; no shop identifier
		// is part of the signature, so any such detail has to go in extraData.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1459))
		val map = hashMapOf(
			rhla.htr(1460) to roleId,
			rhla.htr(1461) to serverId,
			rhla.htr(1462) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1463)), TrackingType.FACEBOOK(rhla.htr(1464)),
			TrackingType.FIREBASE(rhla.htr(1465)), TrackingType.CLEVERTAP(rhla.htr(1466)),
			TrackingType.THINKING_DATA(rhla.htr(1467))
		)
		// The fixed name groups every shop opening under one event.
		analyticsManager.logEvent(rhla.htr(1468), map, types)
	}

	/*SC*/
	///**********************************************************************************************************
	/// SC invite friends on facebook
	///     - roleId: Role id
	///     - serverId: Server code
	///     - extraData: content
	///**********************************************************************************************************
	@JvmStatic
	fun scInviteFacebookFriend(roleId: String, serverId: String, extraData: HashMap<String, Any>) {
		// Sends role, server and serialized extraData; the invited friends, if any, have to be
		// carried in extraData.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(2013))
		val map = hashMapOf(
			rhla.htr(2014) to roleId,
			rhla.htr(2015) to serverId,
			rhla.htr(2016) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(2017)), TrackingType.FACEBOOK(rhla.htr(2018)),
			TrackingType.FIREBASE(rhla.htr(2019)), TrackingType.CLEVERTAP(rhla.htr(2020)),
			TrackingType.THINKING_DATA(rhla.htr(2021))
		)
		// Sent once per call, whatever the number of friends invited.
		analyticsManager.logEvent(rhla.htr(2022), map, types)
	}

	///**********************************************************************************************************
	/// SC shares on facebook
	///     - roleId: Role id
	///     - serverId: Server code
	///     - extraData: content
	///**********************************************************************************************************
	@JvmStatic
	fun scShareToFacebook(roleId: String, serverId: String, extraData: HashMap<String, Any>) {
		// Same three-entry layout as the other social events, under this method's own keys.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(2074))
		val map = hashMapOf(
			rhla.htr(2075) to roleId,
			rhla.htr(2076) to serverId,
			rhla.htr(2077) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(2078)), TrackingType.FACEBOOK(rhla.htr(2079)),
			TrackingType.FIREBASE(rhla.htr(2080)), TrackingType.CLEVERTAP(rhla.htr(2081)),
			TrackingType.THINKING_DATA(rhla.htr(2082))
		)
		// Fixed event name for this kind of share.
		analyticsManager.logEvent(rhla.htr(2083), map, types)
	}

	///**********************************************************************************************************
	/// SC shares via instagram
	///     - roleId: Role id
	///     - serverId: Server code
	///     - extraData: content
	///**********************************************************************************************************
	@JvmStatic
	fun scShareToInstagram(roleId: String, serverId: String, extraData: HashMap<String, Any>) {
		// Built in the same way as scShareToFacebook; only the keys and event name differ.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(2087))
		val map = hashMapOf(
			rhla.htr(2088) to roleId,
			rhla.htr(2089) to serverId,
			rhla.htr(2090) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(2091)), TrackingType.FACEBOOK(rhla.htr(2092)),
			TrackingType.FIREBASE(rhla.htr(2093)), TrackingType.CLEVERTAP(rhla.htr(2094)),
			TrackingType.THINKING_DATA(rhla.htr(2095))
		)
		// Logged to all five destinations in one call.
		analyticsManager.logEvent(rhla.htr(2096), map, types)
	}

	///**********************************************************************************************************
	/// SC creates a guild
	///     - roleId: Role id
	///     - serverId: Server code
	///     - guildId: Guild id
	///     - guildName: Guild name
	///     - extraData: content
	///**********************************************************************************************************
	@JvmStatic
	fun scCreateGuild(roleId: String, serverId: String, guildId: String, guildName: String, extraData: HashMap<String, Any>) {
		// Adds guildId and guildName as separate entries, so this map has five entries, with
		// extraData last.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1998))
		val map = hashMapOf(
			rhla.htr(1999) to roleId,
			rhla.htr(2000) to serverId,
			rhla.htr(2001) to guildId,
			rhla.htr(2002) to guildName,
			rhla.htr(2003) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(2004)), TrackingType.FACEBOOK(rhla.htr(2005)),
			TrackingType.FIREBASE(rhla.htr(2006)), TrackingType.CLEVERTAP(rhla.htr(2007)),
			TrackingType.THINKING_DATA(rhla.htr(2008))
		)
		// Fixed event name for guild creation.
		analyticsManager.logEvent(rhla.htr(2009), map, types)
	}

	///**********************************************************************************************************
	/// SC join a guild
	///     - roleId: Role id
	///     - serverId: Server code
	///     - guildId: Guild id
	///     - guildName: Guild name
	///     - extraData: content
	///**********************************************************************************************************
	@JvmStatic
	fun scJoinGuild(roleId: String, serverId: String,
					guildId: String, guildName: String, extraData: HashMap<String, Any>) {
		// Same five-entry layout as scCreateGuild under separate keys; the guild is named by the
		// caller's id and name only.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(2028))
		val map = hashMapOf(
			rhla.htr(2029) to roleId,
			rhla.htr(2030) to serverId,
			rhla.htr(2031) to guildId,
			rhla.htr(2032) to guildName,
			rhla.htr(2033) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(2034)), TrackingType.FACEBOOK(rhla.htr(2035)),
			TrackingType.FIREBASE(rhla.htr(2036)), TrackingType.CLEVERTAP(rhla.htr(2037)),
			TrackingType.THINKING_DATA(rhla.htr(2038))
		)
		// Sent once per call; nothing here tracks guild membership.
		analyticsManager.logEvent(rhla.htr(2039), map, types)
	}

	///**********************************************************************************************************
	/// SC quit a guild
	///     - roleId: Role id
	///     - serverId: Server code
	///     - guildId: Guild id
	///     - guildName: Guild name
	///     - extraData: content
	///**********************************************************************************************************
	@JvmStatic
	fun scQuitGuild(roleId: String, serverId: String,
					guildId: String, guildName: String, extraData: HashMap<String, Any>) {
		// Mirrors scJoinGuild with its own keys. Because no state is kept, a quit event can be
		// sent without any earlier join.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(2045))
		val map = hashMapOf(
			rhla.htr(2046) to roleId,
			rhla.htr(2047) to serverId,
			rhla.htr(2048) to guildId,
			rhla.htr(2049) to guildName,
			rhla.htr(2050) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(2051)), TrackingType.FACEBOOK(rhla.htr(2052)),
			TrackingType.FIREBASE(rhla.htr(2053)), TrackingType.CLEVERTAP(rhla.htr(2054)),
			TrackingType.THINKING_DATA(rhla.htr(2055))
		)
		// Fixed event name for leaving a guild.
		analyticsManager.logEvent(rhla.htr(2056), map, types)
	}

	///**********************************************************************************************************
	/// SC add people to the friend list
	///     - roleId: Role id
	///     - serverId: Server code
	///     - platform: Platform
	///     - extraData: content
	///**********************************************************************************************************
	@JvmStatic
	fun scAddFriendToList(roleId: String, serverId: String, platform: String, extraData: HashMap<String, Any>) {
		// Stores the caller's platform string under its own key next to role, server and
		// serialized extraData; the platform value is not checked.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1983))
		val map = hashMapOf(
			rhla.htr(1984) to roleId,
			rhla.htr(1985) to serverId,
			rhla.htr(1981) to platform,
			rhla.htr(1986) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1987)), TrackingType.FACEBOOK(rhla.htr(1988)),
			TrackingType.FIREBASE(rhla.htr(1989)), TrackingType.CLEVERTAP(rhla.htr(1990)),
			TrackingType.THINKING_DATA(rhla.htr(1991))
		)
		// One event per call, so adding several friends takes several calls.
		analyticsManager.logEvent(rhla.htr(1992), map, types)
	}

	///**********************************************************************************************************
	/// SC remove people from the friend list
	///     - roleId: Role id
	///     - serverId: Server code
	///     - platform: Platform
	///     - extraData: content
	///**********************************************************************************************************
	@JvmStatic
	fun scRemoveFriendFromList(roleId: String, serverId: String, platform: String, extraData: HashMap<String, Any>) {
		// Counterpart of scAddFriendToList with its own keys, including a separate key for the
		// platform entry.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(2061))
		val map = hashMapOf(
			rhla.htr(2062) to roleId,
			rhla.htr(2063) to serverId,
			rhla.htr(2059) to platform,
			rhla.htr(2064) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(2065)), TrackingType.FACEBOOK(rhla.htr(2066)),
			TrackingType.FIREBASE(rhla.htr(2067)), TrackingType.CLEVERTAP(rhla.htr(2068)),
			TrackingType.THINKING_DATA(rhla.htr(2069))
		)
		// Fixed event name for removal from the friend list.
		analyticsManager.logEvent(rhla.htr(2070), map, types)
	}

	/*MDA*/
	///**********************************************************************************************************
	/// MDA buy item event
	///     - roleId: Role ID
	///     - serverId: Server Code
	///     - itemId: Item id
	///     - itemName: Item name
	///     - itemPrice: Item price
	///     - itemCurrency: Currency
	///     - itemQuantity: Quantity
	///     - extraData: add info
	///**********************************************************************************************************
	@JvmStatic
	fun mdaBuyItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, itemQuantity: String, extraData: HashMap<String, Any>) {
		// Eight entries, all from caller strings except extraData; quantity and price are not
		// multiplied or parsed, so "3" and "2.50" are stored as written.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1534))
		val map = hashMapOf(
			rhla.htr(1535) to roleId,
			rhla.htr(1536) to serverId,
			rhla.htr(1537) to itemId,
			rhla.htr(1538) to itemName,
			rhla.htr(1539) to itemPrice,
			rhla.htr(1540) to itemCurrency,
			rhla.htr(1541) to itemQuantity,
			rhla.htr(1542) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1543)), TrackingType.FACEBOOK(rhla.htr(1544)),
			TrackingType.FIREBASE(rhla.htr(1545)), TrackingType.CLEVERTAP(rhla.htr(1546)),
			TrackingType.THINKING_DATA(rhla.htr(1547))
		)
		// Logged under a fixed name to the five destinations.
		analyticsManager.logEvent(rhla.htr(1548), map, types)
	}

	///**********************************************************************************************************
	/// Role Leveling MDA Event
	///     - roleId: Role ID
	///     - serverId: Server Code
	///     - currentLevel: Current level
	///     - extraData: add info
	///**********************************************************************************************************
	@JvmStatic
	fun mdaLevelUp(roleId: String, serverId: String, currentLevel: String, extraData: HashMap<String, Any>) {
		// currentLevel is stored as given; a level-up from 9 to 10 is sent as the string "10",
		// with no check that it went up.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1598))
		val map = hashMapOf(
			rhla.htr(1599) to roleId,
			rhla.htr(1600) to serverId,
			rhla.htr(1601) to currentLevel,
			rhla.htr(1602) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1603)), TrackingType.FACEBOOK(rhla.htr(1604)),
			TrackingType.FIREBASE(rhla.htr(1605)), TrackingType.CLEVERTAP(rhla.htr(1606)),
			TrackingType.THINKING_DATA(rhla.htr(1607))
		)
		// One event per call; skipped levels are not filled in.
		analyticsManager.logEvent(rhla.htr(1608), map, types)
	}

	///**********************************************************************************************************
	/// MDA main quest event
	///     - roleId: Role ID
	///     - serverId: Server Code
	///     - mainQuestId: Main quest id
	///     - extraData: add info
	///**********************************************************************************************************
	@JvmStatic
	fun mdaMainQuest(roleId: String, serverId: String, mainQuestId: String, extraData: HashMap<String, Any>) {
		// The quest id goes under its own key alongside role, server and serialized extraData.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1613))
		val map = hashMapOf(
			rhla.htr(1614) to roleId,
			rhla.htr(1615) to serverId,
			rhla.htr(1616) to mainQuestId,
			rhla.htr(1617) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1618)), TrackingType.FACEBOOK(rhla.htr(1619)),
			TrackingType.FIREBASE(rhla.htr(1620)), TrackingType.CLEVERTAP(rhla.htr(1621)),
			TrackingType.THINKING_DATA(rhla.htr(1622))
		)
		// Fixed event name for main quests.
		analyticsManager.logEvent(rhla.htr(1623), map, types)
	}

	///**********************************************************************************************************
	/// MDA daily quest event
	///     - roleId: Role ID
	///     - serverId: Server Code
	///     - dailyQuestId: Daily quest id
	///     - extraData: add info
	///**********************************************************************************************************
	@JvmStatic
	fun mdaDailyQuest(roleId: String, serverId: String, dailyQuestId: String, extraData: HashMap<String, Any>) {
		// Same four-entry shape as mdaMainQuest under different keys.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1553))
		val map = hashMapOf(
			rhla.htr(1554) to roleId,
			rhla.htr(1555) to serverId,
			rhla.htr(1556) to dailyQuestId,
			rhla.htr(1557) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1558)), TrackingType.FACEBOOK(rhla.htr(1559)),
			TrackingType.FIREBASE(rhla.htr(1560)), TrackingType.CLEVERTAP(rhla.htr(1561)),
			TrackingType.THINKING_DATA(rhla.htr(1562))
		)
		// Sent once per call.
		analyticsManager.logEvent(rhla.htr(1563), map, types)
	}

	///**********************************************************************************************************
	/// MDA daily reward event
	///     - roleId: Role ID
	///     - serverId: Server Code
	///     - dailyRewardId: Daily reward id
	///     - extraData: add info
	///**********************************************************************************************************
	@JvmStatic
	fun mdaGrantDailyReward(roleId: String, serverId: String, dailyRewardId: String, extraData: HashMap<String, Any>) {
		// The reward id goes under its own key; the reward contents, if needed, have to be in
		// extraData.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1583))
		val map = hashMapOf(
			rhla.htr(1584) to roleId,
			rhla.htr(1585) to serverId,
			rhla.htr(1586) to dailyRewardId,
			rhla.htr(1587) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1588)), TrackingType.FACEBOOK(rhla.htr(1589)),
			TrackingType.FIREBASE(rhla.htr(1590)), TrackingType.CLEVERTAP(rhla.htr(1591)),
			TrackingType.THINKING_DATA(rhla.htr(1592))
		)
		// Fixed event name for daily rewards.
		analyticsManager.logEvent(rhla.htr(1593), map, types)
	}

	///**********************************************************************************************************
	/// MDA spend item event
	///     - roleId: Role ID
	///     - serverId: Server Code
	///     - itemId: Item id
	///     - itemName: Item name
	///     - itemPrice: Item price
	///     - itemCurrency: Currency
	///     - itemQuantity: Quantity
	///     - extraData: add info
	///**********************************************************************************************************
	@JvmStatic
	fun mdaSpendItem(roleId: String, serverId: String, itemId: String, itemName: String, itemPrice: String, itemCurrency: String, itemQuantity: String, extraData: HashMap<String, Any>) {
		// Same eight-field layout as mdaBuyItem, but with different keys and event name, so bought
		// and spent items stay separate events.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1632))
		val map = hashMapOf(
			rhla.htr(1633) to roleId,
			rhla.htr(1634) to serverId,
			rhla.htr(1635) to itemId,
			rhla.htr(1636) to itemName,
			rhla.htr(1637) to itemPrice,
			rhla.htr(1638) to itemCurrency,
			rhla.htr(1639) to itemQuantity,
			rhla.htr(1640) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1641)), TrackingType.FACEBOOK(rhla.htr(1642)),
			TrackingType.FIREBASE(rhla.htr(1643)), TrackingType.CLEVERTAP(rhla.htr(1644)),
			TrackingType.THINKING_DATA(rhla.htr(1645))
		)
		// One call sends this spending event to all five destinations.
		analyticsManager.logEvent(rhla.htr(1646), map, types)
	}

	///**********************************************************************************************************
	/// MDA gacha event
	///     - roleId: Role ID
	///     - serverId: Server Code
	///     - gachaType: type
	///     - extraData: add info
	///**********************************************************************************************************
	@JvmStatic
	fun mdaGacha(roleId: String, serverId: String, gachaType: String, extraData: HashMap<String, Any>) {
		// gachaType is a free string stored under its own key; pull results have to travel in
		// extraData.
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(1568))
		val map = hashMapOf(
			rhla.htr(1569) to roleId,
			rhla.htr(1570) to serverId,
			rhla.htr(1571) to gachaType,
			rhla.htr(1572) to JsonMapper.toJson(extraData)
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(1573)), TrackingType.FACEBOOK(rhla.htr(1574)),
			TrackingType.FIREBASE(rhla.htr(1575)), TrackingType.CLEVERTAP(rhla.htr(1576)),
			TrackingType.THINKING_DATA(rhla.htr(1577))
		)
		// Fixed event name for gacha.
		analyticsManager.logEvent(rhla.htr(1578), map, types)
	}

	///**********************************************************************************************************
	/// Sends a custom event to each given platform; platforms without a tracking type
	/// get the event name with the platform prefix added to the parameters
	///**********************************************************************************************************
	@JvmStatic
	fun sendCustomEvent(eventName: String, parameters: HashMap<String, Any>? = null, vararg platforms: VGSDKAnalyticsPlatform) {
		// Each platform is handled separately and in the order given, so three platforms lead to
		// three manager calls. With no platforms, the loop does not run and nothing is sent.
		for (platform in platforms) {
			// A non-null tracking type picks the logEvent route. A null one sends this platform
			// through trackRawEvent instead.
			val type = platform.toTrackingType()
			if (type != null) {
				// Wraps the single type in a one-element array and passes false as the fourth
				// logEvent argument; the caller's parameters, possibly null, go through without
				// copying.
				SdkCore.getInstance().getAnalyticsManager().logEvent(eventName, parameters, arrayOf(type), false)
			} else {
				// When parameters is non-null a copy of the caller's map is made on each pass, so
				// the entry written below stays out of the caller's map and out of other platforms.
				// When parameters is null, a fresh empty map is made on each pass.
				val map: HashMap<String, Any> = parameters?.let { HashMap(it) } ?: HashMap()
				// The prefix is joined to the name with plain concatenation and no separator; a
				// prefix "ab_" and an event "level_up" give "ab_level_up". Each raw-event platform
				// sets this entry in its own map.
				map[rhla.htr(2099)] = platform.prefix + eventName
				// The copied map, with its added name entry, is turned into JSON by mapToJson and
				// sent on the CUSTOM channel rather than to any TrackingType.
				SdkCore.getInstance().getAnalyticsManager().trackRawEvent(EventChannel.CUSTOM, map.mapToJson())
			}
		}
	}

	/**
	 * Passes the nullable name and params straight to logEvent and always uses the five fixed
	 * destinations built below.
	 */
	internal fun customEvent(eventName: String?, params: HashMap<String, *>?, vararg trackingTypes: TrackingType) {
		SdkCore.analyticsManager(rhla.htr(2101)).logEvent(
			eventName,
			params,
			arrayOf<TrackingType>(
				TrackingType.APPSFLYER(rhla.htr(2102)), TrackingType.FACEBOOK(rhla.htr(2103)),
				TrackingType.FIREBASE(rhla.htr(2104)), TrackingType.CLEVERTAP(rhla.htr(2105)),
				TrackingType.THINKING_DATA(rhla.htr(2106))
			)
		)
	}

	/**
	 * The default vararg is a one-element array holding TrackingType.ALL, so a call that gives no
	 * types takes the first branch.
	 */
	internal fun customEvent(eventName: AnalyticsEvent.EventName?, params: HashMap<String, *>?, vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL)) {
		// If ALL appears anywhere among the given types, even next to others, the first branch
		// runs and sends to the full five-entry list.
		if (TrackingType.ALL in trackingTypes) {
			// Expands ALL into the five concrete types before calling trackEvent, so the manager
			// never receives ALL from this path.
			SdkCore.getInstance().getAnalyticsManager()
				.trackEvent(
					eventName, params,
					TrackingType.APPSFLYER(rhla.htr(2114)), TrackingType.FACEBOOK(rhla.htr(2115)),
					TrackingType.FIREBASE(rhla.htr(2116)), TrackingType.CLEVERTAP(rhla.htr(2117)),
					TrackingType.THINKING_DATA(rhla.htr(2118))
				)
		} else {
			// Without ALL, the caller's types are spread into trackEvent unchanged. Passing only
			// TrackingType.FIREBASE(...), for example, sends to that single destination.
			SdkCore.getInstance().getAnalyticsManager()
				.trackEvent(eventName, params, *trackingTypes)
		}
	}

	/**
	 * Sends a name-only event through trackEvent, with no parameter map, to the five fixed
	 * destinations.
	 */
	internal fun customEvent(eventName: String?, vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL)) {
		SdkCore.getInstance().getAnalyticsManager()
			.trackEvent(
				eventName,
				TrackingType.APPSFLYER(rhla.htr(2108)), TrackingType.FACEBOOK(rhla.htr(2109)),
				TrackingType.FIREBASE(rhla.htr(2110)), TrackingType.CLEVERTAP(rhla.htr(2111)),
				TrackingType.THINKING_DATA(rhla.htr(2112))
			)
	}

	/**
	 * Same as the String overload above, but takes an AnalyticsEvent.EventName, so trackEvent gets
	 * the typed name.
	 */
	internal fun customEvent(eventName: AnalyticsEvent.EventName?, vararg trackingTypes: TrackingType = arrayOf(TrackingType.ALL)) {
		SdkCore.getInstance().getAnalyticsManager()
			.trackEvent(
				eventName,
				TrackingType.APPSFLYER(rhla.htr(2120)), TrackingType.FACEBOOK(rhla.htr(2121)),
				TrackingType.FIREBASE(rhla.htr(2122)), TrackingType.CLEVERTAP(rhla.htr(2123)),
				TrackingType.THINKING_DATA(rhla.htr(2124))
			)
	}

	/**
	 * Stores item, price, currency and order id from the caller, plus one entry whose key and
	 * value are both fixed, and status.value for the IAP status.
	 */
	internal fun iapPurchasedStatusItem(itemId: String, itemPrice: String, itemCurrency: String, orderId: String, status: IAPStatus) {
		val analyticsManager = SdkCore.analyticsManager(rhla.htr(2130))
		val map = hashMapOf(
			rhla.htr(2131) to itemId,
			rhla.htr(2132) to itemPrice,
			rhla.htr(2133) to itemCurrency,
			rhla.htr(2134) to orderId,
			rhla.htr(2135) to rhla.htr(2136),
			rhla.htr(2129) to status.value
		)
		val types = arrayOf<TrackingType>(
			TrackingType.APPSFLYER(rhla.htr(2137)), TrackingType.FACEBOOK(rhla.htr(2138)),
			TrackingType.FIREBASE(rhla.htr(2139)), TrackingType.CLEVERTAP(rhla.htr(2140)),
			TrackingType.THINKING_DATA(rhla.htr(2141))
		)
		// Every status is sent under one fixed event name, so the status entry is what tells
		// success from other outcomes.
		analyticsManager.logEvent(rhla.htr(2142), map, types)
	}
}
