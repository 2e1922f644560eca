/*
 * Gathers top-level helpers for the SDK: reading manifest meta-data, device and network details,
 * the app signature hash, and conversions between Bundle, HashMap and JSONObject. It also has
 * null-checked block runners and dialog and fragment helpers. Several lookups catch their expected
 * exceptions and fall back to null, an empty object or false. The dialog helpers describe a dialog
 * with BaseDialogBuilder and show it through SdkDialogView. The language picker instead uses a
 * platform AlertDialog, kept sized by a ConfigurationChangeCallback registered on the activity.
 */
package vng.com.sdk.internal.core.helper.extensions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import app.guard.NativeCrypto
import vng.com.sdk.R
import vng.com.sdk.internal.DialogMode
import vng.com.sdk.internal.Dimens
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.ScreenMetrics
import vng.com.sdk.internal.SdkDialogView
import vng.com.sdk.internal.LocaleUtils
import vng.com.sdk.internal.getFieldValue
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.locale.LocaleManager
import vng.com.sdk.internal.core.ui.base.BaseDialog
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogButton
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogMessage

/**
 * Reads one manifest meta-data entry of this app and casts it to T. The cast is unchecked under
 * erasure, so a wrong T usually fails at the caller rather than in these catches. A missing key
 * gives null through Bundle.get, and a package lookup failure or an Error is logged and also gives
 * null.
 */
fun <T> Context.getMetaData(name: String): T? {
    try {
        // Without PackageManager.GET_META_DATA, metaData is null and this always returns null.
        val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        val metaData = ai.metaData
        if (metaData != null) {
            return metaData.get(name) as T?
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.logException()
    } catch (e: ClassCastException) {
        e.logException()
    } catch (e: Error) {
        e.logException()
    }
    return null
}

/** The manifest meta-data value of name for context, as the extension above; null for a null name. */
@JvmName("getMetaDataOrNull")
fun <T> getMetaData(context: Context, name: String?): T? = name?.let { context.getMetaData<T>(it) }

fun Context.getWifiIpAddress(): String {
    // Nothing is caught here, so a failed service lookup or cast reaches the caller. The first
    // character of the string form of Dimens.formatIp's result is dropped by substring(1).
    val wifiInfo = (applicationContext.getSystemService(NativeCrypto.decrypt(7101)) as WifiManager).getDhcpInfo()
    return Dimens.formatIp(wifiInfo.ipAddress).toString().substring(1)
}

fun Context.getNetworkType(): String {
    // The !! makes a missing ConnectivityManager throw NullPointerException to the caller instead
    // of returning a default.
    val activeNetwork =
        (getSystemService(NativeCrypto.decrypt(7109)) as ConnectivityManager?)!!.getActiveNetworkInfo()
    return if (activeNetwork == null) {
        ""
    } else {
        // A mobile network gets a fixed label. Other types report the system type name, and no
        // active network gives "".
        if (activeNetwork!!.type == ConnectivityManager.TYPE_MOBILE) NativeCrypto.decrypt(7111) else activeNetwork!!.typeName
    }
}


/**
 * Hashes each signing certificate with the MessageDigest algorithm named by NativeCrypto and
 * Base64-encodes the digest with flag 0 (Base64.DEFAULT, which ends the text with a line break).
 * Each hash is logged. keyHash is overwritten on every pass, so the result is the last signature's
 * hash. It is null when there are no signatures or when any step throws, including the
 * NullPointerException from signatures!!.
 */
fun Context.getSignatureHash(): String? {
    var keyHash: String? = null
    try {
        val info =
            packageManager.getPackageInfo(packageName, 64)
        val signatures = info.signatures!!
        var i = 0
        while (i < signatures.size) {
            val signature = signatures[i]
            val md = MessageDigest.getInstance(NativeCrypto.decrypt(7115))
            md.update(signature.toByteArray())
            keyHash = String(Base64.encode(md.digest(), 0))
            Logger2.log(NativeCrypto.decrypt(7117), keyHash)
            i++
        }
    } catch (e: PackageManager.NameNotFoundException) {
        Logger2.log(
            NativeCrypto.decrypt(7120),
            e.toString()
        )
    } catch (e: NoSuchAlgorithmException) {
        Logger2.log(NativeCrypto.decrypt(7119), e.toString())
    } catch (e: Exception) {
        Logger2.log(NativeCrypto.decrypt(7118), e.toString())
    }
    return keyHash
}


/**
 * A null receiver gives an empty object. Each value goes in as Bundle.get returns it. A key whose
 * put throws JSONException, for example a NaN or infinite Double, is logged and skipped, so the
 * other keys still convert.
 */
fun Bundle?.bundleToJson(): JSONObject {
    if (this == null) {
        return JSONObject()
    }
    val json = JSONObject()
    for (key in keySet()) {
        try {
            json.put(key, get(key) as Any?)
        } catch (e: JSONException) {
            e.logException()
        }
    }
    return json
}

/**
 * Reports the default display's size in pixels as width x height. For example, 1080 and 2340 give
 * "1080x2340". The !! throws if the window service is missing.
 */
fun Context.getScreenSize(): String {
    val windowManager = getSystemService(NativeCrypto.decrypt(7048)) as WindowManager?
    val dm = DisplayMetrics()
    windowManager!!.defaultDisplay.getMetrics(dm)
    val width = dm.widthPixels
    val height = dm.heightPixels
    return "" + width + "x" + height
}


/**
 * A null map gives an empty Bundle. bundleOf chooses a Bundle setter by each value's runtime type
 * and throws IllegalArgumentException for a type it cannot store.
 */
fun HashMap<String, out Any?>?.mapToBundle(): Bundle {
    val map = this ?: HashMap<String, Any?>()
    return bundleOf(*map.toList().toTypedArray())
}

/**
 * Works like bundleToJson but over map entries: a null map gives {} and an entry that fails to
 * convert is logged and skipped.
 */
fun HashMap<String, out Any?>?.mapToJson(): JSONObject {
    if (this == null) {
        return JSONObject()
    }
    val json = JSONObject()
    for ((key, value) in this.entries) {
        try {
            json.put(key, value)
        } catch (e: JSONException) {
            e.logException()
        }
    }
    return json
}

/**
 * Calls block only when both the receiver and t2 are non-null, passing them as non-null types. R
 * is non-null, so a null result always means one of the arguments was null.
 */
fun <T1 : Any, T2 : Any, R : Any> T1?.runIfNotNull(
    t2: T2?,
    block: (T1, T2) -> R
): R? {
    return if (this is T1 && t2 is T2)
        block(this, t2)
    else null
}

/**
 * Three-argument form of runIfNotNull: block runs only when all three values are non-null,
 * otherwise the result is null.
 */
fun <T1 : Any, T2 : Any, T3 : Any, R : Any> T1?.runIfAllNotNull(
    t2: T2?,
    t3: T3?,
    block: (T1, T2, T3) -> R
): R? {
    return if (this is T1 && t2 is T2 && t3 is T3)
        block(this, t2, t3)
    else null
}

/**
 * condition runs only after both null checks pass, and block only when condition returns true. A
 * false condition also yields null.
 */
fun <T1 : Any, T2 : Any, R : Any> T1?.runIfConditionMet(
    t2: T2?,
    condition : (T1, T2) -> Boolean,
    block: (T1, T2) -> R
): R? {
    return if (this is T1
        && t2 is T2
        && condition(this, t2)) block(this, t2)
    else null
}

/**
 * Three-argument form of runIfConditionMet: all three must be non-null and condition must hold
 * before block runs.
 */
fun <T1 : Any, T2 : Any, T3 : Any, R : Any> T1?.runIfAllConditionMet(
    t2: T2?,
    t3: T3?,
    condition : (T1, T2, T3) -> Boolean,
    block: (T1, T2, T3) -> R
): R? {
    return if (this is T1
        && t2 is T2
        && t3 is T3
        && condition(this, t2, t3)) block(this, t2, t3)
    else null
}

/**
 * Keeps only entries whose value is non-null and of runtime type T; reified T makes the is-check
 * real. For example, with T = String, a bundle {a:"x", b:1, c:null} gives {a:"x"}.
 */
inline fun <reified T : Any> Bundle.bundleToMap(): HashMap<String, T> {
    val map = HashMap<String, T>()
    for (key in keySet()) {
        val value : Any? = this.get(key)
        value?.also {
            if (value is T) {
                map[key] = value
            }
        }
    }
    return map
}

/**
 * Applies the same filter as bundleToMap to a map. Because takeIf has already checked is T,
 * neither cast can fail, and toString() on a String returns that same string.
 */
inline fun <reified T : Any> HashMap<String, out Any?>.copyNonNullEntries(): HashMap<String, T> {
    val output: HashMap<String, T> = hashMapOf()

    for ((key, value) in this.entries) {
        // Proceed if value is non-null.
        // Add to result if value is instance of target class T.
        value?.takeIf { it is T }?.also {
            when (value) {
                is String -> {
                    output[key] = value.toString() as T
                }
                else -> {
                    output[key] = value as T
                }
            }
        }
    }

    return output
}

/**
 * Looks up the permission's system description and shows a two-button notice. Button type 2 is the
 * go-to-settings button, so onResult gets true only for it and false for type 1. An unknown
 * permission name is logged, and then neither a dialog nor a callback happens.
 */
fun FragmentActivity.showPermissionSettingsDialog(permission: String, onResult: ((Boolean) -> Unit)? = null) {
    try {
        val pm = applicationContext.packageManager
        val info: PermissionInfo =
            pm.getPermissionInfo(permission, 0)
        val permissionDescription = permissionMessagePrefix + info.loadDescription(pm)
        val message = localizedString(R.string.gt_mess_open_setting_info) + " " + permissionDescription

        showDialog(
                title = DialogMessage().setTextRes(R.string.notice),
                message = DialogMessage(message),
                listener = { dialog, button ->
                    dialog.dismiss()
                    onResult?.invoke((button as DialogButton).type == 2)
                },
                buttons = arrayOf(
                        DialogButton(2)
                                .setLabel(DialogMessage()
                                .setTextRes(R.string.gt_mess_go_to_setting)
                                .setTextColor(Color.WHITE)
                                .setAllCaps(false))
                                .setBackground(R.drawable.sdk_diablog_button),

                        DialogButton(1)
                                .setLabel(DialogMessage()
                                        .setTextRes(R.string.ignore)
                                        .setTextColor(Color.WHITE)
                                        .setAllCaps(false))
                                .setBackground(R.drawable.sdk_diablog_button)
                )
        )
    } catch (e: PackageManager.NameNotFoundException) {
        e.logException()
    }
}

/**
 * Adds the title and message only when given, then all buttons in array order, and shows the
 * result through SdkDialogView before applying dialogMode. Every click dismisses the dialog before
 * listener runs. The fragment tag is title's hashCode as text, or "0" with no title.
 */
fun FragmentActivity.showDialog(title: BaseDialog.DialogMessage? = null,
                                message: BaseDialog.DialogMessage? = null,
                                listener: ((dialog: BaseDialog<*, *>, button: BaseDialog.DialogButton) -> Unit)? = null,
                                buttons: Array<BaseDialog.DialogButton>,
                                dialogMode: DialogMode = DialogMode.DEFAULT,
                                orientation: BaseDialog.Orientation = BaseDialog.Orientation.DEFAULT) {
    val builder = BaseDialog.BaseDialogBuilder()
    title?.also { dialogTitle ->
        builder.setTitle(dialogTitle)
    }
    message?.also { dialogMessage ->
        builder.setMessage(dialogMessage)
    }
    buttons.forEach { button ->
        builder.addButton(button)
    }
    builder.setOrientation(orientation)

    val sdkDialog = SdkDialogView()
    sdkDialog.inject(object : BaseDialog.ButtonListener {
        override fun onButtonClick(
            dialog: BaseDialog<*, *>, button: BaseDialog.DialogButton) {
            dialog.dismiss()
            listener?.invoke(dialog, button)
        }
    })
    sdkDialog.show(builder, supportFragmentManager, (title?.hashCode() ?: 0).toString())
    sdkDialog.onModeChanged(dialogMode)
}

/**
 * commitAllowingStateLoss does not throw when called after the activity saved its state, but the
 * change can be lost if that state is later restored.
 */
fun FragmentManager.commitTransaction(func: (FragmentTransaction) -> Unit) {
    beginTransaction().apply {
        func(this)
    }.commitAllowingStateLoss()
}

/**
 * The chosen list index is used directly to index LocaleUtils.supportedLocales. Both arrays must
 * therefore keep the same order, and supportedLocales must have at least as many entries as the
 * twelve labels.
 */
fun Activity.showLanguagePicker(localeHelper: LocaleManager, listener : (String) -> Unit) {
    val languages : Array<CharSequence> = arrayOf(NativeCrypto.decrypt(7061),
    NativeCrypto.decrypt(7062),
    NativeCrypto.decrypt(7063),
    NativeCrypto.decrypt(7064),
    NativeCrypto.decrypt(7065),
    NativeCrypto.decrypt(7066),
    NativeCrypto.decrypt(7067),
    NativeCrypto.decrypt(7068),
    NativeCrypto.decrypt(7069),
    NativeCrypto.decrypt(7070),
    NativeCrypto.decrypt(7071),
    NativeCrypto.decrypt(7072))

    // Lowercased with Locale.ROOT so the comparison does not depend on the device's locale.
    val currentLocale = localeHelper.getSystemLanguage(this).lowercase(Locale.ROOT)
    var selected = 0
    // There is no break, so the last matching locale wins, and with no match index 0 stays
    // selected. The second condition treats one specific locale name as matching one specific
    // system language.
    for ((index, locale) in LocaleUtils.supportedLocales.withIndex()) {
        if (locale.fullName.equals(currentLocale, true)
                || locale.fullName == NativeCrypto.decrypt(7074) && currentLocale == NativeCrypto.decrypt(7075)) {
            selected = index
        }
    }

    var dialog : AlertDialog? = null
    // The callback reads dialog through a lambda because the dialog is created after the callback.
    // It is unregistered on the positive and negative buttons and on cancel.
    val callback = ConfigurationChangeCallback { dialog }
    AlertDialog.Builder(this, R.style.MyDialogTheme)
            .setTitle(NativeCrypto.decrypt(7076))
            .setSingleChoiceItems(languages, selected) { dialog, which ->
                selected = which
            }
            .setPositiveButton(NativeCrypto.decrypt(7077)) { dialog, _ ->
                val code = LocaleUtils.supportedLocales[selected]
                // Choosing the language already in use is not reported. Any other choice goes to
                // listener in lower case.
                if (!code.fullName.equals(currentLocale, true)) {
                    listener(code.fullName.lowercase(Locale.ROOT))
                }else {
                    dialog.dismiss()
                }
                unregisterComponentCallbacks(callback)
            }
            .setNegativeButton(NativeCrypto.decrypt(7078)){dialog, _ ->
                dialog.dismiss()
                unregisterComponentCallbacks(callback)
            }
            .setOnCancelListener {
                unregisterComponentCallbacks(callback)
            }.create().let {
                dialog = it
            }

    dialog?.also {
        it.show()
        // Applied after show, so the window takes the ScreenMetrics width. The callback repeats
        // this on each configuration change.
        it.window?.setLayout(ScreenMetrics.instance.width(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    registerComponentCallbacks(callback)
}

fun FragmentManager.executePendingSafely() {
    // Reads a FragmentManager field by reflection. Anything other than Boolean true, including
    // null from the as? cast, runs executePendingTransactions at once. While it reads true, the
    // call reposts itself to the main looper with no retry limit.
    val pendingActionsField = getFieldValue(javaClass, NativeCrypto.decrypt(7085), this) as? Boolean
    if (pendingActionsField == true) {
        Handler(Looper.getMainLooper()).post { this.executePendingSafely() }
    } else {
        executePendingTransactions()
    }
}


fun isNetworkAvailable(): Boolean {
    return try {
        // Only mobile, Wi-Fi and Ethernet types count, so an active network of any other type
        // returns false. Any exception is logged and also gives false.
        val connectivityManager = SdkCore.getInstance().appContext.getSystemService(NativeCrypto.decrypt(7097)) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo ?: return false
        netInfo.type == ConnectivityManager.TYPE_MOBILE || netInfo.type == ConnectivityManager.TYPE_WIFI || netInfo.type == ConnectivityManager.TYPE_ETHERNET
    } catch (ex: Exception) {
        Logger2.log(msg = NativeCrypto.decrypt(7099) + ex.message)
        false
    }
}

// Texts filled in by NativeCrypto from its string table when this file class is loaded.
@JvmField
val permissionMessagePrefix: String? = null
@JvmField
val activityNullMessage: String? = null
@JvmField
val permissionNullMessage: String? = null
@JvmField
val packageManagerNullMessage: String? = null

private val stringTable = NativeCrypto.bindStrings(object {}.javaClass.enclosingClass, 24477, 24480)
