/*
 * A plain helper class, not an Activity, that keeps the activity, the container and the Unity
 * player. showSplashLayout stacks the player at index 0 and the splash view over it at index 1;
 * hideSplash removes index 1. The companion holds the shared instance and the isLog flag, which
 * enables tap counting in BaseActivity only while the splash is shown.
 */
package ghost.shooting.sniper.real3d.action.free.android

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.VideoView
import com.unity3d.player.UnityPlayer

class SplashActivity(private val activity:Activity, private val layoutContainer: FrameLayout?, private val unityPlayer: UnityPlayer?) {
    lateinit var vv: VideoView
    val INDEX_SPLASH = 1
    var INDEX_UNITY = 0
        private set

    companion object {
        lateinit var Instance: SplashActivity
        var isLog = false
    }

    fun showSplashLayout(){
        isLog =true
        val layoutInflater = LayoutInflater.from(activity)
        val view = layoutInflater.inflate(R.layout.activity_splash, null)
        // Index 0 puts the player at the bottom, so the splash added at index 1 draws on top of
        // it.
        layoutContainer?.addView(unityPlayer, INDEX_UNITY, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        layoutContainer?.addView(view, INDEX_SPLASH, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

    }

    /**
     * The removal is posted to the UI thread, so this may be called from any thread. It removes
     * whatever child is at index 1, so it expects showSplashLayout to have run and the splash not
     * to have been removed already.
     */
    fun hideSplash(){
        isLog = false
        activity.runOnUiThread {
            layoutContainer?.removeViewAt(INDEX_SPLASH)
        }
    }
}
