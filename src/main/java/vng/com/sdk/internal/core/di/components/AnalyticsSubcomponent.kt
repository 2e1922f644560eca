/*
 * Injects the members of GTAnalytics and GameSocketClient from the root graph together with the
 * bindings of WebSocketModule; AppComponent hands out its builder, which binds nothing, so build()
 * can be called straight away.
 */
package vng.com.sdk.internal.core.di.components

import dagger.Subcomponent
import vng.com.gtsdk.core.analytic.GTAnalytics
import vng.com.sdk.internal.WebSocketModule
import vng.com.sdk.internal.core.socket.GameSocketClient

/**
 * A Dagger [Subcomponent] responsible for injecting dependencies into
 * [GTAnalytics] and [GameSocketClient].
 */
@Subcomponent(modules = [WebSocketModule::class])
interface AnalyticsSubcomponent {
    fun injectAnalytics(analytics: GTAnalytics)

    fun injectWebSocket(webSocket: GameSocketClient)

    @Subcomponent.Builder
    interface AnalyticsSubcomponentBuilder {
        fun build(): AnalyticsSubcomponent
    }
}
