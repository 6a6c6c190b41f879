/*
 * Builds the main-thread dispatcher once, when this file's class is initialized, on top of an
 * asynchronous Handler for the main Looper. createHandler picks how the Handler is made from the
 * API level, and the dispatcher is null if any step of that construction throws.
 */
@file:JvmName("MainHandlerLoader")

package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import androidx.annotation.VisibleForTesting

@Volatile
private var choreographer: Choreographer? = null

// 主线程调度器，创建失败时为 null
@JvmField
val mainDispatcher: MainDispatcherBase? =
    runCatching {
        // runCatching catches any Throwable from the reflection or the construction, so callers
        // must expect a null dispatcher.
        HandlerBackedDispatcher(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

/**
 * Creates a [Handler] for [looper]. With [async], API levels 28+ use
 * [Handler.createAsync] through reflection, lower levels try the hidden
 * async constructor.
 */
@VisibleForTesting
fun createHandler(
    looper: Looper,
    async: Boolean
): Handler = if (async) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        ).invoke(null, looper) as Handler
    } else {
        // Only a missing constructor falls back to the public one; other reflection errors
        // propagate to the caller.
        try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to the public constructor
            null
        }?.newInstance(looper, null, true) ?: Handler(looper)
    }
} else Handler(looper)
