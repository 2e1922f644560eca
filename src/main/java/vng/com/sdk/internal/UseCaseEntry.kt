package vng.com.sdk.internal

/*
 * The sources a LifecycleComponent holds and forwards its lifecycle to, under the names its
 * subclasses use for them. Each is a [Worker].
 */

typealias UseCaseEntry<O, I> = Worker<O, I>

typealias UseCase<O, I> = Worker<O, I>

typealias ComponentHolder<O, I> = Worker<O, I>

typealias RequestHandler<O, I> = Worker<O, I>

typealias RemoteApi<O, I> = Worker<O, I>
