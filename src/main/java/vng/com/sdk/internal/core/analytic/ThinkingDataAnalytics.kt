package vng.com.sdk.internal.core.analytic

import cn.thinkingdata.analytics.TDAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.isClassPresent
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.mapToJson

@Singleton
class ThinkingDataAnalytics @Inject constructor(
    gameInfo: GameInfo
) : AnalyticsTracker(gameInfo) {

    override fun dispatchEvent(eventName: String, params: HashMap<String, Any>?) {
        // The static TDAnalytics entry point is used, so no client is injected; params are
        // converted to JSON first.
        TDAnalytics.track(eventName, params.mapToJson())
    }

    override fun isValid(): Boolean {
        return isClassPresent(NativeCrypto.htr(15107))
    }

    override fun getTrackingType(): TrackingType = TrackingType.THINKING_DATA()

    /** Logs the role in where this tracker is in use: its id as the account id, its name as the distinct id. */
    fun login(roleId: String, roleName: String) {
        if (!isValid()) return
        TDAnalytics.login(roleId)
        TDAnalytics.setDistinctId(roleName)
    }


}
