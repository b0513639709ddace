/*
 * Runs a Compose radio app: a timed splash animation, then a home screen drawn as one artwork with
 * invisible tap zones, and a form for messaging the studio. MainActivity holds the MediaPlayer and
 * the observable isPlaying flag, and passes playPause and openUrl down as callbacks, so the
 * composables never touch the player or Intents directly. SplashScreen advances one phase counter
 * on a fixed timeline, and each of its animated values is derived from that counter. RadioCityApp
 * swaps between the home screen and the form using a remembered screen string, with a crossfade.
 */
package uk.co.lanneno.app

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ARGB colours shared by the dark theme in RadioCityApp and by the screens that use them directly.
 */
private val Navy = Color(0xFF06111F)
private val Gold = Color(0xFFFFD54A)
private val Red = Color(0xFFFF1B0A)
private val White = Color(0xFFF8F8F8)

/**
 * The launcher activity: the splash, then the app. It owns the live stream's player and opens the
 * station's pages in the browser.
 */
class MainActivity : ComponentActivity() {
    // Non-null from the moment playPause creates a player until stopStream releases it, so it
    // marks both the preparing and the playing state.
    private var player: MediaPlayer? = null
    // Compose state, so writes from the player callbacks recompose RadioCityApp and show or hide
    // the live dot; it becomes true only once preparation has finished, not when the tap happens.
    private var isPlaying by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Plain remember, not saved state, so a recreated activity, for example after
            // rotation, plays the splash again from phase 0.
            var splashDone by remember { mutableStateOf(false) }
            if (splashDone) {
                // Passes the activity's methods as callbacks; the composables reach the player and
                // the browser only through these.
                RadioCityApp(onPlayPause = ::playPause, isPlaying = isPlaying, openUrl = ::openUrl)
            } else {
                // The splash flips splashDone about 5 seconds after it first composes, and the app
                // then replaces it for good within this activity instance.
                SplashScreen(onFinished = { splashDone = true })
            }
        }
    }

    override fun onDestroy() {
        // Releases any player, including one still preparing, so audio does not outlive the
        // activity; a configuration change therefore also stops the stream.
        stopStream()
        super.onDestroy()
    }

    // A tap while the stream is playing or still preparing stops it; otherwise it starts it.
    private fun playPause() {
        // Any existing player counts as "on", even before it has started, so a second tap during
        // buffering cancels it rather than creating a second player.
        if (player != null) {
            stopStream()
            return
        }
        player = MediaPlayer().apply {
            // The network source is only set here; nothing is fetched until prepareAsync below.
            setDataSource(STREAM_URL)
            setOnPreparedListener {
                it.start()
                // Set only after preparation succeeds, so the live dot appears once audio actually
                // starts.
                this@MainActivity.isPlaying = true
            }
            // Also called after an error, so the live dot goes when the stream breaks.
            setOnCompletionListener { stopStream() }
            // Prepares in the background and returns at once; the prepared listener above starts
            // playback, and the completion listener clears everything when the stream ends.
            prepareAsync()
        }
    }

    private fun stopStream() {
        // Release frees the native player whether it is preparing or playing; clearing the field
        // afterwards is what lets the next playPause start a fresh one.
        player?.release()
        player = null
        isPlaying = false
    }

    private fun openUrl(url: String) {
        // Hands the URL to whichever app handles ACTION_VIEW for it, typically a browser or the
        // matching app.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {
        /**
         * The live stream that each playPause opens.
         */
        const val STREAM_URL = "http://stream.examplefm.example/live"
    }
}

/**
 * Plays a fixed timeline of layered images and gold gradients, then calls onFinished once. Each
 * animation targets a value chosen from phase, so changing a stage's timing needs only the delays
 * below.
 */
@Composable
internal fun SplashScreen(onFinished: () -> Unit) {
    // Stages: 0 black, 1 cross, 2 gold burst, 3 bolt, 4 text, 5 gold pulse.
    var phase by remember { mutableStateOf(0) }

    // Keyed on Unit, so the timeline runs once per entry into composition. Cumulative times: phase
    // 1 at 500 ms, 2 at 1200 ms, 3 at 1550 ms, 4 at 2200 ms, 5 at 4000 ms, and onFinished at 5000
    // ms.
    LaunchedEffect(Unit) {
        delay(500)
        phase = 1

        delay(700)
        phase = 2

        delay(350)
        phase = 3

        delay(650)
        phase = 4

        delay(1800)
        phase = 5

        delay(1000)
        // Leaving composition cancels this coroutine, so onFinished is reached only if the splash
        // stays on screen for the whole 5 seconds.
        onFinished()
    }

    // Fades the cross in over 240 ms once phase reaches 1 and holds it at full alpha from then on.
    val crossAlpha by animateFloatAsState(
        targetValue = if (phase >= 1) 1f else 0f,
        animationSpec = tween(240, easing = FastOutSlowInEasing),
        label = "splashCrossAlpha",
    )

    // Grows the cross from 82% to full size over 360 ms, slightly longer than its fade.
    val crossScale by animateFloatAsState(
        targetValue = if (phase >= 1) 1f else 0.82f,
        animationSpec = tween(360, easing = FastOutSlowInEasing),
        label = "splashCrossScale",
    )

    // Flashes the burst to full alpha, then settles it to a faint 0.16 from phase 3 on, leaving a
    // soft gold haze behind the bolt.
    val burstAlpha by animateFloatAsState(
        targetValue = when {
            // Equality, not >=, so the full-strength burst lasts only while phase is 2, between
            // 1200 and 1550 ms.
            phase == 2 -> 1.0f
            phase >= 3 -> 0.16f
            else -> 0f
        },
        animationSpec = tween(
            durationMillis = if (phase == 2) 120 else 650,
            easing = FastOutSlowInEasing,
        ),
        label = "splashBurstAlpha",
    )

    // Expands from 0.35 to 1.55 over 650 ms, so the burst keeps spreading after its flash has
    // faded.
    val burstScale by animateFloatAsState(
        targetValue = if (phase >= 2) 1.55f else 0.35f,
        animationSpec = tween(650, easing = FastOutSlowInEasing),
        label = "splashBurstScale",
    )

    // Unlike the cross, the bolt uses a fast linear 120 ms fade, so it appears almost at once when
    // phase 3 begins.
    val boltAlpha by animateFloatAsState(
        targetValue = if (phase >= 3) 1f else 0f,
        animationSpec = tween(120),
        label = "splashBoltAlpha",
    )

    val boltScale by animateFloatAsState(
        targetValue = if (phase >= 3) 1f else 0.78f,
        animationSpec = tween(280, easing = FastOutSlowInEasing),
        label = "splashBoltScale",
    )

    // graphicsLayer translation is in pixels. The bolt starts 70 px left and 70 px down and slides
    // to its place while growing from 78% to full size, all over 280 ms.
    val boltTranslateX by animateFloatAsState(
        targetValue = if (phase >= 3) 0f else -70f,
        animationSpec = tween(280, easing = FastOutSlowInEasing),
        label = "splashBoltX",
    )

    val boltTranslateY by animateFloatAsState(
        targetValue = if (phase >= 3) 0f else 70f,
        animationSpec = tween(280, easing = FastOutSlowInEasing),
        label = "splashBoltY",
    )

    // The top and bottom text images both read this alpha and the scale below, so they appear
    // together at phase 4.
    val textAlpha by animateFloatAsState(
        targetValue = if (phase >= 4) 1f else 0f,
        animationSpec = tween(180, easing = FastOutSlowInEasing),
        label = "splashTextAlpha",
    )

    val textScale by animateFloatAsState(
        targetValue = if (phase >= 4) 1f else 0.96f,
        animationSpec = tween(180, easing = FastOutSlowInEasing),
        label = "splashTextScale",
    )

    // Runs from the first frame, but the glow only reads its value once phase reaches 5.
    val finalPulse = rememberInfiniteTransition(label = "splashFinalPulse")

    // Swings between 0.22 and 0.42 alpha; Reverse makes a full cycle 3000 ms.
    val pulse by finalPulse.animateFloat(
        initialValue = 0.22f,
        targetValue = 0.42f,
        animationSpec =
            infiniteRepeatable(
                animation = tween(1500, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse,
            ),
        label = "splashPulseAlpha",
    )

    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // FillBounds stretches the background to the screen and ignores its aspect ratio.
        Image(painterResource(R.drawable.splash_bg), null, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)

        // A square the full width of the screen, centred; every layer below fills it, so each
        // image must share the same square frame to line up.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .align(Alignment.Center)
        ) {
            // Gold glow behind the cross; pulses in the last stage.
            Box(
                Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = if (phase >= 1) 1f else 0f }
                    .background(
                        Brush.radialGradient(
                            listOf(
                                Gold.copy(alpha = if (phase >= 5) pulse else 0.2f),
                                Gold.copy(alpha = if (phase >= 5) pulse * 0.3f else 0.06f),
                                Color.Transparent,
                            ),
                        ),
                    ),
            )

            // 1) Cross.
            Image(
                painter = painterResource(R.drawable.splash_cross),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        alpha = crossAlpha
                        scaleX = crossScale
                        scaleY = crossScale
                    },
            )

            // 2) Gold burst.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        alpha = burstAlpha
                        scaleX = burstScale
                        scaleY = burstScale
                    }
                    .background(
                        Brush.radialGradient(
                            listOf(
                                Gold.copy(alpha = 0.95f),
                                Gold.copy(alpha = 0.35f),
                                Color.Transparent,
                            ),
                        ),
                    ),
            )

            // The bolt draws over the burst, so the faded 0.16 haze stays behind it.
            Image(
                painter = painterResource(R.drawable.splash_bolt),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        alpha = boltAlpha
                        scaleX = boltScale
                        scaleY = boltScale
                        translationX = boltTranslateX
                        translationY = boltTranslateY
                    },
            )

            // 3) Glow flash while the bolt lands.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = if (phase == 3) 0.72f else 0f }
                    .background(
                        Brush.radialGradient(
                            listOf(
                                Color.White.copy(alpha = 0.35f),
                                Gold.copy(alpha = 0.55f),
                                Color.Transparent,
                            ),
                        ),
                    ),
            )

            // The top text shares textAlpha and textScale with the bottom text below.
            Image(
                painter = painterResource(R.drawable.splash_top_text),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        alpha = textAlpha
                        scaleX = textScale
                        scaleY = textScale
                    },
            )

            // 4) Bottom text, shown together with the top text after the bolt.
            Image(
                painter = painterResource(R.drawable.splash_bottom_text),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        alpha = textAlpha
                        scaleX = textScale
                        scaleY = textScale
                    },
            )
        }
    }
}

/**
 * Chooses between the home and message screens and applies the dark theme from the shared colours.
 * Any screen value other than "message" shows home.
 */
@Composable
internal fun RadioCityApp(
    onPlayPause: () -> Unit,
    isPlaying: Boolean,
    openUrl: (String) -> Unit,
) {
    // Plain remember, so the chosen screen is lost whenever the activity is recreated.
    var currentScreen by remember { mutableStateOf("home") }

    MaterialTheme(
        colorScheme =
            darkColorScheme(
                primary = Gold,
                onPrimary = Navy,
                secondary = Red,
                background = Color.Black,
                onBackground = White,
                surface = Navy,
                onSurface = White,
            ),
    ) {
        // Keeps the old screen composed while it fades out over 350 ms and the new one fades in
        // over 450 ms; state remembered inside a screen is dropped once it finishes leaving.
        AnimatedContent(
            targetState = currentScreen,
            transitionSpec = {
                fadeIn(animationSpec = tween(450)) togetherWith
                    fadeOut(animationSpec = tween(350))
            },
            label = "screenFade",
        ) { screen ->
            if (screen == "message") {
                MessageScreen(
                    onBack = { currentScreen = "home" },
                )
            } else {
                HomeScreen(
                    isPlaying = isPlaying,
                    onPlayPause = onPlayPause,
                    onMessage = { currentScreen = "message" },
                    onWebsite = { openUrl("https://www.examplefm.example") },
                    onFacebook = { openUrl("https://www.facebook.com/examplefm") },
                    onSports = { openUrl("https://www.facebook.com/examplefmsport") },
                )
            }
        }
    }
}

/**
 * Lays tap zones over one full-screen artwork. Every zone is positioned as a fraction of the
 * artwork box's height and width, so they follow the artwork at any screen size.
 */
@Composable
private fun HomeScreen(
    isPlaying: Boolean,
    onPlayPause: () -> Unit,
    onMessage: () -> Unit,
    onWebsite: () -> Unit,
    onFacebook: () -> Unit,
    onSports: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        // Width divided by height of the artwork. On a 400 dp wide screen the box is about 864.7
        // dp tall, and maxWidth and maxHeight below report that box.
        BoxWithConstraints(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.46258134f),
        ) {
            // Keep the artwork's aspect ratio so the touch zones stay aligned with it.
            Image(
                painter = painterResource(R.drawable.home_screen_design),
                contentDescription = "Example FM home screen",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )

            // The transition exists only while playing, so the dot and its animation leave
            // composition as soon as isPlaying turns false.
            if (isPlaying) {
                val livePulse = rememberInfiniteTransition(label = "livePulse")
                // Fades between 35% and full alpha, 700 ms each way.
                val liveDotAlpha by livePulse.animateFloat(
                    initialValue = 0.35f,
                    targetValue = 1.0f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(700, easing = FastOutSlowInEasing),
                        repeatMode = RepeatMode.Reverse,
                    ),
                    label = "liveDotAlpha",
                )

                Text(
                    text = "●",
                    color = Red.copy(alpha = liveDotAlpha),
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset(x = (-75).dp, y = maxHeight * 0.885f),
                )
            }

            // Transparent touch zones over the supplied artwork.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.095f)
                        .align(Alignment.TopCenter)
                        .offset(y = maxHeight * 0.485f)
                        .clickable(onClick = onPlayPause),
            )

            // A 15.5% tall band from 58.5% to 74% of the height, split into equal halves by the
            // weights: message on the left, the Facebook page on the right.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.155f)
                        .align(Alignment.TopCenter)
                        .offset(y = maxHeight * 0.585f),
                horizontalArrangement = Arrangement.spacedBy(0.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(onClick = onMessage),
                )
                Box(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(onClick = onFacebook),
                )
            }

            // Website zone from 74.8% to 84.3% of the height, just under the message and Facebook
            // band.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.095f)
                        .align(Alignment.TopCenter)
                        .offset(y = maxHeight * 0.748f)
                        .clickable(onClick = onWebsite),
            )

            // Sports logo; tapping it opens the sports page.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.TopCenter)
                        .offset(x = maxWidth * 0.340f, y = maxHeight * 0.430f)
                        .size(width = maxWidth * 0.180f, height = maxHeight * 0.065f)
                        .clickable(onClick = onSports),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.rugby_football_gold),
                    contentDescription = "Example FM Sports",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

/**
 * Holds the form fields, validates them on tap, and starts sendMessage in a coroutine. All its
 * state lives in remember inside the screen switch, so returning home clears the form.
 */
@Composable
private fun MessageScreen(onBack: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var request by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    // Null hides the status line; a value that begins with "Message sent" shows in gold, and any
    // other value shows in light red.
    var status by remember { mutableStateOf<String?>(null) }
    // While true the button is disabled and reads SENDING..., so the form cannot launch a second
    // send at the same time.
    var sending by remember { mutableStateOf(false) }
    // Tied to this screen's composition: leaving the screen cancels the scope, and with it any
    // send still running.
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize().background(Navy)) {
        // Crop, unlike the home screen's FillBounds, keeps the artwork's proportions; at 32% alpha
        // under a 48% black scrim it serves only as a dim backdrop.
        Image(
            painter = painterResource(R.drawable.home_screen_design),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.32f,
        )

        Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.48f)))

        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 22.dp, top = 18.dp, end = 22.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextButton(
                onClick = onBack,
                modifier = Modifier.padding(bottom = 8.dp),
            ) {
                Text(
                    text = "< BACK TO HOME",
                    color = Gold,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = "MESSAGE THE STUDIO",
                color = Gold,
                fontSize = 28.sp,
                fontWeight = FontWeight.ExtraBold,
                style = MaterialTheme.typography.headlineMedium,
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = "Send your message directly to the live Example FM studio.",
                color = White.copy(alpha = 0.88f),
                fontSize = 16.sp,
                lineHeight = 22.sp,
            )

            Spacer(modifier = Modifier.height(22.dp))

            StudioField("Your name", name, { name = it })
            Spacer(modifier = Modifier.height(8.dp))
            StudioField("Your email", email, { email = it }, keyboardType = KeyboardType.Email)
            Spacer(modifier = Modifier.height(8.dp))
            StudioField("Request or dedication (optional)", request, { request = it })
            Spacer(modifier = Modifier.height(8.dp))
            // The only multi-line field; StudioField gives it 145 dp and at least five lines.
            StudioField("Your message", message, { message = it }, singleLine = false)

            Spacer(modifier = Modifier.height(20.dp))

            Button(
                onClick = {
                    val nameValue = name.trim()
                    val messageValue = message.trim()

                    if (nameValue.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches() || messageValue.length < 2) {
                        status = "Please enter your name, a valid email address and a message."
                    } else {
                        // Set before launching, so the button is disabled in the same
                        // recomposition and a quick second tap cannot start another send.
                        sending = true
                        // Clears any earlier error or result so that only sendMessage's new status
                        // appears.
                        status = null

                        scope.launch {
                            // The first four lambdas read the state when sendMessage calls them. So
                            // it sees the field contents at that moment, untrimmed, not the trimmed
                            // copies checked above. The last two set the state, to report back.
                            sendMessage(
                                name = { name },
                                email = { email },
                                request = { request },
                                message = { message },
                                sending = { sending = it },
                                status = { status = it },
                            )
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(62.dp),
                enabled = !sending,
                shape = RoundedCornerShape(18.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Red, contentColor = White),
            ) {
                Text(
                    text = if (sending) "SENDING..." else "SEND TO STUDIO",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }

            // Shown only when a status exists; the spacer comes along with it, so the layout has
            // no gap otherwise.
            status?.let {
                Spacer(modifier = Modifier.height(14.dp))
                Text(
                    text = it,
                    color = if (it.startsWith("Message sent")) Gold else Color(0xFFFF9A8F),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            }

            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

/**
 * Applies one shared style to each form field; singleLine chooses between a 62 dp one-line box and
 * a 145 dp box with at least five lines.
 */
@Composable
private fun StudioField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    singleLine: Boolean = true,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier =
            Modifier
                .fillMaxWidth()
                .height(if (singleLine) 62.dp else 145.dp),
        label = { Text(label, fontSize = 14.sp) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 5,
        shape = RoundedCornerShape(14.dp),
        colors =
            OutlinedTextFieldDefaults.colors(
                focusedTextColor = White,
                unfocusedTextColor = White,
                focusedContainerColor = Navy.copy(alpha = 0.55f),
                unfocusedContainerColor = Navy.copy(alpha = 0.42f),
                cursorColor = Gold,
                focusedBorderColor = Gold,
                unfocusedBorderColor = White.copy(alpha = 0.45f),
                focusedLabelColor = Gold,
            ),
    )
}
