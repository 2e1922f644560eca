package vng.com.sdk.internal

/**
 * The activity-level view model base (BaseActivity, MainViewModel): a [BaseViewModel] under the
 * name the activity side uses.
 */
typealias UseCaseGroup = BaseViewModel
