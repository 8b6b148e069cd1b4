/*
 * Drives MainActivity through touches, keys and editor actions. It covers hiding the splash off
 * the main thread, toggling debug logging by a double tap while the splash shows, and opening and
 * closing the code-entry field with its callbacks. It also checks that notification permission is
 * asked for only until it is granted. The instrumented package lets idle(ms) set the time between
 * taps.
 */
package ghost.shooting.sniper.real3d.action.free.android

import android.Manifest
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import syvitor.sdk.utils.LogUtils
import syvitor.sdk.view.CDKManager

// Instrumented, BaseActivity's System.currentTimeMillis() follows the main Looper's clock.
@Config(instrumentedPackages = ["ghost.shooting.sniper.real3d.action.free.android"])
class ScreenTest : AppTest() {
    /**
     * Down and up share one timestamp, so the gap between taps comes only from idle calls.
     */
    private fun tap() {
        val now = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    @Test
    fun hideSplashFromUnitysThreadLeavesUnityAlone() {
        Thread { SplashActivity.Instance.hideSplash() }.apply { start(); join() }
        idle()
        assertEquals(1, activity.layoutContainer.childCount)
        assertTrue(activity.layoutContainer.getChildAt(0) is UnityPlayer)
        assertFalse(SplashActivity.isLog)
    }

    @Test
    fun doubleTapDuringSplashSwitchesDebugLog() {
        // Taps 600 ms apart form a double tap and turn debug logging on.
        tap(); idle(600); tap()
        assertTrue(LogUtils.isDebug())
        // A slower pair turns it off, and its second tap counts as the first of the next pair.
        tap(); idle(1500); tap()
        assertFalse(LogUtils.isDebug())
        // 400 ms after the previous tap, which opened this pair, is quick enough again.
        idle(400); tap()
        assertTrue(LogUtils.isDebug())

        SplashActivity.Instance.hideSplash()
        idle()
        // Start from off, so the pair below shows that double taps no longer switch it once the
        // splash is gone.
        LogUtils.setDebug(false)
        tap(); idle(100); tap()
        assertFalse(LogUtils.isDebug())
    }

    @Test
    fun codeEntryOpensEditsAndClosesByBackKey() {
        CDKManager.Instance.openInput("AB12")
        idle()
        assertEquals(View.VISIBLE, activity.et_cdk.visibility)
        assertEquals(View.VISIBLE, activity.btn_cdk.visibility)
        assertEquals("AB12", activity.et_cdk.text.toString())
        // Opening again while shown keeps the current text and sends no second show callback.
        CDKManager.Instance.openInput("other")
        idle()
        assertEquals("AB12", activity.et_cdk.text.toString())
        assertEquals(listOf("true"), heard("InputShowChangeCallBack"))

        // The value callback carries the field's whole text, not just the added character.
        activity.et_cdk.append("C")
        assertEquals("AB12C", heard("InputValueChangeCallBack").last())

        // Back key up, handled before the IME, hides both the field and the button.
        activity.et_cdk.dispatchKeyEventPreIme(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(View.GONE, activity.et_cdk.visibility)
        assertEquals(View.GONE, activity.btn_cdk.visibility)
        assertEquals(listOf("true", "false"), heard("InputShowChangeCallBack"))
    }

    @Test
    fun codeEntryClosesByButtonAndImeActions() {
        // Each closer follows a fresh open, so show callbacks alternate true and false, six in
        // all.
        listOf<() -> Unit>(
            { activity.btn_cdk.performClick() },
            { activity.et_cdk.onEditorAction(EditorInfo.IME_ACTION_DONE) },
            { activity.et_cdk.onEditorAction(EditorInfo.IME_ACTION_SEND) }
        ).forEach { close ->
            CDKManager.Instance.openInput("")
            idle()
            close()
            assertEquals(View.GONE, activity.et_cdk.visibility)
            assertEquals("false", heard("InputShowChangeCallBack").last())
        }
        assertEquals(6, heard("InputShowChangeCallBack").size)
    }

    @Test
    fun notificationPermissionIsAskedOnlyUntilGranted() {
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
            shadowOf(activity).lastRequestedPermission?.requestedPermissions?.single())
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val relaunched = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With the permission granted, a new MainActivity asks for nothing.
        assertNull(shadowOf(relaunched).lastRequestedPermission)
    }
}
