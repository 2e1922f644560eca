/*
 * Legacy reward-video model that is also an SDK RewardVideo; its chained Builder supplies the
 * placement name and network-tracking flag to the superclass constructor.
 */
package vng.com.gtsdk.ironsource

@Deprecated(message = "RewardVideo will be remove", ReplaceWith("RewardVideo", "vng.com.sdk.core.data.models"))
class RewardVideo private constructor(builder: Builder) : vng.com.sdk.core.data.models.RewardVideo(builder.placementName, builder.trackNetworkState) {

    private val builder: Builder

    init {
        this.builder = builder
    }

    class Builder : RewardBuilder() {

        /**
         * The cast narrows the inherited setter's result so a chain can end in build(). It throws
         * ClassCastException unless the superclass setter returns this same builder.
         */
        override fun setPlacementName(placementName: String): Builder {
            return super.setPlacementName(placementName) as Builder
        }

        override fun setTrackNetworkState(trackNetworkState: Boolean): Builder {
            return super.setTrackNetworkState(trackNetworkState) as Builder
        }

        fun build(): RewardVideo {
            return RewardVideo(this)
        }

        internal fun toNewBuilder(): RewardBuilder {
            return RewardBuilder()
                    .setPlacementName(placementName).setTrackNetworkState(trackNetworkState);
        }
    }

    /**
     * Builds a plain SDK RewardVideo from a fresh RewardBuilder that holds the same two settings.
     */
    internal fun toNewRewardVideo(): vng.com.sdk.core.data.models.RewardVideo {
        return builder.toNewBuilder().buildReward();
    }
}
