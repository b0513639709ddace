/*
 * Drives MainActivity under Robolectric through a Compose rule and checks the splash timing, the
 * stream dot, browser intents and the message form. Several tests turn off the main clock's
 * auto-advance so the splash moves only by explicit advances, and the helpers expect openHome to
 * run before tapHome. The message tests share two pieces of state: a stub endpoint process and the
 * MESSAGE_ENDPOINT_PROPERTY system property, which sendMessage reads each time it runs. startStub
 * sets both, and stopStub undoes them after every test.
 */
package uk.co.lanneno.app

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.net.ServerSocket
import java.net.URLDecoder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Stays null in tests that never call startStub; stopStub destroys it if set.
     */
    private var stub: Process? = null

    @After
    fun stopStub() {
        stub?.destroy()
        // System properties outlive a test in the same JVM, so a leftover value would send later
        // sends to a stub that is already gone.
        System.clearProperty(MESSAGE_ENDPOINT_PROPERTY)
    }

    @Test
    fun splashGivesWayToHomeAfterFiveSeconds() {
        // With auto-advance off, time moves only through advanceTimeBy, so the switch is pinned
        // between 4,900 and 5,100 ms.
        rule.mainClock.autoAdvance = false
        rule.mainClock.advanceTimeBy(4_900)
        home().assertDoesNotExist()
        rule.mainClock.advanceTimeBy(200)
        home().assertIsDisplayed()
    }

    @Test
    fun playZoneStartsAndStopsTheLiveStream() {
        // The arguments are a duration of 3,600,000 ms and a 200 ms preparation delay, so the dot
        // is absent right after the tap and present once the looper has idled 300 ms.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(MainActivity.STREAM_URL),
            ShadowMediaPlayer.MediaInfo(3_600_000, 200),
        )
        openHome()
        // The point is half the width across and 53% of the height down; the second tap at the
        // same point must clear the dot again.
        tapHome(0.5f, 0.53f)
        rule.onNodeWithText("●").assertDoesNotExist()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        rule.onNodeWithText("●").assertExists()

        tapHome(0.5f, 0.53f)
        rule.onNodeWithText("●").assertDoesNotExist()
    }

    @Test
    fun theDotGoesWhenTheStreamEnds() {
        // A duration of -1 makes the shadow end playback as soon as it starts.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(MainActivity.STREAM_URL),
            ShadowMediaPlayer.MediaInfo(-1, 200),
        )
        openHome()
        tapHome(0.5f, 0.53f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        rule.onNodeWithText("●").assertDoesNotExist()
    }

    @Test
    fun websiteFacebookAndSportsOpenInTheBrowser() {
        openHome()
        tapHome(0.5f, 0.79f)
        tapHome(0.75f, 0.66f)
        rule.onNodeWithContentDescription("Example FM Sports").performClick()
        rule.waitForIdle()

        val activity = shadowOf(rule.activity)
        // generateSequence stops at the first null, which drains every intent the activity
        // started.
        val started = generateSequence { activity.nextStartedActivity as Intent? }.toList()
        // distinct collapses the list, so this passes only if every started intent is ACTION_VIEW.
        assertEquals(listOf(Intent.ACTION_VIEW), started.map { it.action }.distinct())
        // The URLs are sorted before comparing, so the order of the taps does not matter.
        assertEquals(
            listOf(
                "https://www.examplefm.example",
                "https://www.facebook.com/examplefm",
                "https://www.facebook.com/examplefmsport",
            ),
            started.map { it.dataString.orEmpty() }.sorted(),
        )
    }

    @Test
    fun messageHalfOpensTheMessageScreenAndBackReturnsHome() {
        openHome()
        tapHome(0.25f, 0.66f)
        rule.onNodeWithText("MESSAGE THE STUDIO").assertIsDisplayed()

        rule.onNodeWithText("< BACK TO HOME").performClick()
        rule.onNodeWithText("MESSAGE THE STUDIO").assertDoesNotExist()
        home().assertIsDisplayed()
    }

    @Test
    fun messageReachesTheStudioAsTyped() {
        val log = startStub()
        openHome()
        tapHome(0.25f, 0.66f)
        // The surrounding spaces check that values are posted as typed, not trimmed.
        rule.onNodeWithText("Your name").performTextInput(" Ann ")
        rule.onNodeWithText("Your email").performTextInput("ann.example.com")
        rule.onNodeWithText("Request or dedication (optional)").performTextInput("Song 2")
        rule.onNodeWithText("Your message").performTextInput("Hello studio ")
        rule.onNodeWithText("SEND TO STUDIO").performClick()
        rule.onNodeWithText("Please enter your name, a valid email address and a message.").assertIsDisplayed()
        // The stub creates the log only when it records a message, so a missing file means nothing
        // was posted.
        assertFalse(log.exists())

        rule.onNodeWithText("ann.example.com").performTextClearance()
        rule.onNodeWithText("Your email").performTextInput("ann@example.com")
        rule.onNodeWithText("SEND TO STUDIO").performClick()
        awaitText("Message sent")
        rule.onNodeWithText("SEND TO STUDIO").assertIsEnabled()

        // single() fails unless exactly one message was logged; URLEncoder encodes '=' inside
        // values, so each pair splits into exactly two parts.
        val fields = log.readLines().single().split("&").associate {
            val (field, value) = it.split("=")
            field to URLDecoder.decode(value, "UTF-8")
        }
        assertEquals(
            mapOf("name" to " Ann ", "email" to "ann@example.com", "request" to "Song 2", "message" to "Hello studio "),
            fields,
        )
    }

    @Test
    fun anErrorAnswerOrNoAnswerIsReported() {
        startStub()
        val endpoint = System.getProperty(MESSAGE_ENDPOINT_PROPERTY)
        // The stub registers only the send-message.php path, so HttpServer answers 404 here.
        System.setProperty(MESSAGE_ENDPOINT_PROPERTY, endpoint.replace("send-message.php", "missing.php"))
        openHome()
        tapHome(0.25f, 0.66f)
        rule.onNodeWithText("Your name").performTextInput("Ann")
        rule.onNodeWithText("Your email").performTextInput("ann@example.com")
        rule.onNodeWithText("Your message").performTextInput("Hello studio")
        rule.onNodeWithText("SEND TO STUDIO").performClick()
        awaitText("error 404")
        rule.onNodeWithText("SEND TO STUDIO").assertIsEnabled()

        // The port is free once freePort returns, so the connection is refused and sendMessage
        // reports the IOException message.
        System.setProperty(MESSAGE_ENDPOINT_PROPERTY, "http://127.0.0.1:${freePort()}/app-api/send-message.php")
        rule.onNodeWithText("SEND TO STUDIO").performClick()
        awaitText("Could not reach the studio")
        rule.onNodeWithText("SEND TO STUDIO").assertIsEnabled()
        assertEquals(0, rule.onAllNodesWithText("Message sent", substring = true).fetchSemanticsNodes().size)
    }

    private fun home() = rule.onNodeWithContentDescription("Example FM home screen")

    private fun openHome() {
        // This is 100 ms past the 5,000 ms splash that splashGivesWayToHomeAfterFiveSeconds pins
        // down.
        rule.mainClock.advanceTimeBy(5_100)
        home().assertIsDisplayed()
    }

    private fun tapHome(x: Float, y: Float) {
        // The offsets are fractions of the home node's size; on a node 1,000 px wide, x = 0.25
        // lands 250 px from its left edge.
        home().performTouchInput { click(Offset(width * x, height * y)) }
        rule.waitForIdle()
    }

    private fun awaitText(text: String) {
        // This polls for up to 10 s, because the send runs on Dispatchers.IO outside the Compose
        // clock.
        rule.waitUntil(10_000) {
            rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /**
     * Port 0 makes the OS pick a free port, and the socket is closed on return so the stub can
     * bind it.
     */
    private fun freePort() = ServerSocket(0).use { it.localPort }

    /** Starts the stand-in of stubs/ by its README command and points the app at it. */
    private fun startStub(): File {
        val port = freePort()
        val log = File("target/messages-$port.log")
        val java = File(System.getProperty("java.home"), "bin/java").path
        // This runs the stub as a single source file on the JVM running the tests; stderr is
        // merged so a startup error also ends the readLine below.
        val process = ProcessBuilder(java, "stubs/MessageEndpoint.java", "$port", log.path).redirectErrorStream(true).start()
        stub = process
        // This blocks until the stub prints its Listening line, which comes after server.start(),
        // so no POST can arrive before the port is bound.
        process.inputStream.bufferedReader().readLine()
        System.setProperty(MESSAGE_ENDPOINT_PROPERTY, "http://127.0.0.1:$port/app-api/send-message.php")
        return log
    }
}
