package ghost.shooting.sniper.real3d.action.free.android

import android.os.Looper
import com.adjust.sdk.Adjust
import com.applovin.mediation.ads.MaxFullscreenAd
import com.applovin.sdk.AppLovinSdk
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import com.google.android.play.core.review.ReviewManager
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.tapjoy.Tapjoy
import com.unity3d.player.UnityPlayer
import com.yifants.sdk.purchase.GoogleBillingUtil
import com.yifants.sdk.purchase.VerifyPurchaseUtil
import java.time.Duration
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import syvitor.sdk.analytics.AnalyticsManager
import syvitor.sdk.utils.LogUtils

/**
 * Launches MainActivity as the app does, on clean stand-ins, and reads what Unity heard.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var activity: MainActivity

    @Before
    fun launch() {
        // Static state outlives a Robolectric test: start each one as a fresh process would.
        listOf(Adjust::reset, MaxFullscreenAd::reset, AppLovinSdk::reset, AccessToken::reset, LoginManager::reset,
            YFDataAgent::reset, PlayGames::reset, PlayGamesSdk::reset, ReviewManager::reset,
            UserMessagingPlatform::reset, FirebaseApp::reset, FirebaseAnalytics::reset, FirebaseMessaging::reset,
            Tapjoy::reset, GoogleBillingUtil::reset, VerifyPurchaseUtil::reset).forEach { it() }
        UnityPlayer.messages.clear()
        AnalyticsManager.instance = null
        LogUtils.isDebug = false
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Runs the main Looper until the app has the loopback server's answer (at most 5 s). */
    fun awaitThat(done: () -> Boolean) {
        repeat(500) { idle(); if (done()) return; Thread.sleep(10) }
        fail("no answer")
    }

    /** The texts Unity heard for that UACommunication method, in order. */
    fun heard(method: String): List<String> =
        UnityPlayer.messages.filter { it[0] == "UACommunication" && it[1] == method }.map { it[2] }
}
