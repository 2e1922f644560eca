/*
 * Builds an expandable floating event button. setData sizes the main button from a dimension
 * resource, makes its click toggle expansion and attaches the child container to it. It then adds
 * one button per visible child that has a non-blank image URL, in comparator order. Each child
 * button shows a local placeholder at once, then downloads its icon on an IO coroutine and swaps
 * it in on the main thread. Clicking a child resolves its link through OpenPageAction. setData
 * uses the companion strings with !!, so it throws if they are still null.
 */
package vng.com.sdk.internal.core.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URL
import vng.com.sdk.R
import vng.com.sdk.internal.EventButtonBinding
import vng.com.sdk.internal.core.data.models.EventButtonChildData
import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.helper.extensions.toBitmap
import vng.com.sdk.internal.core.ui.widgets.MovableFloatingActionButton
import vng.com.sdk.internal.dpToPx
import vng.com.sdk.internal.getFieldValue
import vng.com.sdk.internal.setFieldValue
import app.guard.rhla

class EventButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    companion object {
        // Filled in when the class is loaded by rhla.pqvdq
        @JvmField val gfffsbq: String? = null
        @JvmField val jczao: String? = null
        @JvmField val jeltscm: String? = null
        @JvmField val odfyux: String? = null
        @JvmField val tqzmra: String? = null
        @JvmField val xmpga: String? = null

        init {
            rhla.pqvdq(EventButtonView::class.java, 28481, 28486)
        }
    }

    /**
     * Inflated with this view as parent when the view is constructed, so fab and container already
     * exist when setData runs.
     */
    val binding: EventButtonBinding = EventButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Flips the fab's expanded state on each tap, which opens or closes the container attached in
     * setData.
     */
    private fun onMainButtonClick(fab: MovableFloatingActionButton, view: View) {
        fab.setExpanded(!fab.isExpanded)
    }

    /**
     * Passes OpenPageAction as the callback, so any URL the child hands to it opens in the SDK's
     * web page screen.
     */
    private fun onChildButtonClick(child: EventButtonChildData, view: View,) {
        child.resolveLink(OpenPageAction)
    }

    fun setData(data: EventButtonData) {
        // The dimension is in pixels and truncated to Int; for example, 48.7 px gives 48. The same
        // size is used for every button and every bitmap.
        val size = context.resources.getDimension(R.dimen.sdk_vng_event_button).toInt()
        // The container is inset by size plus margin on both sides; for example, size 48 and
        // margin 3 give 51 px insets.
        val margin = 3.dpToPx()
        // If the drawable lookup or bitmap conversion throws, the fab is hidden. A null drawable
        // gives null, which leaves the fab visible but unconfigured.
        runCatching {
            ContextCompat.getDrawable(context, R.drawable.sdk_button_vng)
                ?.toBitmap(size, size)
        }
            .onSuccess { image ->
                if (image != null) {
                    // Reads the field named by jczao from the fab and sets the field named by
                    // xmpga on that object to size, alongside setCustomSize.
                    binding.fab.let { fab ->
                        getFieldValue(FloatingActionButton::class.java, jczao!!, fab)?.let { fieldValue ->
                            setFieldValue(fieldValue.javaClass, xmpga!!, fieldValue, size)
                        }
                        fab.setCustomSize(size)
                        fab.setOnClickListener { onMainButtonClick(fab, it) }
                        fab.setImageBitmap(image)
                        // The container becomes the fab's child view, the part that its expanded
                        // state shows or hides.
                        fab.setChildView(binding.container)
                        fab.scheduleFade(false, 0L)
                    }
                }
            }.onFailure {
                binding.fab.hide()
            }
        (binding.container.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params -> params.leftMargin = size + margin}
        (binding.container.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params -> params.rightMargin = size + margin}
        // Children whose isShowValue is false are dropped, and children with a null or blank image
        // value get no button.
        data.getChildren()
            .filter { it.isShowValue() }
            .sortedWith(ChildOrderComparator())
            .forEach { child ->
                child.getImageValue().takeIf { !it.isNullOrBlank()}?.let { iconUrl ->
                    FloatingActionButton(context).apply {
                        // Sets size both on the new button's xmpga-named field and on the
                        // same-named field of the object held in its jczao-named field.
                        setFieldValue(FloatingActionButton::class.java, xmpga!!, this, size)
                        getFieldValue(FloatingActionButton::class.java, jczao!!, this)?.let { fieldValue ->
                            setFieldValue(fieldValue.javaClass, xmpga!!, fieldValue, size)
                        }
                        // A placeholder until the remote icon arrives. A failure here is ignored,
                        // and the button is left without an image.
                        runCatching {
                                ContextCompat.getDrawable(context, R.drawable.sdk_button_web)
                                    ?.toBitmap(size, size)
                            }
                            .onSuccess { image ->
                                image?.let {
                                    setImageBitmap(it)
                                }
                            }
                        setCustomSize(size)
                        setOnClickListener { onChildButtonClick(child, it,) }
                        val params = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        ).apply {
                            leftMargin = margin
                            rightMargin = margin
                        }
                        // Buttons are added in sorted order, so the container's order follows
                        // ChildOrderComparator.
                        binding.container.addView(this, params)
                        // Each child starts its own coroutine on a new IO scope, so the download
                        // stays off the main thread.
                        CoroutineScope(Dispatchers.IO).launch {
                            runCatching {
                                // Network, decode and scaling errors, including a null decode
                                // result passed to createScaledBitmap, are caught here, and the
                                // placeholder stays in place.
                                URL(iconUrl).openConnection().inputStream.use { stream ->
                                    BitmapFactory.decodeStream(stream)
                                        .let { bitmap ->
                                            Bitmap.createScaledBitmap(bitmap, size, size, true)
                                        }
                                }
                            }
                                .onSuccess { image ->
                                    CoroutineScope(Dispatchers.Main).launch {
                                        // setImageBitmap touches the view, so the scaled bitmap is
                                        // handed to a Main-dispatcher coroutine.
                                        setImageBitmap(image)
                                    }
                                }
                        }
                    }
                }
            }
    }
}
