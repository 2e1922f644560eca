package vng.com.sdk.internal

import dagger.MapKey
import kotlin.reflect.KClass

/**
 * Map key of the social modules' bindings: the SocialView class SocialProviderFactory looks up
 * for a SocialType.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
@MapKey
annotation class SocialViewKey(val value: KClass<out SocialView>)
