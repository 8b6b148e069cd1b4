/*
 * Tests the FCM send and cancel calls against a local GameServer started before and stopped after
 * each test. A send uploads the Firebase token for the user, then schedules a message carrying the
 * given bearer token. Failures show up as text in Robolectric's captured log. One test edits
 * ConstantUtils statics through reflection and restores them afterwards.
 */
package ghost.shooting.sniper.real3d.action.free.android

import android.content.pm.ApplicationInfo
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import server.GameServer
import syvitor.sdk.common.CommonManager
import syvitor.sdk.common.FCMManager
import syvitor.sdk.utils.ConstantUtils
import syvitor.sdk.utils.LogUtils

class FcmTest : AppTest() {
    /**
     * The two arguments are the country and region the server answers for, as UnityHost passes
     * them.
     */
    private val server = GameServer("US", "CA")
    /**
     * A getter, so each use reads the current singleton; the !! throws if it is not set.
     */
    private val fcm get() = FCMManager.instance!!

    @Before fun startServer() = server.start()
    @After fun stopServer() = server.stop()

    /**
     * Searches every line captured so far, so text logged by an earlier step also matches.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { text in it.msg }

    private fun send(sendTime: String, token: String) = fcm.sendMessage("u1", sendTime, "Hi", "Body", token)

    @Test
    fun firebaseTokenIsTheDevicesFcmToken() {
        val token = FirebaseMessaging.getInstance().token
        idle()
        assertTrue(token.result.isNotEmpty())
        assertEquals(token.result, CommonManager.instance!!.getFirebaseToken())
    }

    @Test
    fun sendMessageUploadsTheTokenThenSchedules() {
        send("1767225600", "tok")
        awaitThat { heard("SendMessageCallBack").isNotEmpty() }
        assertEquals(listOf("1"), heard("SendMessageCallBack"))
        // The server holds the device's Firebase token for u1, while the bearer passed to send is
        // checked separately below.
        assertEquals(mapOf("u1" to CommonManager.instance!!.getFirebaseToken()), server.tokens)
        assertEquals("Message{id=1, send_time=1767225600, title=Hi, body=Body, type=0}", server.messages["1"].toString())
        assertEquals("tok", server.messages["1"]!!.bearer)
    }

    @Test
    fun serverInfoWithoutMetaDataKeepsTheAddress() {
        // initServerInfo prefixes the paths again: put them back for the other tests.
        val fields = listOf("mUrl", "SEND", "FIREBASE", "CANCEL").map { ConstantUtils::class.java.getDeclaredField(it).apply { isAccessible = true } }
        val saved = fields.map { it.get(null) }
        try {
            // With no metaData the address part is kept: SEND becomes the saved mUrl followed by
            // the saved SEND.
            ConstantUtils.initServerInfo(ApplicationInfo())
            assertEquals("${saved[0]}${saved[1]}", ConstantUtils.SEND)
        } finally {
            fields.zip(saved).forEach { (field, value) -> field.set(null, value) }
        }
    }

    @Test
    fun cancelMessageRemovesIt() {
        send("1767225600", "tok")
        awaitThat { heard("SendMessageCallBack").isNotEmpty() }
        fcm.cancelMessage("1", "tok")
        awaitThat { server.cancelled.isNotEmpty() }
        assertEquals(listOf("1"), server.cancelled)
        assertTrue(server.messages.isEmpty())
    }

    @Test
    fun refusedOrBadRequestsScheduleAndCancelNothing() {
        LogUtils.setDebug(true)
        send("1767225600", "")
        awaitThat { logged("error:responseCode:401") }
        // A send time that is not a number fails to parse, so the test waits for
        // NumberFormatException in the log.
        send("soon", "tok")
        awaitThat { logged("NumberFormatException") }
        assertEquals(setOf("u1"), server.tokens.keys)
        fcm.cancelMessage("7", "tok")
        awaitThat { logged("unknown message_id") }
        assertTrue(server.messages.isEmpty() && server.cancelled.isEmpty())
        assertEquals(emptyList<String>(), heard("SendMessageCallBack"))
    }
}
