/*
 * Checks what one launch leaves behind: Unity under a plain splash view, every SDK manager
 * created, each full-screen ad loaded once, one consent update, a refused Play Games login and a
 * notification permission request.
 */
package ghost.shooting.sniper.real3d.action.free.android

import android.Manifest
import android.view.View
import com.applovin.mediation.ads.MaxFullscreenAd
import com.google.android.ump.UserMessagingPlatform
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import syvitor.sdk.account.AccountManager
import syvitor.sdk.ad.AdManager
import syvitor.sdk.analytics.AnalyticsManager
import syvitor.sdk.common.CommonManager
import syvitor.sdk.common.FCMManager
import syvitor.sdk.iap.IAPManager
import syvitor.sdk.view.CDKManager

class LaunchTest : AppTest() {
    @Test
    fun launchShowsUnityUnderTheSplashAndStartsEveryService() {
        val container = activity.layoutContainer
        // Children draw in index order, so the splash at index 1 covers Unity.
        assertEquals(2, container.childCount)
        assertTrue(container.getChildAt(0) is UnityPlayer)
        assertEquals(View::class.java, container.getChildAt(1).javaClass)
        assertTrue(SplashActivity.isLog)

        listOf(CommonManager.instance, AnalyticsManager.instance, AdManager.instance, FCMManager.instance).forEach { assertNotNull(it) }
        assertNotNull(IAPManager.instance)
        assertNotNull(AccountManager.instance)
        assertNotNull(CDKManager.Instance)

        assertEquals(listOf("1", "1"), heard("InterstitialAdCallBackState") + heard("RewardVideoAdCallBackState"))
        // One interstitial load and one rewarded load, as recorded by the MaxFullscreenAd stub.
        assertEquals(2, MaxFullscreenAd.loads.size)
        assertEquals(1, UserMessagingPlatform.consentInfoUpdates)
        // Play Games is disabled, so the login callback carries code -1 for channel google.
        assertEquals(listOf("""{"code":-1,"errorMsg":"Disable Play Games Services","channel":"google"}"""), heard("LoginFailCallBack"))
        // single() also fails if the last request named more than one permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
            shadowOf(activity).lastRequestedPermission?.requestedPermissions?.single())
    }
}
