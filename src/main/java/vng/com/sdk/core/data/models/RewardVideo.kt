/*
 * Describes a rewarded video ad by placement name and a flag for tracking network state.
 * RewardBuilder collects both values through chained setters, and buildReward creates the
 * RewardVideo but refuses to build when no placement name was set. The result parcels as a string
 * followed by the flag as an int.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable

import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.SdkException

import app.guard.rhla

/**
 * Declare a reward video ad
 */
open class RewardVideo(
    val placementName: String,
    val trackNetworkState: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(placementName)
        // The flag is written as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (trackNetworkState) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardVideo> {
        override fun createFromParcel(parcel: Parcel): RewardVideo {
            return RewardVideo(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<RewardVideo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Builder class
     */
    open class RewardBuilder {
        /**
         * Placement name of the rewarded ad
         */
        lateinit var placementName: String
            /**
             * With a private setter, setPlacementName is the only way to assign this value.
             * Reading it before then throws UninitializedPropertyAccessException.
             */
            private set

        /**
         * Tracking network event
         */
        var trackNetworkState: Boolean = false
            /**
             * Stays false unless setTrackNetworkState is called.
             */
            private set

        /**
         * Set placement name of the rewarded ad
         */
        open fun setPlacementName(placementName: String): RewardBuilder {
            this.placementName = placementName
            // Returning the builder lets setter calls chain before buildReward.
            return this
        }

        /**
         * Set tracking network event
         */
        open fun setTrackNetworkState(trackNetworkState: Boolean): RewardBuilder {
            this.trackNetworkState = trackNetworkState
            return this
        }

        /**
         * Build RewardVideo
         */
        fun buildReward(): RewardVideo {
            // A lateinit property has no default, so isInitialized is what detects an unset name.
            // The check turns a missing name into an SdkException with category INVALID_PARAMETER
            // instead of a later access error.
            if (!::placementName.isInitialized) {
                throw SdkException.factory.create(
                    ErrorCategory.INVALID_PARAMETER,
                    rhla.htr(18442)
                )
            }
            return RewardVideo(placementName, trackNetworkState)
        }
    }
}
