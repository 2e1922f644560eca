package vng.com.sdk.internal

/**
 * Base of the models kept in the encrypted stores. A model names its own class through one of
 * the three getters; the others give the same answer.
 */
abstract class BaseModel<T> {
    open fun getModelClass(): Class<T> = getEntityClass()

    open fun getEntityClass(): Class<T> = getSelfClass()

    open fun getSelfClass(): Class<T> = getModelClass()
}
