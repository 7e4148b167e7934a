package it.rcs.gazzettaflash.launch

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * README's start command: starts the local stub server, points the app at it (system property app.server) and runs
 * [AppSession], one Robolectric session of the app.
 */
object LaunchApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = startStubServer()
        server.echo = true
        println("stub server: ${server.baseUrl}")
        val result = JUnitCore.runClasses(AppSession::class.java)
        stopStubServer(server)
        result.failures.forEach { println(it.trace) }
        println("AppSession: ${result.runCount} run, ${result.failureCount} failed")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
