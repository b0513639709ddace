package uk.co.lanneno.app

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** JVM system property that points the app at another message endpoint, such as the stand-in in stubs/. */
const val MESSAGE_ENDPOINT_PROPERTY = "messageEndpoint"

/**
 * Posts the form to the studio's message endpoint as application/x-www-form-urlencoded, off the main
 * thread, then ends sending and reports the result through status.
 */
internal suspend fun sendMessage(
    name: () -> String,
    email: () -> String,
    request: () -> String,
    message: () -> String,
    sending: (Boolean) -> Unit,
    status: (String) -> Unit,
) {
    val form =
        listOf("name" to name(), "email" to email(), "request" to request(), "message" to message())
            .joinToString("&") { (field, value) -> field + "=" + URLEncoder.encode(value, "UTF-8") }
    val endpoint = System.getProperty(MESSAGE_ENDPOINT_PROPERTY) ?: BuildConfig.MESSAGE_ENDPOINT

    val result = withContext(Dispatchers.IO) {
        try {
            val connection = URL(endpoint).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                connection.outputStream.use { it.write(form.toByteArray()) }
                val code = connection.responseCode
                if (code in 200..299) {
                    "Message sent to the studio. Thanks for getting in touch!"
                } else {
                    "The studio could not take your message (error $code). Please try again."
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            "Could not reach the studio. Please check your connection and try again."
        }
    }
    sending(false)
    status(result)
}
