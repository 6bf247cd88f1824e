/*
 * Gives every screen test a live local BackendServer seeded from JSON and a way to wait for the
 * app's background replies; startBackend must run before the activity under test reads
 * api.base_url.
 */
package ralnora.hd

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer
import java.io.File
import java.time.Duration

/** Starts the backend stand-in on a free port over [json] and points the app's base-URL setting at it. */
fun startBackend(json: String): BackendServer {
    val file = File.createTempFile("data", ".json").apply { writeText(json); deleteOnExit() }
    // Port 0 lets the OS pick a free port, and port() reports the one actually bound.
    val server = BackendServer.start(0, file)
    System.setProperty("api.base_url", "http://localhost:${server.port()}/")
    return server
}

/** Runs the main looper, its clock going on with real time, until [done] holds: the app's requests answer from background threads. */
fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        // The check comes after done(), so a condition met on the last pass still succeeds; on
        // timeout it throws IllegalStateException, which the settle helpers catch to wait a fixed
        // time.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}
