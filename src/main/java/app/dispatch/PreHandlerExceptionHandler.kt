/*
 * Forwards coroutine exceptions to the Thread pre-handler on API 26 and 27 only, and does nothing
 * on other levels. The reflective getter is looked up once and cached in _preHandler, while the
 * handler it returns is fetched again on every exception.
 */
package app.dispatch

import android.os.Build

import java.lang.reflect.Method
import java.lang.reflect.Modifier

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 在 API 26、27 上把异常转交给 Thread 的 uncaught exception pre-handler
 */
class PreHandlerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT !in Build.VERSION_CODES.O..<Build.VERSION_CODES.P) return
        val uncaughtExceptionPreHandler = preHandlerHolder
            ?: return
        uncaughtExceptionPreHandler.uncaughtException(Thread.currentThread(), exception)
    }

    private val preHandlerHolder: Thread.UncaughtExceptionHandler?
        get() {
            return findPreHandlerMethod()?.invoke(null) as? Thread.UncaughtExceptionHandler
        }

    @Volatile
    private var _preHandler: Any? = this // Uninitialized

    private fun findPreHandlerMethod(): Method? {
        val value = _preHandler
        if (value != this) return value as Method?
        val method = try {
            val method = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            val isPublic = Modifier.isPublic(method.modifiers)
            val isStatic = Modifier.isStatic(method.modifiers)
            // A non-public or instance method is rejected, since it is invoked with a null
            // receiver.
            if (isPublic && isStatic) method else null
        } catch (e: Throwable) {
            null
        }
        _preHandler = method
        return method
    }

}
