package vng.com.sdk

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject
import java.util.Currency
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.CustomerSupportInfo
import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.data.models.UserNotificationInfo
import vng.com.sdk.core.enums.EventButtonPosition
import vng.com.sdk.core.enums.SocialFriendType
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.BindAccountListener
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.CheckUserBindingAccountListener
import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.RemoteConfigListener
import vng.com.sdk.core.interfaces.RequestPermissionListener
import vng.com.sdk.core.interfaces.SecureAccountListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.core.interfaces.TranslateListener
import vng.com.sdk.core.interfaces.UserNotificationListener
import vng.com.sdk.core.interfaces.VerifyRewardListener
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify
import vng.com.sdk.internal.SocketMode
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.TranslationInfo

/** Class chính của PASS SDK, cung cấp những phương thức chính mà SDK hỗ trợ để tích hợp */
@Suppress("NO_REFLECTION_IN_CLASS_PATH", "unused")
object PASS {

    /**
     * Phương thức khởi tạo PASS SDK
     *
     * @param context context của Activity hoặc Application
     * @param permissions danh sách các quyền yêu cầu khi khởi tạo
     * @param listener là thành phần nhận kết quả khởi tạo SDK
     */
    @JvmStatic
    fun init(context: Context, permissions: ArrayList<String>, listener: InitListener) {
        // Unlike every other method here, init calls SdkCore directly rather than through
        // instanceHolder.getInstance(). @JvmStatic on each member lets Java write PASS.init(...)
        // instead of PASS.INSTANCE.init(...).
        SdkCore.init(context, permissions, listener)
    }

    /** Khởi tạo nội bộ, gọi [InitListener.onComplete] khi hoàn tất */
    @JvmStatic
    internal fun initInternal(context: Context, callback: InitListener) {
        // onComplete fires from inside the completion callback of SdkCore.initialize, so its
        // thread and timing follow SdkCore. This wrapper calls no other InitListener method.
        SdkCore.initialize(context) { callback.onComplete() }
    }

    /**
     * Phương thức bắt đầu luồng đăng nhập nhanh (quick login) của SDK
     *
     * @param listener là thành phần nhận kết quả đăng nhập.
     */
    @JvmStatic
    fun quickLogin(listener: LoginListener) {
        // PASS keeps no state of its own. Each method fetches the SdkCore instance at call time
        // and, in most cases, passes its arguments straight through, so behaviour and threading
        // are set by that instance.
        SdkCore.instanceHolder.getInstance().showLoginOverlay(listener)
    }

    /**
     * Phương thức đăng nhập nhanh với tư cách khách
     *
     * @param listener là thành phần nhận kết quả đăng nhập.
     */
    @JvmStatic
    fun quickLoginPlayAsGuest(listener: LoginListener) {
        SdkCore.instanceHolder.getInstance().showLoginScreen(listener)
    }

    /**
     * Phương thức giúp bắt đầu quá trình liên kết tài khoản
     *
     * @param secureAccountListener là thành phần nhận kết quả liên kết tài khoản.
     */
    @JvmStatic
    fun linkingAccount(secureAccountListener: SecureAccountListener) {
        SdkCore.instanceHolder.getInstance().openSecureAccount(secureAccountListener)
    }

    /**
     * Phương thức giúp kiểm tra xem có thể thực hiện liên kết tài khoản hay không.
     *
     * @return Trả về `true` nếu là có thể thực hiện liên kết, `false` nếu là không thể liên kết.
     */
    @JvmStatic
    fun linkingAccountEnabled(): Boolean {
        // The result is SdkCore's remote-config readiness flag rather than a check against the
        // current account.
        return SdkCore.instanceHolder.getInstance().isRemoteConfigReady()
    }

    /**
     * Phương thức giúp bắt đầu quá trình chuyển đổi tài khoản
     *
     * @param listener là thành phần nhận kết quả chuyển tài khoản.
     */
    @JvmStatic
    fun switchAccount(listener: SwitchAccountListener) {
        SdkCore.instanceHolder.getInstance().openSwitchAccount(listener)
    }

    /**
     * Phương thức bắt đầu luồng liên kết (bind) tài khoản
     *
     * @param listener là thành phần nhận kết quả liên kết.
     */
    @JvmStatic
    fun bindAccount(listener: BindAccountListener) {
        SdkCore.instanceHolder.getInstance().openBindAccount(listener)
    }

    /**
     * Phương thức bắt đầu luồng quản lý tài khoản
     *
     * @param listener là thành phần nhận kết quả quản lý tài khoản.
     */
    @JvmStatic
    fun manageAccount(listener: ManageAccountListener) {
        SdkCore.instanceHolder.getInstance().openManageAccount(listener)
    }

    /**
     * Phương thức bắt đầu luồng đăng nhập tự động
     *
     * @param listener là thành phần nhận kết quả đăng nhập.
     */
    @JvmStatic
    fun autoLogin(listener: LoginListener) {
        SdkCore.instanceHolder.getInstance().openLogin(listener)
    }

    /**
     * Phương thức bắt đầu luồng thanh toán sản phẩm
     *
     * @param paymentInfo là object chứa đựng các thông tin thanh toán
     * @param listener là thành phần nhận kết quả thanh toán.
     */
    @JvmStatic
    fun pay(paymentInfo: PaymentInfo, listener: PaymentListener) {
        SdkCore.instanceHolder.getInstance().openPayment(paymentInfo, listener)
    }

    /** Phương thức khởi tạo Ad Quality */
    @JvmStatic
    fun initAdQuality() {
        SdkCore.instanceHolder.getInstance().openEmptyScreen()
    }

    /**
     * Phương thức hiển thị nút sự kiện
     *
     * @param activity là Activity hiển thị nút
     * @param position vị trí của nút
     */
    @JvmStatic
    fun showEventButton(activity: Activity, position: EventButtonPosition?) {
        // position is nullable. A null value goes straight to SdkCore with no default chosen at
        // this level.
        SdkCore.instanceHolder.getInstance().showEventButton(activity, position)
    }

    /** Phương thức giúp ẩn đi nút sự kiện */
    @JvmStatic
    fun hideEventButton() {
        SdkCore.instanceHolder.getInstance().removeOverlayView()
    }

    /**
     * Phương thức xác thực phần thưởng
     *
     * @param rewardInfo là object chứa đựng thông tin phần thưởng
     * @param listener là thành phần nhận kết quả xác thực
     */
    @JvmStatic
    fun verifyReward(rewardInfo: RewardInfo, listener: VerifyRewardListener) {
        SdkCore.instanceHolder.getInstance().verifyReward(rewardInfo, listener)
    }

    /** Phương thức lấy danh sách sản phẩm tương ứng với các sku trong [items] */
    @JvmStatic
    fun getProductList(items: List<String>, listener: ProductListListener) {
        // items is forwarded as given, so an empty list or duplicate skus reach SdkCore unchanged.
        SdkCore.instanceHolder.getInstance().fetchProductList(items, listener)
    }

    /** Phương thức đăng nhập trực tiếp bằng mạng xã hội [loginType] */
    @JvmStatic
    fun directLogin(loginType: SocialType, listener: LoginListener) {
        SdkCore.instanceHolder.getInstance().loginWithSocial(loginType, listener)
    }

    /** Phương thức đăng xuất người dùng hiện tại */
    @JvmStatic
    fun logout() {
        // PASS always passes false for this flag; no public method here passes true.
        SdkCore.instanceHolder.getInstance().logout(false)
    }

    /** Phương thức lấy thông tin của người dùng hiện tại */
    @JvmStatic
    fun getCurrentUserInfo(): UserInfo {
        return SdkCore.instanceHolder.getInstance().getUserInfo()
    }

    /** Phương thức lấy đối tượng của người chơi trong game */
    @JvmStatic
    fun getUserGame(): GameUser {
        return SdkCore.instanceHolder.getInstance().getGameUser()
    }

    /** Phương thức lấy ngôn ngữ hiện tại */
    @JvmStatic fun getLanguage(): String = SdkCore.instanceHolder.getInstance().getSessionToken()

    /** Phương thức lấy device id của người chơi */
    @JvmStatic
    fun getDeviceID(): String {
        return SdkCore.instanceHolder.getInstance().getUserIdentifier()
    }

    /** Phương thức lấy quốc gia của người chơi */
    @JvmStatic fun getCountry(): String = SdkCore.instanceHolder.getInstance().getIpAddress()

    /** Phương thức lấy mã quốc gia của người chơi */
    @JvmStatic
    fun getCountryCode(): String {
        return SdkCore.instanceHolder.getInstance().getIpCountry()
    }

    /** Phương thức lấy thông tin hồ sơ mạng xã hội của người chơi */
    @JvmStatic fun getProfileSocial(loginType: SocialType, listener: SocialListener<SocialUserInfo>) {
        SdkCore.instanceHolder.getInstance().openSocialProfile(loginType, listener)
    }

    /** Phương thức lấy phiên bản hiện tại của SDK */
    @JvmStatic fun getSDKVersion(): String = SdkCore.instanceHolder.getInstance().getUserAgent()

    /** Phương thức lấy cấu hình từ xa */
    @JvmStatic
    fun fetchConfig(listener: RemoteConfigListener) {
        SdkCore.instanceHolder.getInstance().fetchRemoteConfig(listener)
    }

    /** Phương thức ghi nhận doanh thu quảng cáo */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun logAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>
    ) {
        // All five values are forwarded as given, with no range check at this level, so a zero,
        // negative or NaN eventRevenue reaches SdkCore as is. The Currency type already limits the
        // currency to a valid ISO 4217 code.
        SdkCore.instanceHolder.getInstance().logAdRevenue(monetizationNetwork, mediationNetwork, eventRevenueCurrency, eventRevenue, nonMandatory)
    }

    /** Phương thức set validation poll timer */
    @JvmStatic
    fun setValidatePollTimer(time: Long) {
        SdkCore.instanceHolder.getInstance().setNativeTime(time)
    }

    /** Phương thức dịch văn bản [text] sang ngôn ngữ [language] */
    @JvmStatic
    fun translate(text: String, language: String, translateListener: TranslateListener) {
        // text and language are wrapped into one TranslationInfo without checks, so an empty text
        // is still sent on as a translation request.
        val info = TranslationInfo(text, language)
        SdkCore.instanceHolder.getInstance().openTranslation(info, translateListener)
    }

    /** Phương thức gửi log dạng map */
    @Throws(JSONException::class)
    @JvmStatic fun sendLog(map: HashMap<String, String>) {
        // There is no try/catch here, so a JSONException raised during the call reaches the
        // caller. The @Throws annotation makes it a checked exception that Java callers must
        // handle.
        SdkCore.instanceHolder.getInstance().sendMapAsJson(map)
    }

    /** Phương thức gửi một JSONObject log theo [socketMode] */
    @JvmStatic
    fun sendLogDPSDK(socketMode: SocketMode, jsonObject: JSONObject?) {
        // jsonObject may be null and is forwarded as null; no empty object is substituted.
        SdkCore.instanceHolder.getInstance().sendSocketMessage(socketMode, jsonObject)
    }

    /** Phương thức dừng socket */
    @JvmStatic
    fun stopSocket() {
        SdkCore.instanceHolder.getInstance().flushAnalytics()
    }


    /** Phương thức gửi sự kiện tuỳ chỉnh lên ThinkingData */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun thinkingDataCustomEvent(eventName: String, params: HashMap<String, Any>?) {
        // params is nullable and forwarded as is; a null map is not replaced by an empty one.
        SdkCore.instanceHolder.getInstance().logThinkingDataEvent(eventName, params)
    }

    /** Phương thức thiết lập role của người chơi */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun setRole(roleID: String, roleName: String) {
        SdkCore.instanceHolder.getInstance().loginThinkingData(roleID, roleName)
    }

    /** Phương thức thiết lập user id động */
    @JvmStatic
    fun setDynamicUserId(userID: String) {
        SdkCore.instanceHolder.getInstance().setDynamicUserId(userID)
    }

    /** Phương thức giúp mở cửa sổ đánh giá */
    @JvmStatic
    fun rating() {
        SdkCore.instanceHolder.getInstance().requestAppReview()
    }

    /** Phương thức đặt listener nhận thông báo voice chat. */
    @JvmStatic
    fun setVoiceChatNotify(listener: VoiceChatNotify) {
        SdkCore.instanceHolder.getInstance().setVoiceChatListener(listener)
    }

    /** Phương thức đặt listener nhận thông báo tin nhắn voice. */
    @JvmStatic
    fun setVoiceMessageNotify(listener: VoiceMessageNotify) {
        SdkCore.instanceHolder.getInstance().setVoiceMessageListener(listener)
    }

    /** Phương thức khởi tạo voice với [activity]. */
    @JvmStatic
    fun initVoice(activity: Activity) {
        SdkCore.instanceHolder.getInstance().bindActivity(activity)
    }

    /**
     * Like the other voice methods below, this returns the Int result straight from SdkCore. PASS
     * neither checks nor maps it.
     */
    @JvmStatic
    fun stopPlayFile(): Int {
        return SdkCore.instanceHolder.getInstance().stopPlayFile()
    }

    @JvmStatic
    fun stopRecording(): Int {
        return SdkCore.instanceHolder.getInstance().stopRecording()
    }

    /** Phương thức bật loa. */
    @JvmStatic
    fun openSpeaker(): Int {
        return SdkCore.instanceHolder.getInstance().openSpeaker()
    }

    /** Phương thức bật micro. */
    @JvmStatic
    fun openMic(): Int {
        return SdkCore.instanceHolder.getInstance().openMic()
    }

    /** Phương thức tắt micro. */
    @JvmStatic
    fun closeMic(): Int {
        return SdkCore.instanceHolder.getInstance().closeMic()
    }


    /** Phương thức tắt loa. */
    @JvmStatic
    fun closeSpeaker(): Int {
        return SdkCore.instanceHolder.getInstance().closeSpeaker()
    }

    /** Phương thức tải file ghi âm [filePath] về [downloadPath]. */
    @JvmStatic
    fun downloadRecordedFile(filePath: String, downloadPath: String, timeOut: Int): Int {
        // timeOut is passed as a raw Int with no unit conversion or range check. Its meaning is
        // whatever SdkCore expects.
        return SdkCore.instanceHolder.getInstance().downloadFile(filePath, downloadPath, timeOut)
    }

    /** Phương thức phát file ghi âm. */
    @JvmStatic
    fun playRecordedFile(path: String): Int {
        return SdkCore.instanceHolder.getInstance().queryPathStatus(path)
    }

    /** Phương thức bắt đầu ghi âm vào [filePath]. */
    @JvmStatic
    fun startRecording(filePath: String): Int {
        return SdkCore.instanceHolder.getInstance().queryFile(filePath)
    }

    /** Phương thức tải file ghi âm lên server. */
    @JvmStatic
    fun uploadRecordedFile(path: String, timeOut: Int): Int {
        return SdkCore.instanceHolder.getInstance().queryPathWithTimeout(path, timeOut)
    }

    /** Phương thức tham gia phòng voice [idRoom]. */
    @JvmStatic
    fun joinRoomID(idRoom: String, timeOut: Int): Int {
        return SdkCore.instanceHolder.getInstance().queryRoomWithTimeout(idRoom, timeOut)
    }

    /** Phương thức rời phòng voice [room]. */
    @JvmStatic
    fun quitRoom(room: String, timeOut: Int): Int {
        return SdkCore.instanceHolder.getInstance().queryRoomStatus(room, timeOut)
    }

    /** Phương thức áp dụng message key với thời gian chờ [timeOut]. */
    @JvmStatic
    fun applyMessageKey(timeOut: Int) {
        SdkCore.instanceHolder.getInstance().setNativeTimeout(timeOut)
    }

    /** Phương thức thiết lập danh sách adapter IronSource. */
    @JvmStatic
    fun setIronSourceAdapter(ironAdapters: ArrayList<IronAdapter>) {
        SdkCore.instanceHolder.getInstance().openIronAdapters(ironAdapters)
    }

    /** Phương thức khởi tạo IronSource */
    @JvmStatic
    fun initIronSource(
        passLevelPlayRewardedVideoListener: PassLevelPlayRewardedVideoListener,
        passInitIronSourceCallback: PassInitIronSourceCallback
    ) {
        SdkCore.instanceHolder
            .getInstance()
            .showRewardedVideo(passLevelPlayRewardedVideoListener, passInitIronSourceCallback)
    }

    /** Phương thức xác thực việc tích hợp IronSource. */
    @JvmStatic
    fun validateIntegration() {
        SdkCore.instanceHolder.getInstance().validateIronSourceIntegration()
    }

    /** Phương thức thiết lập server và role của người chơi trong game */
    @JvmStatic
    fun setUserGame(serverId: String?, roleId: String?) {
        // Either id may be null and is forwarded as null, with no default applied here.
        SdkCore.instanceHolder.getInstance().updateUserServerRole(serverId, roleId)
    }

    /**
     * Phương thức request các permission cần thiết.
     * @param permissions danh sách các quyền yêu cầu.
     * @param listener listener để lắng nghe kết quả.
     */
    @JvmStatic
    fun requestPermission(
        permissions: ArrayList<String>,
        listener: RequestPermissionListener
    ) {
        SdkCore.instanceHolder.getInstance().requestPermissions(permissions, listener)
    }

    /**
     * Phương thức thiết lập thông tin người dùng AIHelp
     * @param aiHelpUserInfo là thông tin người dùng.
     */
    @JvmStatic
    fun setAIHelpUser(aiHelpUserInfo: AIHelpUserInfo) {
        SdkCore.instanceHolder.getInstance().openAiHelpUser(aiHelpUserInfo)
    }

    /**
     * Hiển thị AIHelp với cấu hình cho trước.
     * @param aiHelpApiConfig là cấu hình AIHelp.
     */
    @JvmStatic
    fun showAIHelpConfig(aiHelpApiConfig: AIHelpApiConfig) {
        SdkCore.instanceHolder.getInstance().openAiHelpConfig(aiHelpApiConfig)
    }

    /**
     * Mở màn hình hỗ trợ khách hàng.
     * @param info là thông tin hỗ trợ.
     * @param supportListener listener để lắng nghe kết quả
     */
    @JvmStatic
    fun showCustomerSupport(info: CustomerSupportInfo, supportListener: CustomerSupportListener) {
        SdkCore.instanceHolder.getInstance().openCustomerSupport(info, supportListener)
    }

    /**
     * Mở một trang web cụ thể.
     * @param url URL của trang web cần mở.
     * @param pageListener Listener để nhận phản hồi từ việc mở trang web.
     */
    @JvmStatic
    fun showPage(url: String?, pageListener: ShowPageListener) {
        // Both this method and showWebView accept a null url and pass it on. They differ only in
        // which SdkCore method they call.
        SdkCore.instanceHolder.getInstance().openWebPageScreen(url, pageListener)
    }

    /**
     * Mở WebView với một URL.
     * @param url URL cần mở.
     * @param pageListener Listener để nhận phản hồi.
     */
    @JvmStatic
    fun showWebView(url: String?, pageListener: ShowPageListener) {
        SdkCore.instanceHolder.getInstance().openWebPage(url, pageListener)
    }

    /**
     * Hiển thị video quảng cáo có thưởng.
     * @param rewardVideo là thông tin video.
     */
    @JvmStatic
    fun showVideoAds(rewardVideo: RewardVideo) {
        SdkCore.instanceHolder.getInstance().openRewardVideo(rewardVideo)
    }

    /**
     * Hiển thị thông báo cho người dùng.
     */
    @JvmStatic
    fun showUserNotification(info: UserNotificationInfo, userNotificationListener: UserNotificationListener) {
        SdkCore.instanceHolder.getInstance().fetchUserNotification(info, userNotificationListener)
    }

    /** Phương thức hiển thị form đăng nhập nhanh. */
    @JvmStatic
    fun showQuickLoginForm(listener: LoginListener) {
        SdkCore.instanceHolder.getInstance().showLoginRegister(listener)
    }

    /** Phương thức hiển thị form chọn kênh đăng nhập nhanh. */
    @JvmStatic
    fun showQuickLoginChannelForm(listener: LoginListener) {
        SdkCore.instanceHolder.getInstance().showLoginSheet(listener)
    }

    /** Phương thức hiển thị màn hình đăng nhập. */
    @JvmStatic
    fun showLogin(listener: LoginListener) {
        SdkCore.instanceHolder.getInstance().showLoginDialog(listener)
    }

    /** Phương thức kiểm tra người chơi có phần thưởng hay không. */
    @JvmStatic
    fun checkItemReward(listener: CheckHasRewardListener) {
        SdkCore.instanceHolder.getInstance().checkHasReward(listener)
    }

    /** Phương thức kiểm tra tài khoản người dùng đã liên kết chưa. */
    @JvmStatic
    fun checkUserBindingAccount(listener: CheckUserBindingAccountListener) {
        SdkCore.instanceHolder.getInstance().checkUserBinding(listener)
    }

    /** Phương thức kiểm tra có hiển thị nút đăng nhập nhanh dạng khách hay không. */
    @JvmStatic
    fun checkVisibilityQuickLoginAsGuestButton(listener: CheckVisibilityQuickLoginAsGuestListener) {
        SdkCore.instanceHolder.getInstance().checkGuestLoginVisibility(listener)
    }

    /** Phương thức đặt listener cho nút của in-app notification CleverTap. */
    @JvmStatic
    fun setCleverTapInAppNotificationButtonListener(listener: CleverTapInAppNotificationButtonListener) {
        SdkCore.instanceHolder.getInstance().setInAppNotificationButtonListener(listener)
    }

    /** Phương thức ghi nhận màn hình lên CleverTap. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun cleverTapRecordScreen(screenName: String) {
        SdkCore.instanceHolder.getInstance().logScreenView(screenName)
    }

    /** Phương thức gửi lỗi lên CleverTap. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun cleverTapPushError(errorMessage: String, errorCode: Int) {
        SdkCore.instanceHolder.getInstance().logError(errorMessage, errorCode)
    }

    /** Phương thức đẩy thông tin profile người dùng lên CleverTap. */
    @JvmStatic
    fun cleverTapPushProfile(profile: HashMap<String, Any>) {
        SdkCore.instanceHolder.getInstance().setUserProfile(profile)
    }

    /** Phương thức gửi thông tin đăng nhập của người dùng lên CleverTap. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun cleverTapOnUserLogin(profile: HashMap<String, Any>?) {
        // profile may be null and is forwarded as null.
        SdkCore.instanceHolder.getInstance().trackUserInfo(profile)
    }

    /** Phương thức push log thanh toán lên CleverTap. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun cleverTapPushChargedEvent(
        chargeDetails: HashMap<String, Any>,
        items: ArrayList<HashMap<String, Any?>>
    ) {
        // Both collections are forwarded as given. Item maps may hold null values, as their type
        // allows.
        SdkCore.instanceHolder.getInstance().logPaymentDetails(chargeDetails, items)
    }

    /** Phương thức gửi sự kiện tuỳ chỉnh lên CleverTap. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun cleverTapCustomEvent(eventName: String, params: HashMap<String, Any?>?) {
        // params may be null and is forwarded unchanged, and its values may themselves be null.
        SdkCore.instanceHolder.getInstance().logCleverTapEvent(eventName, params)
    }

    /** Phương thức gửi sự kiện tuỳ chỉnh lên Firebase. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun firebaseCustomEvent(eventName: String, bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFirebaseEvent(eventName, bundle)
    }

    /** Phương thức gửi sự kiện tuỳ chỉnh lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookCustomEvent(eventName: String, bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFacebookEvent(eventName, bundle)
    }

    /** Phương thức push log lên AppsFlyer. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun appsflyerCustomEvent(appsflyerEventType: String, params: HashMap<String, Any?>?) {
        SdkCore.instanceHolder.getInstance().logAppsFlyerEvent(appsflyerEventType, params)
    }

    /** Phương thức push log lên cấp lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventLevelUp(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFacebookLevelUp(bundle)
    }

    /** Phương thức push log lên cấp lên Firebase. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun firebaseEventLevelUp(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFirebaseLevelUp(bundle)
    }

    /** Phương thức push log đạt được achievement lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventUnlockedAchievement(roleId: String?, serverId: String?, description: String?) {
        SdkCore.instanceHolder.getInstance().logRoleEvent(roleId, serverId, description)
    }

    /** Phương thức push log gia nhập một group lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventJoinGroup(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFacebookJoinGroup(bundle)
    }

    /** Phương thức push log gia nhập một group lên Firebase. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun firebaseEventJoinGroup(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFirebaseJoinGroup(bundle)
    }

    /** Phương thức push log đăng nhập lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventLogin(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFacebookLogin(bundle)
    }

    /** Phương thức push log đăng nhập lên Firebase. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun firebaseEventLogin(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFirebaseLogin(bundle)
    }

    /** Phương thức push log mua hàng lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventPurchased(itemId: String?, price: Double, currency: String?) {
        SdkCore.instanceHolder.getInstance().logPurchase(itemId, price, currency)
    }

    /** Phương thức push log bắt đầu thanh toán lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventInitiatedCheckout(itemId: String?, price: Double, currency: String?) {
        SdkCore.instanceHolder.getInstance().logItemPurchase(itemId, price, currency)
    }

    /** Phương thức push log hoàn thành đăng ký lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventCompletedRegistration(loginChannel: String, userId: String) {
        SdkCore.instanceHolder.getInstance().logLoginEvent(loginChannel, userId)
    }

    /** Phương thức push log hoàn thành hướng dẫn lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventCompletedTutorial(roleId: String?, serverId: String?, isCompleted: Boolean) {
        SdkCore.instanceHolder.getInstance().logQuestEvent(roleId, serverId, isCompleted)
    }

    /** Phương thức push log nhận tiền ảo lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventEarnVirtualCurrency(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFacebookEarnVirtualCurrency(bundle)
    }

    /** Phương thức push log nhận tiền ảo lên Firebase. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun firebaseEventEarnVirtualCurrency(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFirebaseEarnVirtualCurrency(bundle)
    }

    /** Phương thức push log sử dụng tiền ảo lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventSpendVirtualCurrency(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFacebookSpendVirtualCurrency(bundle)
    }

    /** Phương thức push log sử dụng tiền ảo lên Firebase. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun firebaseEventSpendVirtualCurrency(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFirebaseSpendVirtualCurrency(bundle)
    }

    /** Phương thức push log sử dụng credit lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventSpentCredits(roleId: String?, serverId: String?, itemId: String?, itemType: String?) {
        SdkCore.instanceHolder.getInstance().logItemEvent(roleId, serverId, itemId, itemType)
    }

    /** Phương thức push log bắt đầu hướng dẫn lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventTutorialBegin(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFacebookTutorialBegin(bundle)
    }

    /** Phương thức push log bắt đầu hướng dẫn lên Firebase. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun firebaseEventTutorialBegin(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFirebaseTutorialBegin(bundle)
    }

    /** Phương thức push log hoàn thành hướng dẫn lên Facebook */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventTutorialComplete(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFacebookTutorialComplete(bundle)
    }

    /** Phương thức push log hoàn thành hướng dẫn lên Firebase. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun firebaseEventTutorialComplete(bundle: Bundle) {
        SdkCore.instanceHolder.getInstance().logFirebaseTutorialComplete(bundle)
    }

    /** Phương thức push log đạt cấp độ lên Facebook. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun facebookEventAchievedLevel(roleId: String?, serverId: String?, level: String?) {
        SdkCore.instanceHolder.getInstance().logRoleLevelEvent(roleId, serverId, level)
    }

    /** Phương thức push log một sự kiện tuỳ chỉnh lên các kênh tracking [types]. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun customEvent(eventName: String, params: HashMap<String, Any?>?, vararg types: TrackingType) {
        // The spread operator repacks the vararg for SdkCore. customEvent("e", null) forwards an
        // empty array, and customEvent("e", p, a, b) forwards an array of two TrackingType values.
        SdkCore.instanceHolder.getInstance().logTrackedEvent(eventName, params, *types)
    }

    /** Phương thức push log bắt đầu giải nén tài nguyên. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun resourceExtractStartTracking(params: HashMap<String, Any?>?, vararg trackingTypes: TrackingType) {
        // This uses the same spread as customEvent: with no trackingTypes, the array passed on is
        // empty, not null.
        SdkCore.instanceHolder.getInstance().trackResourceExtractStart(params, *trackingTypes)
    }

    /** Phương thức push log hoàn thành giải nén tài nguyên. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun resourceExtractCompleteTracking(params: HashMap<String, Any?>?, vararg trackingTypes: TrackingType) {
        // This is the same vararg forwarding as resourceExtractStartTracking.
        SdkCore.instanceHolder.getInstance().trackResourceExtractComplete(params, *trackingTypes)
    }

    /** Phương thức push log bắt đầu tải tài nguyên từ CDN. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun cdnDownloadStartTracking(params: HashMap<String, Any?>?, vararg trackingTypes: TrackingType) {
        // This is the same vararg forwarding; an empty trackingTypes arrives at SdkCore as an
        // empty array.
        SdkCore.instanceHolder.getInstance().trackCdnDownloadStart(params, *trackingTypes)
    }

    /** Phương thức push log hoàn thành tải tài nguyên từ CDN. */
    @Deprecated(
        message =
            "This function is now deprecated and will be removed by the end of March 2025. " +
                "Please consider using the equivalent function from the VGSDKAnalytics module instead for continued support and enhanced functionality."
    )
    @JvmStatic
    fun cdnDownloadCompleteTracking(params: HashMap<String, Any?>?, vararg trackingTypes: TrackingType) {
        // This is the same vararg forwarding as cdnDownloadStartTracking.
        SdkCore.instanceHolder.getInstance().trackCdnDownloadComplete(params, *trackingTypes)
    }

    /** Phương thức chia sẻ lên mạng xã hội. */
    @JvmStatic
    fun <T> shareToSocial(shareType: ShareType, listener: SocialListener<T>) {
        // T is chosen by the caller, and nothing here ties it to shareType. The listener's type
        // has to match what SdkCore delivers for that share type.
        SdkCore.instanceHolder.getInstance().shareContent(shareType, listener)
    }

    /** Phương thức lấy danh sách bạn bè trên mạng xã hội. */
    @JvmStatic
    fun getFriendsSocial(
        getFriendsSocialType: GetFriendsSocialType,
        listener: SocialListener<List<SocialUserInfo>>
    ) {
        SdkCore.instanceHolder.getInstance().openFriendsList(getFriendsSocialType, listener)
    }

    /** Phương thức mời bạn bè trên mạng xã hội. */
    @JvmStatic
    fun inviteFriends(
        inviteFriendsSocialType: InviteFriendsSocialType,
        listener: SocialListener<List<String>>
    ) {
        SdkCore.instanceHolder.getInstance().openInviteFriends(inviteFriendsSocialType, listener)
    }

    /**
     * This overload sits beside the typed getFriendsSocial and differs from it in the first
     * parameter's type (SocialType versus GetFriendsSocialType). Overload resolution picks between
     * the two on that type alone.
     */
    @Deprecated(
        "This function is deprecated. Use getFriendsSocial instead.",
        ReplaceWith("getFriendsSocial")
    )
    @JvmStatic
    fun getFriendsSocial(
        socialType: SocialType,
        listener: SocialListener<List<SocialUserInfo>>,
        offset: Int = 0,
        count: Int = 0,
        startIndex: Int = 0,
        friendType: SocialFriendType? = null,
    ) {
        // Only SocialType.FACEBOOK is mapped to a typed request. Every other network ends in
        // listener.onCancel() without reaching SdkCore, so callers of this overload see a cancel,
        // not an error, for any type it does not handle.
        when (socialType) {
            // This resolves to the two-argument overload that takes GetFriendsSocialType, not to
            // itself. offset and count go through unchanged, so a call that keeps the defaults
            // builds GetFriendsSocialType.Facebook(0, 0).
            SocialType.FACEBOOK ->
                getFriendsSocial(GetFriendsSocialType.Facebook(offset, count), listener)
            else -> {
                // onCancel runs synchronously on the calling thread, before this method returns.
                listener.onCancel()
            }
        }
    }

    /**
     * This is the same pairing as the deprecated getFriendsSocial: a SocialType first argument
     * selects this overload, while an InviteFriendsSocialType selects the typed one.
     */
    @Deprecated(
        "This function is deprecated. Use inviteFriends instead.",
        ReplaceWith("inviteFriends")
    )
    /**
     * listener comes after parameters that have defaults, so a Kotlin call that leaves those out
     * must name it, as in listener = l. Java callers must pass all five arguments.
     */
    @JvmStatic
    fun inviteFriends(
        socialType: SocialType,
        friends: List<String>? = null,
        message: String? = null,
        friendType: SocialFriendType? = null,
        listener: SocialListener<List<String>>
    ) {
        when (socialType) {
            // Nulls are replaced before the typed request is built: a null message becomes "" and
            // a null friendType becomes SocialFriendType.APP_NON_USERS. For example,
            // inviteFriends(SocialType.FACEBOOK, listener = l) sends Facebook("", APP_NON_USERS).
            SocialType.FACEBOOK ->
                inviteFriends(
                    InviteFriendsSocialType.Facebook(
                        message ?: "",
                        friendType ?: SocialFriendType.APP_NON_USERS
                    ),
                    listener
                )
            else -> {
                // As in the friends overload above, a non-Facebook type cancels at once on the
                // calling thread and never reaches SdkCore.
                listener.onCancel()
            }
        }
    }
}
