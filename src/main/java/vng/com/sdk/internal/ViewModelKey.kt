package vng.com.sdk.internal

import dagger.MapKey
import kotlin.reflect.KClass

/**
 * Map key of ViewModelModule's bindings: the view model class ViewModelProviderFactory is asked for.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
@MapKey
annotation class ViewModelKey(val value: KClass<out BaseViewModel>)
