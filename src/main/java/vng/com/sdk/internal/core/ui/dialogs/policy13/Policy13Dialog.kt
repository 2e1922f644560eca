/*
 * Shows a notice dialog that cannot be dismissed, built from an arguments Bundle that the nested
 * Builder fills with a title, optional checkbox text, policy links and buttons. onViewCreated
 * reads those entries back, renders each link title as an underlined clickable span that opens its
 * URL in a Custom Tab, and binds only the first button. That button starts disabled and dimmed,
 * and the checkbox listener enables it only while the box is checked.
 */
package vng.com.sdk.internal.core.ui.dialogs.policy13

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import vng.com.sdk.R
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.Policy13Binding
import vng.com.sdk.internal.PolicyViewModel
import vng.com.sdk.internal.core.data.models.PolicyLink
import vng.com.sdk.internal.core.helper.extensions.StringExtensions
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.core.helper.spannableStringUtil.SpannableBuilder
import vng.com.sdk.internal.core.helper.spannableStringUtil.SpannableComposer
import vng.com.sdk.internal.core.helper.spannableStringUtil.SpannableItem
import vng.com.sdk.internal.core.ui.base.BaseDialog

class Policy13Dialog : BaseDialog<Policy13Binding, PolicyViewModel>() {

    class Builder : BaseDialogBuilder() {
        /**
         * Grows across addLinks calls, and duplicate links are kept.
         */
        private val links = arrayListOf<PolicyLink>()
        private var checkboxTextConfig: DialogMessage? = null

        fun addLinks(link: List<PolicyLink>): Builder {
            links.addAll(link)
            return this
        }

        fun setCheckboxTextConfig(checkboxTextConfig: DialogMessage): Builder {
            this.checkboxTextConfig = checkboxTextConfig
            return this
        }

        override fun build(): Bundle {
            val args = super.build()
            // The checkbox text is stored only when set, so onViewCreated may pass null to
            // bindCheckBox.
            checkboxTextConfig?.let {
                args.putSerializable(app.guard.NativeCrypto.htr(13016), it)
            }
            args.putSerializable(app.guard.NativeCrypto.htr(13019), links)
            return args
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): Policy13Binding {
        return Policy13Binding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<PolicyViewModel> {
        return PolicyViewModel::class.java
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is bound, and neither the disabled button state nor the
        // checkbox listener is set up. With arguments, a missing title falls back to the notice
        // string.
        arguments?.let { args ->
            bindMessage(
                binding.layoutBackground.binding.tvTitle,
                args.getSerializable(app.guard.NativeCrypto.htr(13015)) as? DialogMessage
                    ?: DialogMessage(StringExtensions.getString(R.string.notice))
            )


            bindCheckBox(binding.checkbox, (args.getSerializable(app.guard.NativeCrypto.htr(13016)) as? DialogMessage ?: null))


            renderLinks(
                view.context,
                binding.linkContent,
                args.getSerializable(app.guard.NativeCrypto.htr(13019)) as? List<PolicyLink>
                    ?: emptyList()
            )

            // This null-or-empty check guards the unchecked cast below, so a missing or empty list
            // leaves btnOK unbound. Any buttons after the first are ignored.
            val buttons = args.getSerializable(app.guard.NativeCrypto.htr(13020)) as? java.util.ArrayList<*>

            if (!buttons.isNullOrEmpty()) {
                bindButton(
                    binding.btnOK, (args.getSerializable(app.guard.NativeCrypto.htr(13020)) as ArrayList<DialogButton>)[0]
                )
            }

            // The button is disabled before the listener is attached, and attaching it does not
            // fire for the checkbox's current state.
            setButtonEnabled(false)
            bindCheckboxListener()
        }
    }

    override fun isDismissible(): Boolean {
        return false
    }

    override fun inject(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    private fun renderLinks(context: Context, textView: TextView, links: List<PolicyLink>) {
        if (links.isEmpty()) return
        // The base text lists every title, one per line, so titles A and B give "A\nB\n".
        var string = ""
        links.forEach { s -> string += "${s.title}\n" }
        val content = SpannableComposer.create(
            context,
            SpannableItem(SpannableBuilder.of(string))
        )
        links.forEach { link ->
            content.add(
                SpannableItem(SpannableBuilder.of("${link.title}")
                    .setUnderlineText(true)
                    .setClickListener(object : SpannableComposer.ClickListener {
                        override fun onClick(text: String) {
                            try {
                                val builder = CustomTabsIntent.Builder()
                                val customTabsIntent = builder.build()
                                // The context is looked up at click time, so a click while the
                                // fragment has no context does nothing. Parse or launch failures
                                // are logged.
                                val fragmentContext = this@Policy13Dialog.context
                                if (fragmentContext != null) {
                                    customTabsIntent.launchUrl(fragmentContext, Uri.parse(link.url))
                                }
                            } catch (e: Exception) {
                                e.logException()
                            }
                        }
                    })
                )
            )
        }
        // Without this movement method the clickable spans receive no taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = content.build()
    }

    private fun bindCheckboxListener() {
        binding.checkbox.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
            setButtonEnabled(
                isChecked
            )
        }
    }

    private fun setButtonEnabled(isEnable: Boolean) {
        binding.btnOK.isEnabled = isEnable
        // A value of 77 out of 255 shows the disabled background at about 30% opacity.
        binding.btnOK.background.alpha = if (isEnable) 255 else 77
    }
}
