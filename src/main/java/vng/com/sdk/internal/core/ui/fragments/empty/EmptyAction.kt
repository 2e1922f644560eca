/*
 * A sealed set of actions that can be sent through a Parcel, one subclass for each kind of action.
 * Writing is done once, in the base class's writeToParcel, which branches on the concrete type.
 * Reading is done by one Creator per subclass, which must read the same fields in the same order.
 * The subclass is not written as a tag, so the reader has to know which CREATOR to use. Singleton
 * actions write a placeholder int only so that each write has a read to match.
 */
package vng.com.sdk.internal.core.ui.fragments.empty

import android.os.Parcel
import android.os.Parcelable

import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.internal.core.data.models.TranslationInfo

sealed class EmptyAction : Parcelable {

    data class TranslateAction(
        val translationInfo: TranslationInfo
    ) : EmptyAction() {
        companion object {
            /**
             * JvmField turns the companion property into a static CREATOR field on
             * TranslateAction, which is where Android's Parcelable lookup looks for it by
             * reflection.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<TranslateAction> = TranslateActionCreator()
        }
    }

    object EventButtonAction : EmptyAction() {
        /**
         * For an object, JvmField puts CREATOR as a static field on the object's own class, so a
         * Parcel can find it like any other Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EventButtonAction> = EventButtonActionCreator()
    }

    object LinkingAccountAction : EmptyAction() {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkingAccountAction> = LinkingAccountActionCreator()
    }

    data class SetAIHelpApiConfig(
        val apiConfig: AIHelpApiConfig
    ) : EmptyAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SetAIHelpApiConfig> = SetAIHelpApiConfigCreator()
        }
    }

    data class SetAIHelpUserAction(
        val aiHelpUserInfo: AIHelpUserInfo
    ) : EmptyAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SetAIHelpUserAction> = SetAIHelpUserActionCreator()
        }
    }

    data class IronSourceSetAdapter(
        val adapters: List<IronAdapter>
    ) : EmptyAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IronSourceSetAdapter> = IronSourceSetAdapterCreator()
        }
    }

    object InitIronSourceAction : EmptyAction() {
        @JvmField
        val CREATOR: Parcelable.Creator<InitIronSourceAction> = InitIronSourceActionCreator()
    }

    data class IronSetDynamicUserId(
        val userId: String
    ) : EmptyAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IronSetDynamicUserId> = IronSetDynamicUserIdCreator()
        }
    }

    data class IronSourceShowRewardVideo(
        val rewardVideo: RewardVideo
    ) :  EmptyAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IronSourceShowRewardVideo> = IronSourceShowRewardVideoCreator()
        }
    }

    object IronSourceInitAdQuality : EmptyAction() {
        @JvmField
        val CREATOR: Parcelable.Creator<IronSourceInitAdQuality> = IronSourceInitAdQualityCreator()
    }

    data class MetaAudienceNetworkShowInterstitial(
        val placementId: String
    ) : EmptyAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MetaAudienceNetworkShowInterstitial> =
                MetaAudienceNetworkShowInterstitialCreator()
        }
    }

    data class MetaAudienceNetworkShowRewardedVideo(
        val placementId: String,
        val userID: String,
        val currency: String
    ) : EmptyAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MetaAudienceNetworkShowRewardedVideo> =
                MetaAudienceNetworkShowRewardedVideoCreator()
        }
    }

    data class MetaAudienceNetworkShowRewardedInterstitial(
        val placementId: String,
        val userID: String,
        val currency: String
    ) : EmptyAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MetaAudienceNetworkShowRewardedInterstitial> =
                MetaAudienceNetworkShowRewardedInterstitialCreator()
        }
    }

    /**
     * Returns 0, so no special-contents flag is reported for any subclass.
     */
    final override fun describeContents() = 0

    /**
     * Marked final so that no subclass can override it, and all writing goes through this one
     * when. Each branch must mirror, field for field, the createFromParcel of the matching Creator
     * below.
     */
    final override fun writeToParcel(p0: Parcel, p1: Int) {
        when(this) {
            is TranslateAction -> {
                // The fields are written inline, with no class name in front, so the reader calls
                // TranslationInfo.CREATOR directly instead of readParcelable.
                translationInfo.writeToParcel(p0, p1)
            }
            is EventButtonAction -> {
                // A placeholder int with no meaning. EventButtonActionCreator reads it back and
                // throws it away.
                p0.writeInt(1)
            }
            is LinkingAccountAction -> {
                p0.writeInt(1)
            }
            is SetAIHelpApiConfig -> {
                apiConfig.writeToParcel(p0, p1)
            }
            is SetAIHelpUserAction -> {
                // writeParcelable writes the class name before the contents, so this branch has to
                // be read with readParcelable rather than a direct CREATOR call, unlike the
                // apiConfig branch above.
                p0.writeParcelable(aiHelpUserInfo, p1)
            }
            is IronSourceSetAdapter -> {
                // The count goes first so the reader knows how many items follow. For example, two
                // adapters are written as the int 2 followed by two parcelables. An empty list is
                // written as 0 alone.
                p0.writeInt(adapters.size)
                adapters.forEach {
                    p0.writeParcelable(it, p1)
                }
            }
            is IronSourceInitAdQuality -> {
                p0.writeInt(1)
            }
            is InitIronSourceAction -> {
                p0.writeInt(1)
            }
            is IronSetDynamicUserId -> {
                p0.writeString(userId)
            }
            is IronSourceShowRewardVideo -> {
                p0.writeParcelable(rewardVideo, p1)
            }
            is MetaAudienceNetworkShowInterstitial -> {
                p0.writeString(placementId)
            }
            is MetaAudienceNetworkShowRewardedVideo -> {
                // The order is placementId, userID, currency. The Creator's named arguments are
                // evaluated in that same written order, so reordering either side swaps the
                // values.
                p0.writeString(placementId)
                p0.writeString(userID)
                p0.writeString(currency)
            }
            is MetaAudienceNetworkShowRewardedInterstitial -> {
                p0.writeString(placementId)
                p0.writeString(userID)
                p0.writeString(currency)
            }
        }
    }

    class TranslateActionCreator :
        Parcelable.Creator<TranslateAction> {
        override fun createFromParcel(
            parcel: Parcel
        ) = TranslateAction(
            translationInfo = TranslationInfo.CREATOR.createFromParcel(parcel)
        )

        /**
         * Gives the framework a null-filled array of the requested length for typed array reads.
         */
        override fun newArray(p0: Int) = kotlin.arrayOfNulls<TranslateAction?>(p0)
    }

    class EventButtonActionCreator : Parcelable.Creator<EventButtonAction> {
        override fun createFromParcel(
            p0: Parcel
        ): EventButtonAction {
            // Consumes the placeholder int written for this action, so that anything read after it
            // starts at the right position.
            p0.readInt()
            return EventButtonAction
        }

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<EventButtonAction?>(p0)
    }

    class LinkingAccountActionCreator : Parcelable.Creator<LinkingAccountAction> {
        override fun createFromParcel(
            p0: Parcel
        ): LinkingAccountAction {
            p0.readInt()
            return LinkingAccountAction
        }

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<LinkingAccountAction?>(p0)
    }

    class SetAIHelpApiConfigCreator : Parcelable.Creator<SetAIHelpApiConfig> {
        override fun createFromParcel(
            p0: Parcel
        ) = SetAIHelpApiConfig(
            apiConfig = AIHelpApiConfig.CREATOR.createFromParcel(p0)
        )

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<SetAIHelpApiConfig?>(p0)
    }

    class SetAIHelpUserActionCreator : Parcelable.Creator<SetAIHelpUserAction> {
        override fun createFromParcel(
            p0: Parcel
        ) = SetAIHelpUserAction(
            aiHelpUserInfo = p0.readParcelable(SetAIHelpUserAction::class.java.classLoader)!!
        )

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<SetAIHelpUserAction?>(p0)
    }

    class IronSourceSetAdapterCreator : Parcelable.Creator<IronSourceSetAdapter> {
        override fun createFromParcel(p0: Parcel): IronSourceSetAdapter {
            // The count written first sets both the list capacity and the number of reads. A count
            // of 0 gives an empty list.
            val size = p0.readInt()
            // Elements are taken as read, without a null check.
            @Suppress("UNCHECKED_CAST")
            return IronSourceSetAdapter(
                adapters = kotlin.collections.buildList<IronAdapter?>(size) {
                    repeat(size) {
                        add(
                            p0.readParcelable(IronSourceSetAdapter::class.java.classLoader)
                        )
                    }
                } as List<IronAdapter>
            )
        }

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<IronSourceSetAdapter?>(p0)
    }

    class InitIronSourceActionCreator : Parcelable.Creator<InitIronSourceAction> {
        override fun createFromParcel(p0: Parcel): InitIronSourceAction {
            // Reads the placeholder int back, keeping the read in step with the write.
            p0.readInt()
            return InitIronSourceAction
        }

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<InitIronSourceAction?>(p0)
    }

    class IronSourceInitAdQualityCreator : Parcelable.Creator<IronSourceInitAdQuality> {
        override fun createFromParcel(p0: Parcel): IronSourceInitAdQuality {
            // Reads the placeholder int back, just as the other singleton Creators do.
            p0.readInt()
            return IronSourceInitAdQuality
        }

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<IronSourceInitAdQuality?>(p0)
    }

    class IronSourceShowRewardVideoCreator : Parcelable.Creator<IronSourceShowRewardVideo> {
        override fun createFromParcel(p0: Parcel) = IronSourceShowRewardVideo(
            rewardVideo = p0.readParcelable(IronSourceShowRewardVideo::class.java.classLoader)!!
        )

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<IronSourceShowRewardVideo?>(p0)
    }

    class IronSetDynamicUserIdCreator : Parcelable.Creator<IronSetDynamicUserId> {
        override fun createFromParcel(p0: Parcel) = IronSetDynamicUserId(
            userId = p0.readString()!!
        )

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<IronSetDynamicUserId?>(p0)
    }

    class MetaAudienceNetworkShowInterstitialCreator : Parcelable.Creator<MetaAudienceNetworkShowInterstitial> {
        override fun createFromParcel(p0: Parcel) = MetaAudienceNetworkShowInterstitial(
            placementId = p0.readString()!!
        )

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<MetaAudienceNetworkShowInterstitial?>(p0)
    }

    class MetaAudienceNetworkShowRewardedVideoCreator : Parcelable.Creator<MetaAudienceNetworkShowRewardedVideo> {
        override fun createFromParcel(p0: Parcel) = MetaAudienceNetworkShowRewardedVideo(
            placementId = p0.readString()!!,
            userID = p0.readString()!!,
            currency = p0.readString()!!
        )

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<MetaAudienceNetworkShowRewardedVideo?>(p0)
    }

    class MetaAudienceNetworkShowRewardedInterstitialCreator : Parcelable.Creator<MetaAudienceNetworkShowRewardedInterstitial> {
        override fun createFromParcel(p0: Parcel) = MetaAudienceNetworkShowRewardedInterstitial(
            placementId = p0.readString()!!,
            userID = p0.readString()!!,
            currency = p0.readString()!!
        )

        override fun newArray(p0: Int) = kotlin.arrayOfNulls<MetaAudienceNetworkShowRewardedInterstitial?>(p0)
    }
}
