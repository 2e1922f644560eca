package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Fetches translations for TranslateUseCase through the translate call ServiceModule gives
 * ([FreeTranslateCall]).
 */
class TranslateRepository : LifecycleComponent() {

    @Inject
    lateinit var executor: BaseTranslateCall

    override fun injectInto(component: RepositorySubcomponent) {
        component.injectRepository(this)
    }

    override fun createComponents(): ArrayList<UseCaseEntry<*, *>> {
        return arrayListOf(executor as UseCaseEntry<*, *>)
    }

    /** The translated text of [request], or the call's failure. */
    suspend fun fetch(request: TranslateBase): Resource<String?> = executor.run(request)
}
