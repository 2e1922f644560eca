/*
 * Base for components that are injected from a fresh repository subcomponent when constructed,
 * then collect child use-case entries and forward start and destroy events to them. The inherited
 * lifecycle observer is attached only by observeLifecycle. Destruction detaches it and drops the
 * lifecycle reference.
 */
package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle

import java.util.ArrayList

import app.guard.NativeCrypto

import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.helper.PassLifecycleListener

abstract class LifecycleComponent : PassLifecycleListener(), Repository {
    private val components = ArrayList<UseCaseEntry<*, *>>()
    private var lifecycle: Lifecycle? = null

    /**
     * Injection runs before createComponents because subclasses may return injected lateinit
     * fields, which would throw if read first.
     */
    init {
        injectInto(SdkCore.instanceHolder.getInstance().getAppComponent().repositoryComponentBuilder().build())
        components.addAll(createComponents())
    }

    override fun observeLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onDestroyed() {
        super.onDestroyed()
        log(NativeCrypto.decrypt(3496))
        lifecycle?.removeObserver(lifecycleObserver)
        lifecycle = null
        components.forEach { it.onDestroyed() }
    }

    override fun onStart() {
        log(NativeCrypto.decrypt(3494))
        components.forEach { it.onStart() }
    }

    private fun log(msg: String) {
        // With the default toString, such as "a.b.Foo@1c2d", the fully qualified name is stripped
        // out, leaving "Foo-@1c2d msg".
        Logger2.instance.debug(message = (this::class.simpleName + "-" + this.toString() + " " + msg).replace(this::class.java.name, ""))
    }

    abstract fun injectInto(component: RepositorySubcomponent)

    abstract fun createComponents(): ArrayList<UseCaseEntry<*, *>>
}
