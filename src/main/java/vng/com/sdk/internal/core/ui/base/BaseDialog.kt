/*
 * Dialog fragments built from a Bundle of arguments: BaseDialogBuilder serializes a title, a
 * message, a button list and an orientation, and show(builder, …) installs that Bundle before the
 * fragment is shown. onCreate injects the fragment through a subcomponent built from SdkCore's DI
 * component, then creates the view model. onCreateView inflates the binding once, and
 * onViewCreated reads the title, message and buttons back into the views the subclass exposes. A
 * tapped button goes first to the one stored listener and is then dismissed if it asks to be. The
 * listener and arguments must be set before the dialog is shown, and viewModel exists only after
 * onCreate.
 */
package vng.com.sdk.internal.core.ui.base

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.guard.NativeCrypto
import java.io.Serializable
import javax.inject.Inject
import vng.com.sdk.internal.ActivityModule
import vng.com.sdk.internal.BaseViewModel
import vng.com.sdk.internal.DialogMode
import vng.com.sdk.internal.FragmentModule
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.ViewModelProviderFactory
import vng.com.sdk.internal.core.SdkCore

/**
 * Base of the SDK's dialogs (ViewBinding + view model). The title, message and buttons come from
 * the arguments a [BaseDialogBuilder] wrote; a tapped button goes to the listener given with
 * [inject] / [injectInto].
 */
abstract class BaseDialog<VB : ViewBinding, VM : BaseViewModel> : DialogFragment() {

    /**
     * Inflated in onCreateView only while unset, so a recreated view gets the same binding's root
     * back.
     */
    lateinit var binding: VB

    /** Whether the binding has been inflated. */
    val isInitialized: Boolean
        get() = ::binding.isInitialized

    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM
        private set

    /**
     * Holds a single listener: a later inject or injectInto replaces the earlier one. With none, a
     * tap only dismisses, and only when the button has closeOnClick set.
     */
    private var buttonListener: ButtonListener? = null

    abstract fun inflateBinding(inflater: LayoutInflater): VB

    abstract fun getViewModelClass(): Class<VM>

    /** Dagger injection */
    abstract fun inject(injectionComponent: MainSubcomponent)

    /** Where the title goes; null when the layout shows none. */
    open fun getTitleView(): TextView? = null

    /** Where the message goes; null when the layout shows none. */
    open fun getContentView(): TextView? = null

    /** Where the buttons are added; null when the layout places its own. */
    open fun getButtonContainer(): LinearLayout? = null

    /** Whether the window keeps its title bar. */
    open fun shouldShowToolbar(): Boolean = true

    /** Whether back and a tap outside close the dialog. */
    open fun isDismissible(): Boolean = true

    /** Called when the host switches between portrait and landscape layouts. */
    open fun onModeChanged(mode: DialogMode) {}

    /**
     * Overloads the abstract inject(MainSubcomponent); Kotlin picks the overload from the
     * argument's type.
     */
    fun inject(listener: ButtonListener) {
        buttonListener = listener
    }

    /**
     * A ButtonClickListener is a ButtonListener, so it lands in the same field and is reached
     * through its forwarding onButtonClick.
     */
    fun injectInto(listener: ButtonClickListener) {
        buttonListener = listener
    }

    /** Shows the dialog with what [builder] holds. */
    fun show(builder: BaseDialogBuilder, manager: FragmentManager, tag: String) {
        // Arguments must be in place before show, because onCreate passes them to ActivityModule
        // and onViewCreated reads them; setting arguments after the fragment's state is saved
        // throws IllegalStateException.
        arguments = builder.build()
        show(manager, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: viewModelFactory is a lateinit filled by it and used on the
        // next step.
        inject(
            SdkCore.instanceHolder.getInstance().diComponent.fragmentBuilder()
                .activity(requireActivity()).module(FragmentModule).build()
                .createSubcomponent(ActivityModule(lifecycle, this, arguments))
        )
        viewModel = viewModelFactory.create(getViewModelClass())
        // When false, back and a tap outside no longer close the dialog.
        isCancelable = isDismissible()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before the dialog gets content, which happens only
        // after onCreateDialog returns.
        if (!shouldShowToolbar()) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!isInitialized) {
            binding = inflateBinding(inflater)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog shown without a builder has no arguments and keeps whatever its layout shows.
        val args = arguments ?: return
        // The title is read under the same NativeCrypto.htr key that BaseDialogBuilder.build
        // writes it with; a missing or wrongly typed value becomes null and hides the view.
        getTitleView()?.let { bindMessage(it, args.getSerializable(NativeCrypto.htr(13015)) as? DialogMessage) }
        getContentView()?.let { bindMessage(it, args.getSerializable(KEY_MESSAGE) as? DialogMessage) }
        getButtonContainer()?.let { container ->
            @Suppress("UNCHECKED_CAST")
            val buttons = args.getSerializable(NativeCrypto.htr(13020)) as? ArrayList<DialogButton> ?: return@let
            // Clears the layout's own children so that only the argument buttons remain. The sort
            // key is the ordinal, with -1 for no alignment, and sortedBy is stable: [SECOND, none,
            // FIRST] gives keys 1, -1, 0, so the order is none, FIRST, SECOND.
            container.removeAllViews()
            // FIRST-aligned buttons come before SECOND-aligned ones; others keep their order.
            buttons.sortedBy { it.alignment?.ordinal ?: -1 }.forEach { dialogButton ->
                val button = Button(container.context, null, dialogButton.styleAttr)
                // A styleAttr of 0 creates the Button with no default style attribute.
                bindButton(button, dialogButton)
                container.addView(button)
            }
        }
    }

    /** Shows [message] in [view], or hides the view when there is none. */
    fun bindMessage(view: TextView, message: DialogMessage?) {
        // GONE rather than INVISIBLE, so the missing text takes no space in the layout.
        if (message == null) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        message.applyTo(view)
    }

    /**
     * CompoundButton extends TextView, so a checkbox label binds the same way a message does.
     */
    fun bindCheckBox(checkBox: CompoundButton, message: DialogMessage?) = bindMessage(checkBox, message)

    /** Dresses [button] as [dialogButton] and sends its taps to the listener. */
    fun bindButton(button: Button, dialogButton: DialogButton) {
        dialogButton.message?.applyTo(button)
        // Zero means no resource was set, and the Button keeps the background from its style.
        if (dialogButton.background != 0) {
            button.setBackgroundResource(dialogButton.background)
        }
        // With no layout set, the button gets the default parameters that LinearLayout.addView
        // gives it.
        dialogButton.layout?.let { button.layoutParams = it.toLayoutParams() }
        button.setOnClickListener {
            // The listener runs before dismiss, so it still receives a dialog that is showing.
            buttonListener?.onButtonClick(this, dialogButton)
            if (dialogButton.closeOnClick) {
                dismiss()
            }
        }
    }

    /** How a text shows: its text (or string resource), colour, size, font and case. */
    class DialogMessage(private var text: String? = null) : Serializable {
        private var textRes: Int = 0
        private var textColor: Int? = null
        private var textSize: Float? = null
        private var allCaps: Boolean? = null
        private var font: String? = null
        private var style: TextStyle = TextStyle.Default
        private var bold: Boolean = false

        fun setTextRes(textRes: Int) = apply { this.textRes = textRes }

        fun setTextColor(textColor: Int) = apply { this.textColor = textColor }

        fun setColor(color: Int) = setTextColor(color)

        fun withTextColor(color: Int) = setTextColor(color)

        fun setTextSize(textSize: Float) = apply { this.textSize = textSize }

        fun setAllCaps(allCaps: Boolean) = apply { this.allCaps = allCaps }

        fun setFont(font: String) = apply { this.font = font }

        fun setStyle(style: TextStyle) = apply { this.style = style }

        fun setBold(bold: Boolean) = apply { this.bold = bold }

        fun withBold(bold: Boolean) = setBold(bold)

        internal fun applyTo(view: TextView) {
            // An explicit text wins over textRes; with neither set, the view's text is cleared.
            view.text = text ?: if (textRes != 0) view.context.getString(textRes) else null
            textColor?.let { view.setTextColor(it) }
            textSize?.let { view.textSize = it }
            allCaps?.let { view.isAllCaps = it }
            // A bold setting overrides the style. A null font keeps the view's current typeface
            // but still applies the style, which setTypeface may fake on a typeface without that
            // weight.
            val typefaceStyle = if (bold) Typeface.BOLD else style.typefaceStyle
            view.setTypeface(font?.let { Typeface.create(it, typefaceStyle) } ?: view.typeface, typefaceStyle)
        }
    }

    /**
     * One button: [type] tells the listener which one was tapped.
     */
    class DialogButton(val type: Int) : Serializable {
        /**
         * Every field is set only through the chained setters. The class is Serializable, so any
         * value stored in a field must be Serializable too; DialogMessage and DialogLayout both
         * are.
         */
        var message: DialogMessage? = null
            private set
        var background: Int = 0
            private set
        var alignment: ButtonAlignment? = null
            private set
        var layout: DialogLayout? = null
            private set
        var styleAttr: Int = 0
            private set
        var closeOnClick: Boolean = false
            private set

        fun setMessage(message: DialogMessage) = apply { this.message = message }

        fun setLabel(label: DialogMessage) = setMessage(label)

        fun withText(text: DialogMessage) = setMessage(text)

        fun setBackgroundRes(background: Int) = apply { this.background = background }

        /**
         * These aliases all write the one background field, so the last call of any of them wins.
         */
        fun setBackground(background: Int) = setBackgroundRes(background)

        fun setDrawable(drawable: Int) = setBackgroundRes(drawable)

        fun setIcon(icon: Int) = setBackgroundRes(icon)

        fun withBackground(background: Int) = setBackgroundRes(background)

        fun setAlignment(alignment: ButtonAlignment) = apply { this.alignment = alignment }

        fun setLayout(layout: DialogLayout) = apply { this.layout = layout }

        fun setStyleAttr(styleAttr: Int) = apply { this.styleAttr = styleAttr }

        fun setCloseOnClick(closeOnClick: Boolean) = apply { this.closeOnClick = closeOnClick }
    }

    enum class TextStyle(val typefaceStyle: Int) {
        Default(Typeface.NORMAL)
    }

    /** Order of a button in its row. */
    enum class ButtonAlignment {
        FIRST,
        SECOND
    }

    /** Size and end margin of a button in its row. */
    class DialogLayout(
        private val width: Int,
        private val height: Int,
        private val endMargin: Int = 0
    ) : Serializable {
        /**
         * Width and height pass through unchanged, so they may be pixel sizes or
         * LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT (-2).
         */
        fun toLayoutParams() = LinearLayout.LayoutParams(width, height).apply { marginEnd = endMargin }
    }

    enum class Orientation {
        DEFAULT
    }

    /** Collects a dialog's title, message and buttons into its arguments. */
    open class BaseDialogBuilder {
        private var title: DialogMessage? = null
        private var message: DialogMessage? = null
        /**
         * Buttons keep the order in which they were added; onViewCreated re-sorts them only by
         * alignment.
         */
        private val buttons = ArrayList<DialogButton>()
        private var orientation: Orientation = Orientation.DEFAULT

        fun setTitle(title: DialogMessage) = apply { this.title = title }

        fun setMessage(message: DialogMessage) = apply { this.message = message }

        fun addButton(button: DialogButton) = apply { buttons.add(button) }

        fun setOrientation(orientation: Orientation) = apply { this.orientation = orientation }

        /**
         * Title and message are written only when set, so an unset one hides its view. The button
         * list and the orientation are always written.
         */
        open fun build(): Bundle = Bundle().apply {
            title?.let { putSerializable(NativeCrypto.htr(13015), it) }
            message?.let { putSerializable(KEY_MESSAGE, it) }
            // Stored as an ArrayList so that onViewCreated's cast to ArrayList<DialogButton>
            // succeeds.
            putSerializable(NativeCrypto.htr(13020), buttons)
            putSerializable(KEY_ORIENTATION, orientation)
        }
    }

    interface ButtonListener {
        fun onButtonClick(dialog: BaseDialog<*, *>, button: DialogButton)
    }

    /** A [ButtonListener] under the name the permission dialogs use. */
    interface ButtonClickListener : ButtonListener {
        fun onDialogButtonClick(dialog: BaseDialog<*, *>, button: DialogButton)

        /**
         * A default body, so that implementers supply only onDialogButtonClick.
         */
        override fun onButtonClick(dialog: BaseDialog<*, *>, button: DialogButton) =
            onDialogButtonClick(dialog, button)
    }

    private companion object {
        const val KEY_MESSAGE = "dialog_message"
        const val KEY_ORIENTATION = "dialog_orientation"
    }
}
