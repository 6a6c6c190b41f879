/*
 * Runs AppSession through JUnitCore and prints each failure's trace and a timing summary. It exits
 * with status 0 on success and 1 otherwise, so a shell can check the outcome.
 */
package com.belnofen.click.ido.screenCutImg

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** main(): starts the app under Robolectric without surefire (README's start command). */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppSession::class.java)
        result.failures.forEach { println(it.trace) }
        println("RunApp: ${if (result.wasSuccessful()) "OK" else "FAILED"} in ${result.runTime} ms")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
