package it.rcs.gazzettaflash.launch

import org.junit.runner.JUnitCore
import stubserver.StubServer
import kotlin.system.exitProcess

/**
 * README's start command: starts the local stub server, points the app at it (system property app.server) and runs
 * [AppSession], one Robolectric session of the app.
 */
object LaunchApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // As on a device, an exception on a background thread is reported, not the end of the process (the crash
        // reporter hands it on to this handler, and exits when there is none).
        Thread.setDefaultUncaughtExceptionHandler { t, e -> println("uncaught on ${t.name}: $e") }
        val server = StubServer.start()
        server.echo = true
        System.setProperty("app.server", server.baseUrl)
        println("stub server: ${server.baseUrl}")
        val result = JUnitCore.runClasses(AppSession::class.java)
        server.stop()
        result.failures.forEach { println(it.trace) }
        println("AppSession: ${result.runCount} run, ${result.failureCount} failed")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
