/*
 * Plays device vibrations through one Vibrator cached in the companion object and shared by every
 * call. Each play method first fetches the vibrator from the activity if none is cached yet, does
 * nothing when the hardware has no vibrator, then uses a VibrationEffect on newer API levels or
 * the older overloads otherwise. cancel only acts once a play method has set the cached vibrator.
 */
package syvitor.sdk.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/**
 * 震动相关Utils
 */
class VibratorUtils {

    private val tag = "VibratorUtil"

    companion object {
        /**
         * Shared by all activities and calls; it is set once and never cleared.
         */
        private var myVibrator: Vibrator? = null

        private fun createVibrator(activity: Activity) {
            if (myVibrator == null) {
                // API 31+ reaches the vibrator through VibratorManager; older levels cast the
                // vibrator service directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val vibratorManager =
                        activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                    myVibrator = vibratorManager.defaultVibrator
                } else
                    myVibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
        }

        fun createOneShot(activity: Activity, milliseconds: Long, amplitude: Int) {
            if (myVibrator == null)
                createVibrator(activity)
            // The non-null assertion relies on createVibrator assigning myVibrator on both
            // branches.
            if (myVibrator!!.hasVibrator()) {
                // Below API 26 the amplitude argument is dropped and only the duration is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    myVibrator?.vibrate(
                        VibrationEffect.createOneShot(
                            milliseconds,
                            amplitude
                        )
                    )
                else
                    myVibrator?.vibrate(milliseconds)
            }
        }

        /**
         * Only ids -1, 0, 1, 2 and 5 have a mapping, and any other id does nothing; below API 29
         * nothing vibrates.
         */
        fun cretePredefined(activity: Activity, effectId: Int) {
            if (myVibrator == null)
                createVibrator(activity)
            if (myVibrator!!.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The initial -1 never reaches vibrate, because unmapped ids return first.
                    var effect = -1
                    when (effectId) {
                        -1, 0 -> effect = VibrationEffect.EFFECT_CLICK
                        1 -> effect = VibrationEffect.EFFECT_DOUBLE_CLICK
                        2 -> effect = VibrationEffect.EFFECT_TICK
                        5 -> effect = VibrationEffect.EFFECT_HEAVY_CLICK
                        else -> return
                    }
                    myVibrator?.vibrate(VibrationEffect.createPredefined(effect))
                }
            }
        }

        fun createWaveform(activity: Activity, timings: LongArray, repeat: Int) {
            if (myVibrator == null)
                createVibrator(activity)
            if (myVibrator!!.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    // In timings, even indexes are off durations and odd indexes are on durations.
                    // repeat is the index to loop back to, and -1 plays the pattern once.
                    myVibrator?.vibrate(
                        VibrationEffect.createWaveform(
                            timings,
                            repeat
                        )
                    )
                else
                    myVibrator?.vibrate(timings, repeat)
            }
        }

        fun cancel() {
            // An early return here means cancel never creates a vibrator, so calling it before any
            // play method does nothing.
            if (myVibrator == null)
                return
            if (myVibrator!!.hasVibrator()) {
                myVibrator?.cancel()
            }
        }
    }


}
