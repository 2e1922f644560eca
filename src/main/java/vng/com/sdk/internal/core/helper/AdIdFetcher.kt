/*
 * Fetches an advertising id and a limit-tracking flag from a remote service, and must run off the
 * main thread. fetchAdInfo binds the service with an AdIdConnection. That connection's
 * onServiceConnected drops the binder into a one-slot queue, and takeBinder blocks the caller
 * until the binder arrives. The binder is wrapped in AdIdServiceProxy, which issues raw Parcel
 * transactions 1 and 2. The service is unbound in a finally block, and any failure after binding
 * becomes an AdIdInfo with an empty id and false.
 */
package vng.com.sdk.internal.core.helper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.core.helper.extensions.logException
import app.guard.rhla
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue

object AdIdFetcher {
    fun fetchAdInfo(context: Context): AdIdInfo {
        // The main thread is refused because takeBinder waits for onServiceConnected, and Android
        // delivers that callback on the main thread by default, so waiting there would never
        // return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw  IllegalStateException(rhla.htr(6034))
        }
        try {
            // The package lookup result is unused; a failure is only logged and the bind is still
            // attempted.
            context.packageManager.getPackageInfo(rhla.htr(6030), 0)
        } catch (e: Exception) {
            e.logException()
        }

        val connection = AdIdConnection()
        val intent = Intent(rhla.htr(6031))
        intent.setPackage(rhla.htr(6032))
        // A false return means no connection callback will come, so it throws at once instead of
        // blocking forever in takeBinder.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw  IOException(rhla.htr(6033))
        }
        // Exceptions from the wait or either transaction are logged and replaced by AdIdInfo("",
        // false) rather than propagated.
        return try {
            val adInterface = AdIdServiceProxy(connection.takeBinder())
            AdIdInfo(adInterface.remoteId, adInterface.updateLimitAdTracking(true))
        } catch (e: Exception) {
            Logger2.instance.log(message = e.message.toString())
            AdIdInfo("", false)
        } finally {
            // Runs on both the success and fallback paths, pairing with the bindService call that
            // succeeded above.
            context.unbindService(connection)
        }
    }

    class AdIdInfo(val id: String, val isLimitAdTrackingEnabled: Boolean)

    /**
     * Each call obtains two Parcels, writes the interface token, transacts, and recycles both
     * Parcels in finally even when the transaction throws.
     */
    class AdIdServiceProxy(private val binder: IBinder) : IInterface {

        override fun asBinder(): IBinder {
            return binder
        }

        // Transaction 1 of the remote service returns the id string.
        val remoteId: String
            get() {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                return try {
                    data.writeInterfaceToken(rhla.htr(8821))
                    binder.transact(1, data, reply, 0)
                    // Rethrows any exception the service wrote into the reply before the payload
                    // is read.
                    reply.readException()
                    reply.readString().orEmpty()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

        // Transaction 2 sends a flag and returns the limit-tracking state.
        @Throws(RemoteException::class)
        fun updateLimitAdTracking(limitAdTracking: Boolean): Boolean {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            return try {
                data.writeInterfaceToken(rhla.htr(8823))
                data.writeInt(if (limitAdTracking) 1 else 0)
                binder.transact(2, data, reply, 0)
                reply.readException()
                val isUpdated = reply.readInt()
                // Any nonzero int counts as true, for example 1 gives true and 0 gives false.
                isUpdated != 0
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }

    class AdIdConnection : ServiceConnection {
        /**
         * Capacity 1 holds the single binder from one connection until takeBinder removes it.
         */
        private val binderQueue = LinkedBlockingQueue<IBinder>(1)
        var bound = false

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                // Runs on the callback thread; an InterruptedException here is swallowed and the
                // binder is not queued.
                binderQueue.put(service)
            } catch (e: InterruptedException) {
            }
        }

        override fun onServiceDisconnected(name: ComponentName) = Unit

        // Blocks until the service is connected; may only be called once.
        fun takeBinder(): IBinder {
            // The bound flag is set before the blocking take, so a second call fails even while
            // the first is still waiting.
            if (bound) {
                throw  IllegalStateException(rhla.htr(8881))
            }
            bound = true
            return binderQueue.take()
        }
    }
}
