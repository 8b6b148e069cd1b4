/*
 * Drives AccountManager's Google and Facebook logins through the launched MainActivity and checks
 * two things: the JSON that each outcome sends to Unity's LoginSuccessCallBack or
 * LoginFailCallBack, and what isLogin reports afterwards. Google outcomes follow PlayGames'
 * signed-in player and its server-side access. Facebook outcomes come back as the activity result
 * of the login activity that the app starts. Since heard returns every message in order, the
 * asserted lists include the Google failure sent during launch, when no player is signed in yet.
 */
package ghost.shooting.sniper.real3d.action.free.android

import android.app.Activity
import android.content.Intent
import com.facebook.login.LoginManager
import com.google.android.gms.games.PlayGames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import syvitor.sdk.account.AccountManager

class AccountTest : AppTest() {
    private val account get() = AccountManager.instance

    private fun googleLogin(): Boolean {
        account.login("google")
        idle()
        return account.isLogin("google")
    }

    /** Unity's login("facebook"): the login activity starts 3 s later; its result comes back as a real one does. */
    private fun facebookResult(resultCode: Int, data: Intent?) {
        // count() pulls every pending started-for-result activity until none is left, so the later
        // checks see only the login activity.
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.count() // the launch's permission request
        account.login("facebook")
        // This checks the edge of the delay: nothing has started at 2999 ms, and the login
        // activity appears at 3000 ms.
        idle(2999)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        idle(1)
        val started = shadowOf(activity).nextStartedActivityForResult
        // Pairing the class name with the request code checks both in one assert.
        assertEquals(LoginManager.LOGIN_ACTIVITY to LoginManager.REQUEST_CODE_LOGIN, started.intent.component?.className to started.requestCode)
        // receiveResult delivers the result to the activity the way the system would, and idle()
        // lets the callback reach Unity.
        shadowOf(activity).receiveResult(started.intent, resultCode, data)
        idle()
    }

    /**
     * The extras carry the user id and token that the success JSON reports.
     */
    private fun fbUser(id: String, token: String) =
        Intent().putExtra(LoginManager.EXTRA_USER_ID, id).putExtra(LoginManager.EXTRA_TOKEN, token)

    @Test
    fun googleSignInSendsThePlayerAndServerAuthCode() {
        PlayGames.signIn("player-7")
        // silentSignIn and the login each issue one server auth code, so two codes exist and the
        // two success messages carry them in issue order, with channel 3 and the player id.
        account.silentSignIn("google")
        idle()
        assertTrue(googleLogin())
        val codes = PlayGames.issuedAuthCodes
        assertEquals(2, codes.size)
        assertEquals(codes.map { """{"channel":3,"type":"google","sdkId":"player-7","token":"$it"}""" },
            heard("LoginSuccessCallBack"))
    }

    @Test
    fun googleFailuresSendTheirCodeAndClearIsLogin() {
        PlayGames.signIn("player-7")
        assertTrue(googleLogin())
        // Status 7 makes the next login fail with code 7 and leaves isLogin false; passing null
        // restores access.
        PlayGames.failServerSideAccess(7)
        assertEquals(false, googleLogin())
        PlayGames.failServerSideAccess(null)
        assertTrue(googleLogin())
        PlayGames.signOut()
        assertEquals(false, googleLogin())
        // The first fail is the one sent during launch, before signIn; the third one follows
        // signOut.
        val fail = """{"code":-1,"errorMsg":"Disable Play Games Services","channel":"google"}"""
        assertEquals(listOf(fail, """{"code":7,"errorMsg":"7: server side access failed","channel":"google"}""", fail),
            heard("LoginFailCallBack"))
        // Only the two logins with working access succeeded.
        assertEquals(2, heard("LoginSuccessCallBack").size)
    }

    @Test
    fun facebookLoginSendsTheUserAndTokenUntilLoggedOut() {
        assertEquals(false, account.isLogin("facebook"))
        facebookResult(Activity.RESULT_OK, fbUser("fb-42", "EAAtoken"))
        assertEquals(listOf("""{"channel":4,"type":"facebook","sdkId":"fb-42","token":"EAAtoken"}"""),
            heard("LoginSuccessCallBack"))
        assertTrue(account.isLogin("facebook"))
        account.loginOut("facebook")
        assertEquals(false, account.isLogin("facebook"))
    }

    @Test
    fun facebookCancelErrorAndEmptyResults() {
        facebookResult(Activity.RESULT_OK, fbUser("fb-42", "EAAtoken"))
        // These three Facebook failures produce only two fail messages, 102 and then 101, plus one
        // NullPointerException logged under the MainActivity tag.
        facebookResult(Activity.RESULT_CANCELED, Intent())
        // A cancelled login after a successful one leaves isLogin false.
        assertEquals(false, account.isLogin("facebook"))
        facebookResult(Activity.RESULT_FIRST_USER, Intent())
        facebookResult(Activity.RESULT_OK, null)
        assertEquals(listOf("""{"code":-1,"errorMsg":"Disable Play Games Services","channel":"google"}""",
            """{"code":102,"errorMsg":"102","channel":"facebook"}""", """{"code":101,"errorMsg":"101","channel":"facebook"}"""),
            heard("LoginFailCallBack"))
        assertEquals(1, heard("LoginSuccessCallBack").size)
        assertTrue(ShadowLog.getLogsForTag("MainActivity").single().msg.contains("NullPointerException"))
        // An unknown channel does nothing.
        account.login("twitter")
        // 4000 ms passes the 3 s Facebook delay, so this shows that an unknown channel starts
        // nothing at all.
        idle(4000)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(false, account.isLogin("twitter"))
    }
}
