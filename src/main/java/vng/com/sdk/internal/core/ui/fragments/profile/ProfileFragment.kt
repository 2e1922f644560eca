/*
 * Shows the signed-in user's profile in a 343 by 320 dp panel and offers a switch to another
 * account. inflateBinding walks the layout by id and throws, naming the first view it cannot find.
 * onViewReady wires the background and the switch button, and relayout fills text and images from
 * SdkCore's user info. Tapping the background finishes the host activity, switching pushes
 * SwitchAccountFragment onto the navigator, and shouldHandleBack returns false.
 */
package vng.com.sdk.internal.core.ui.fragments.profile

import android.graphics.PorterDuff
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import vng.com.sdk.R
import vng.com.sdk.internal.BaseViewListener
import vng.com.sdk.internal.Dimens
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.ProfileFragmentBinding
import vng.com.sdk.internal.ProfileItemBinding
import vng.com.sdk.internal.ProfileViewModel
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.getStringRes
import vng.com.sdk.internal.core.helper.extensions.onSafeClick
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground
import app.guard.rhla

class ProfileFragment : BaseBindingFragment<ProfileFragmentBinding, ProfileViewModel>() {

    override val viewModelClass: Class<ProfileViewModel> get() {
        return ProfileViewModel::class.java
    }

    override val customHeight: Int? get() {
        return Dimens.dp(320)
    }

    override val customWidth: Int? get() {
        return Dimens.dp(343)
    }

    // Binds every view by id; a missing view fails with the name of its id.
    override fun inflateBinding(inflater: LayoutInflater): ProfileFragmentBinding {
        val view = inflater.inflate(R.layout.sdk_fragment_profile, null, false)
        // id always holds the root-level id just looked up, so the final throw names the view that
        // was not found.
        var id = R.id.btnSwitchAccount
        val btnSwitchAccount = ViewBindings.findChildViewById<Button>(view, id)
        val missingViewMessage = rhla.htr(13532)
        if (btnSwitchAccount != null) {
            id = R.id.imgUser
            val imgUser = ViewBindings.findChildViewById<ImageView>(view, id)
            if (imgUser != null) {
                id = R.id.itemProfile
                val itemProfileView = ViewBindings.findChildViewById<View>(view, id)
                if (itemProfileView != null) {
                    // Child ids of the item are tracked separately in itemId and resolved through
                    // that item view's resources. For example, a missing tvChannel leaves itemId
                    // at R.id.tvChannel for the message below.
                    var itemId = R.id.imgIcon
                    val imgIcon = ViewBindings.findChildViewById<ImageView>(itemProfileView, itemId)
                    if (imgIcon != null) {
                        itemId = R.id.imgStatus
                        // imgStatus, and tvStatus below, are checked for presence but not kept in
                        // the binding.
                        if (ViewBindings.findChildViewById<ImageView>(itemProfileView, itemId) != null) {
                            itemId = R.id.tvChannel
                            val tvChannel = ViewBindings.findChildViewById<TextView>(itemProfileView, itemId)
                            if (tvChannel != null) {
                                itemId = R.id.tvStatus
                                if (ViewBindings.findChildViewById<TextView>(itemProfileView, itemId) != null) {
                                    val itemProfile =
                                        ProfileItemBinding(itemProfileView as ConstraintLayout, imgIcon, tvChannel)
                                    id = R.id.lltChannel
                                    if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                        // A root of another type fails here with
                                        // ClassCastException, not the NullPointerException used
                                        // for missing views.
                                        val background = view as SDKLayoutBackground
                                        id = R.id.tvUserID
                                        val tvUserID = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (tvUserID != null) {
                                            id = R.id.tvUserName
                                            val tvUserName = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (tvUserName != null) {
                                                // The same root is passed twice to the binding.
                                                return ProfileFragmentBinding(
                                                    background, btnSwitchAccount, imgUser, itemProfile,
                                                    background, tvUserID, tvUserName
                                                )
                                            }
                                        }
                                    }
                                    // Reached when lltChannel, tvUserID or tvUserName is missing.
                                    throw NullPointerException(
                                        missingViewMessage + view.resources.getResourceName(id)
                                    )
                                }
                            }
                        }
                    }
                    // Reached when any of the four child views of the item is missing.
                    throw NullPointerException(
                        missingViewMessage + itemProfileView.resources.getResourceName(itemId)
                    )
                }
            }
        }
        // Reached when btnSwitchAccount, imgUser or the item view itself is missing.
        throw NullPointerException(missingViewMessage + view.resources.getResourceName(id))
    }

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun onViewReady() {
        super.onViewReady()
        binding.layoutBackground.setOnClickListener(object : BaseViewListener() {
            override fun onViewResumed(view: View) {
                baseActivity?.finish()
            }
        })

        binding.run {
            // Hands the background the activity's navigator, which is null when there is no base
            // activity.
            layoutBackground.setFragNavController(baseActivity?.navigator)
            btnSwitchAccount.onSafeClick {
                navigateTo(SwitchAccountFragment())
            }
        }
    }

    override fun relayout() {
        super.relayout()
        binding.run {
            // The string resource is parsed as HTML, so markup in it is rendered rather than shown
            // as text.
            btnSwitchAccount.text = Html.fromHtml(
                getStringRes(R.string.u_switch_account_u)
            )
            // With no user info, none of these views are updated, and they keep what the layout or
            // an earlier pass set.
            SdkCore.instance.userInfo?.let {
                // Shows the default avatar while the URL loads and crops the result to a circle.
                Glide.with(imgUser)
                    .load(it.avatarUrl)
                    .placeholder(R.drawable.sdk_ic_avt)
                    .circleCrop()
                    .into(imgUser)
                tvUserName.text = it.displayName
                // The ID line is a fixed prefix followed by the openId.
                tvUserID.text = "${rhla.htr(13535)}${it.openId}"
                itemProfile.imgIcon.apply {
                    setImageResource(it.loginType.channel.iconRes)
                    // SRC_IN keeps the icon's shape but paints it entirely in the text colour.
                    setColorFilter(
                        resources.getColor(R.color.sdk_text_color),
                        PorterDuff.Mode.SRC_IN
                    )
                }
                itemProfile.tvChannel.text = it.loginTypeForProfile()
            }
        }
    }

    override fun shouldHandleBack(): Boolean {
        return false
    }
}
