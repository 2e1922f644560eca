/*
 * Builds a form from the view model's registration fields and hands the entry to the view model's
 * submit. relayout sorts the fields and inflates one row per field, choosing the input style from
 * the field's decoded type key: a text field, a number field, a date picker or a country
 * autocomplete. Each row's watcher or picker callback writes into that row's RegisterExtInfo, so
 * the objects in registerInfos carry the user's input. observeLoading turns each resource state
 * into an overlay, retry buttons and dialogs, and cancel or a success with code 1 finishes with a
 * result flag.
 */
package vng.com.sdk.internal.core.ui.fragments.updateUser

import android.app.DatePickerDialog
import android.content.Context
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.RelativeLayout

import androidx.core.os.bundleOf

import java.util.Calendar

import kotlinx.coroutines.flow.onEach

import vng.com.sdk.R
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.UpdateUserBinding
import vng.com.sdk.internal.InputPatternFilter
import vng.com.sdk.internal.UserInfoRowBinding
import vng.com.sdk.internal.formatDate
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogButton
import vng.com.sdk.internal.core.ui.base.BaseDialog.DialogMessage
import vng.com.sdk.internal.core.domain.resources.Resource.ClientError
import vng.com.sdk.internal.core.domain.resources.Resource.Empty
import vng.com.sdk.internal.core.domain.resources.Resource.HttpFailure
import vng.com.sdk.internal.core.domain.resources.Resource.Idle
import vng.com.sdk.internal.core.domain.resources.Resource.Success
import vng.com.sdk.internal.core.data.models.RegisterExtInfo
import vng.com.sdk.internal.core.helper.extensions.onClick
import vng.com.sdk.internal.core.helper.extensions.stringArrayRes
import vng.com.sdk.internal.core.helper.extensions.stringRes
import vng.com.sdk.internal.core.helper.extensions.toDateString

import app.guard.NativeCrypto

class UpdateUserFragment : BaseBindingFragment<UpdateUserBinding, UpdateUserViewModel>() {

    override fun inflateBinding(inflater: LayoutInflater): UpdateUserBinding {
        return UpdateUserBinding.inflate(layoutInflater)
    }

    /**
     * Cancel finishes with a bundle holding true under the key from NativeCrypto.decode(12843). OK
     * calls the view model's submit, whose outcome comes back through resourceState in
     * observeLoading.
     */
    override fun onViewReady() {
        super.onViewReady()
        binding.btnCancel.onClick {
            setResultAndFinish(bundleOf(NativeCrypto.decode(12843) to true), true)
        }
        binding.btnOK.onClick {
            viewModel.submit()
        }
    }

    override fun relayout() {
        super.relayout()
        // Cancel shows when byPass is true or when currentUserInfo or byPass is null; only an
        // explicit false hides it.
        binding.btnCancel.visibility = if (viewModel.currentUserInfo?.byPass != false) View.VISIBLE else View.GONE
        // A null or empty registerInfos adds no rows, but the scroll height below is still set.
        viewModel.registerInfos?.takeIf { it.isNotEmpty() }?.let { infos ->
            infos.sortedWith(RegisterInfoComparator()).forEach {
                UserInfoRowBinding.inflate(layoutInflater).apply {
                    tvTitle.text = it.getText()
                    tvRequired.visibility = if (it.isRequired()) VISIBLE else GONE
                    // A type matching no branch keeps the plain text row with no filter. Two
                    // branches open the date picker and two open the country autocomplete.
                    when (it.getType()) {
                        NativeCrypto.decode(11498) -> {
                            showBirthdayRow(rltEditUserInfo, rltBtnUserInfo, btnUserinfo, it)
                        }
                        NativeCrypto.decode(11497) -> {
                            showBirthdayRow(rltEditUserInfo, rltBtnUserInfo, btnUserinfo, it)
                        }
                        NativeCrypto.decode(11494) -> {
                            editInput.imeOptions = EditorInfo.IME_ACTION_DONE
                            // Read after IME_ACTION_DONE is set, so the flag is ORed onto that
                            // action rather than replacing it.
                            editInput.imeOptions = editInput.imeOptions or EditorInfo.IME_FLAG_NO_FULLSCREEN
                            editInput.inputType = InputType.TYPE_CLASS_NUMBER
                            editInput.filters = arrayOf(LengthFilter(24))
                        }
                        NativeCrypto.decode(11495) -> {
                            editInput.filters = arrayOf(LengthFilter(256))
                        }
                        NativeCrypto.decode(11503) -> {
                            showAutocompleteRow(root.context, rltEditUserInfo, rltAutoUserInfo, autocompleteCountry, it)
                        }
                        NativeCrypto.decode(11501) -> {
                            editInput.filters = arrayOf(InputPatternFilter(NativeCrypto.decode(11502)), LengthFilter(24))
                        }
                        NativeCrypto.decode(11496) ->{
                            showAutocompleteRow(root.context, rltEditUserInfo, rltAutoUserInfo, autocompleteCountry, it)
                        }
                    }
                    // Added on every row, including picker and autocomplete rows, where the text
                    // field is hidden and gets no typing.
                    editInput.addTextChangedListener(UserInfoTrimWatcher(it))
                }.also {
                    binding.table.addView(it.root)
                }
            }
        }
        // Height of the scroll area depends on the screen density
        binding.root.context.resources.displayMetrics.let { metrics ->
            var heightDp = 0f
            // Densities other than the three named, such as xhdpi and above, fall through to 220
            // dp.
            when (metrics.densityDpi) {
                DisplayMetrics.DENSITY_LOW -> {
                    heightDp = 40f
                }
                DisplayMetrics.DENSITY_MEDIUM -> {
                    heightDp = 80f
                }
                DisplayMetrics.DENSITY_HIGH -> {
                    heightDp = 160f
                }
                else -> {
                    heightDp = 220f
                }
            }
            // Converts dp to pixels. At DENSITY_HIGH the density is 1.5, so 160 dp gives 240 px;
            // at DENSITY_LOW, 40 dp times 0.75 gives 30 px.
            val height = (heightDp * metrics.density).toInt()
            // A view without layout params gets new MATCH_PARENT-width params, so only the height
            // is forced.
            binding.scrollviewContent.let { view ->
                view.layoutParams= (view.layoutParams ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )).also {
                    it.height = height
                }
            }
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        // Finishes with true under the key from NativeCrypto.decode(14693). It is passed as the
        // dialog listener only for a Success with code 1.
        val onClickReloadButton = { setResultAndFinish(bundleOf(NativeCrypto.decode(14693) to true), true) }
        viewModel.resourceState.onEach {
            // The overlay is on only while the state is Empty and is cleared by any other state.
            toggleMainOverlay(it is Empty)
            val dialogButtons = arrayOf(
                DialogBuilder.build(
                    DialogMessage(stringRes(R.string.ok)),
                    -1,
                    false,
                    buttonStyle = DialogButton(0)
                ).setBackgroundRes(R.drawable.sdk_diablog_button))
            // On Idle the OK-styled button is shown, and its action calls submit again.
            if (it is Idle) {
                ButtonDialogManager.showButtons(dialogButtons) {
                    viewModel.submit()
                }
            }
            // A Success shows its message only when code is 2, and ClientError and HttpFailure
            // show their error; other states pass a null message. For example, a Success with code
            // 1 passes no message but does pass the finishing listener.
            showDialog(
                message = when (it) {
                    is Success -> it.message.takeIf { _ -> it.code == 2 }
                    is ClientError -> it.error
                    is HttpFailure -> it.error
                    else -> null
                },
                listener = if (it is Success) onClickReloadButton.takeIf { _ -> it.code == 1 } else null
            )
        }.launchWhenResumed(viewLifecycleScope)
    }

    private fun showBirthdayRow(
        rltEditUserInfo: RelativeLayout,
        rltBtnUserInfo: RelativeLayout,
        btnUserinfo: Button,
        it: RegisterExtInfo,
    ) {
        rltEditUserInfo.visibility = GONE
        rltBtnUserInfo.visibility = VISIBLE
        // A stored value that is not a whole number, or is 0, leaves the button text as it is.
        it.getValue()?.toLongOrNull()?.takeIf { time -> time != 0L }?.let { time ->
            btnUserinfo.text = time.formatDate(NativeCrypto.decode(11499))
        }
        btnUserinfo.onClick { _ ->
            val calendar = Calendar.getInstance()
            DatePickerDialog(
                binding.root.context,
                { _, yyyy, mm, dd -> setBirthdayValue(btnUserinfo, it, yyyy, mm, dd) },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).run {
                this.setTitle(it.getText())
                // Latest selectable date is one day before now
                this.datePicker.maxDate = System.currentTimeMillis() - 1000 * 60 * 60 * 24
                show()
            }
        }
    }

    private fun showAutocompleteRow(
        context: Context,
        rltEditUserInfo: RelativeLayout,
        rltAutoUserInfo: RelativeLayout,
        autocompleteCountry: AutoCompleteTextView,
        it: RegisterExtInfo,
    ) {
        rltEditUserInfo.visibility = GONE
        rltAutoUserInfo.visibility = VISIBLE
        // Suggestions come from a fixed string array, but the watcher below stores any typed text,
        // not only list entries.
        val countries: Array<String> = stringArrayRes(R.array.countries_array)
        val adapter = ArrayAdapter(context, R.layout.sdk_text_custom_view, countries)
        autocompleteCountry.imeOptions = EditorInfo.IME_ACTION_NEXT
        autocompleteCountry.imeOptions = autocompleteCountry.imeOptions or EditorInfo.IME_FLAG_NO_FULLSCREEN
        // Typed text must pass the filter built from the decoded pattern and stay within 256
        // characters.
        autocompleteCountry.filters = arrayOf(InputPatternFilter(NativeCrypto.decode(11504)), LengthFilter(256))

        // Shows the stored value before the watcher is attached, so this initial text is not
        // written back.
        autocompleteCountry.setText(it.getValue())
        autocompleteCountry.setAdapter(adapter)

        autocompleteCountry.onClick {
        }
        autocompleteCountry.addTextChangedListener(UserInfoTextWatcher(it))
    }

    private fun setBirthdayValue(
        btnUserinfo: Button,
        it: RegisterExtInfo,
        yyyy: Int,
        mm: Int,
        dd: Int,
    ) {
        // Calendar.set keeps the current time of day and takes mm as the picker gives it,
        // zero-based, so picking 5 March 2000 passes mm = 2.
        Calendar.getInstance().let { cals ->
            cals.set(yyyy, mm, dd)
            btnUserinfo.text = cals.time.toDateString()
            // The same string shown on the button is stored as the field's value.
            it.setValue(cals.time.toDateString())
        }
    }

    override val viewModelClass: Class<UpdateUserViewModel> get() {
        return UpdateUserViewModel::class.java
    }

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }
}
