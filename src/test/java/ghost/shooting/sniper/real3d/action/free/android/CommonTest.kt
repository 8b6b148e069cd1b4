/*
 * Checks CommonManager's device and platform helpers from the launched MainActivity: device id,
 * in-app review, store pages, platform info, vibration, the log switch, an EU check against a
 * local GameServer, the contact page and notch info. Answers sent to Unity are read with heard.
 * opened() takes the next started activity, so each call to it consumes one intent.
 */
package ghost.shooting.sniper.real3d.action.free.android

import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.vibrator.PrebakedSegment
import android.provider.Settings
import com.google.android.play.core.review.ReviewManager
import java.io.File
import java.io.IOException
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator
import server.GameServer
import syvitor.sdk.common.CommonManager
import syvitor.sdk.utils.LogUtils

class CommonTest : AppTest() {
    private val common get() = CommonManager.instance!!

    private fun opened(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun deviceUidIsAndroidId() {
        // getDeviceUid returns the ANDROID_ID unchanged.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5f3c9a7e21d04b68")
        assertEquals("5f3c9a7e21d04b68", common.getDeviceUid())
    }

    @Test
    fun reviewLaunchesTheFlowOnlyWhenTheRequestSucceeds() {
        common.review(); idle()
        // The review flow launches only after the request succeeds, and it launches on the
        // activity; a failed request leaves the count at 1.
        assertEquals(1, ReviewManager.launchCount)
        assertSame(activity, ReviewManager.lastLaunchActivity)
        ReviewManager.failRequest = true
        common.review(); idle()
        assertEquals(1, ReviewManager.launchCount)
    }

    @Test
    fun storePageOpensInThatStoreAndEmptyOpensNothing() {
        // Clearing the activities started at launch makes opened() see only the store intent.
        shadowOf(activity).clearNextStartedActivities()
        common.showAPPStore("com.android.vending")
        val intent = opened()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The details URI uses the app's own package, and the argument becomes the intent's target
        // package.
        assertEquals("market://details?id=${activity.packageName}", intent.dataString)
        assertEquals("com.android.vending", intent.`package`)
        common.showAPPStore("")
        assertNull(opened())
    }

    @Test
    fun platformInfoIsJsonOrThrowsWithoutCpufreq() {
        val freq = listOf("cpuinfo_max_freq", "cpuinfo_min_freq", "scaling_cur_freq")
            .map { File("/sys/devices/system/cpu/cpu0/cpufreq/$it") }
        // getPlatformInfo reads the cpufreq files, and it throws IOException where they can't be
        // read, so the test checks whichever case the host allows.
        if (!freq.all { it.canRead() }) {
            assertThrows(IOException::class.java) { common.getPlatformInfo() }
            return
        }
        val info = JSONObject(common.getPlatformInfo())
        val locale = Locale.getDefault()
        // maxCpuFreq and minCpuFreq are the first line of their files, listed in the same order as
        // the keys.
        assertEquals(listOf(Build.MODEL, Build.BRAND, Build.VERSION.RELEASE, locale.country, locale.language) + freq.take(2).map { it.readLines()[0] },
            listOf("model", "brand", "osVersion", "region", "language", "maxCpuFreq", "minCpuFreq").map { info.opt(it) })
        assertTrue(listOf("regionDisplay", "memory", "currentCpuFreq").all { info.has(it) })
    }

    @Test
    fun vibrationReachesTheVibrator() {
        val vibrator = shadowOf(activity.getSystemService(Vibrator::class.java))
        common.createOneShot(200, 128)
        assertEquals(200, vibrator.milliseconds)
        // Predefined effect 1 maps to a double click; 3 has no mapping.
        common.cretePredefined(1)
        // Prebaked effects are read through reflection from ShadowVibrator's recorded segments.
        val segments = ShadowVibrator::class.java.getDeclaredField("vibrationEffectSegments").apply { isAccessible = true }
        val effects = { (segments.get(null) as List<*>).map { (it as PrebakedSegment).effectId } }
        assertEquals(listOf(VibrationEffect.EFFECT_DOUBLE_CLICK), effects())
        common.cretePredefined(3) // no mapping: nothing vibrates
        assertEquals(listOf(VibrationEffect.EFFECT_DOUBLE_CLICK), effects())
        common.createWaveform(longArrayOf(0, 100, 50, 100), -1)
        assertArrayEquals(longArrayOf(0, 100, 50, 100), vibrator.pattern)
        // The repeat index -1 is passed through unchanged.
        assertEquals(-1, vibrator.repeat)
        common.cancel()
        assertTrue(vibrator.isCancelled)
    }

    @Test
    fun isLogFollowsTheLogSwitch() {
        // AppTest turns debug off before each launch, so isLog starts false and follows setDebug.
        assertFalse(common.isLog())
        LogUtils.setDebug(true)
        assertTrue(common.isLog())
    }

    @Test
    fun isEUFollowsTheIpLocation() {
        val server = GameServer("DE", "BE").apply { start() }
        try {
            common.isEU()
            // The answer comes from a network lookup, so awaitThat keeps the Looper running until
            // it arrives.
            awaitThat { heard("IsEU").size == 1 }
            server.countryCode = "US"
            common.isEU()
            awaitThat { heard("IsEU").size == 2 }
            server.countryCode = null
            common.isEU()
            awaitThat { heard("IsEU").size == 3 }
            // DE counts as EU, while US and a lookup with no country both give false.
            assertEquals(listOf("true", "false", "false"), heard("IsEU"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun contactUsOpensThePage() {
        common.contactUs()
        // contactUs starts an activity whose data is a fixed page address.
        assertEquals("https://www.facebook.com/example.page/", opened()!!.dataString)
    }

    @Test
    fun noCutoutGivesNoNotch() {
        // Without a display cutout, all three helpers report nothing: false, 0 and an empty
        // string.
        assertEquals(listOf(false, 0, ""), listOf(common.getBangsInfo(), common.getStatusBarHeight(), common.getNotchParams()))
    }
}
