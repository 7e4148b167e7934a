package it.rcs.gazzettaflash.launch

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** README's start command: runs [AppSession], one Robolectric session of the app. */
object LaunchApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppSession::class.java)
        result.failures.forEach { println(it.trace) }
        println("AppSession: ${result.runCount} run, ${result.failureCount} failed")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
