/*
 * Bridges game-side calls to Android services for one activity: device ID, store and review
 * prompts, vibration, notch metrics, consent revocation, an EU check and the FCM token. Most
 * methods forward to a utility with the held activity and return its result directly. Two paths
 * are asynchronous. The constructor starts a token fetch that fills firebaseToken later. isEU
 * looks up the location on a worker thread and answers through a Unity message instead of a return
 * value.
 */
package syvitor.sdk.common

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import syvitor.sdk.ad.UMPManager
import syvitor.sdk.utils.IPSeekerUtils
import syvitor.sdk.utils.LogUtils
import syvitor.sdk.utils.NotchScreenUtils
import syvitor.sdk.utils.PlatformInfoUtils
import syvitor.sdk.utils.VibratorUtils
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.unity3d.player.UnityPlayer
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

class CommonManager(private val mActivity: AppCompatActivity) {
    private val tag = "=== CommonManager === ";

    companion object {
        /**
         * Shared slot for a manager. The constructor never assigns it, so it stays null until a
         * caller stores one.
         */
        var instance: CommonManager? = null;
    }

    /**
     * The device's FCM token, the one FCMManager uploads; fetched once when the manager is created.
     */
    private var firebaseToken = ""

    init {
        // FirebaseMessaging.getInstance needs the default Firebase app, so the app is initialized
        // first. The token arrives asynchronously, and until then getFirebaseToken returns the
        // empty string; if the fetch fails, it keeps returning the empty string.
        FirebaseApp.initializeApp(mActivity)
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) firebaseToken = it.result
        }
    }

    /**
     * 获取设备ID
     */
    fun getDeviceUid(): String {
        return Settings.Secure.getString(mActivity.contentResolver, Settings.Secure.ANDROID_ID);
    }

    /**
     * 吊销隐私同意表
     */
    fun revocationUMP() {
        // Posts the revocation to the UI thread, so this can be called from any thread.
        mActivity.runOnUiThread {
            UMPManager.revocation(mActivity)
        }
    }

    /**
     * 引导用户评价游戏
     */
    fun review() {
        try {
            val reviewManager = ReviewManagerFactory.create(mActivity);
            // Reviewing takes two async steps: request a ReviewInfo, then launch the flow with it.
            // A failed request is only logged, and the empty listener ignores the launch result.
            reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = reviewManager.launchReviewFlow(mActivity, reviewInfo)
                    flow.addOnCompleteListener { }
                } else {
                    LogUtils.d(tag + "review === requestReviewFlow ===> reviewError:{isSuccessful:${task.isSuccessful}}");
                }
            }
        } catch (e: Exception) {
            LogUtils.d(tag + "review === requestReviewFlow ===> error:{e:${e}}");
        }
    }

    /**
     * 跳转到指定商店
     */
    fun showAPPStore(storePackageName: String) {
        LogUtils.d(tag + " showAPPStore ===> storePackageName: " + storePackageName);

        val packageName: String = mActivity.packageName;

        //未指定商店包名时不跳转
        if (TextUtils.isEmpty(storePackageName)) {
            return;
        }
        try {
            //跳转应用商店页面
            if (!TextUtils.isEmpty(packageName)) {
                // Opens the details page of this app's own package, not of storePackageName.
                // setPackage only restricts which store app handles the intent. A failure such as
                // no matching store being installed is caught below and printed.
                val uri = Uri.parse("market://details?id=" + packageName);
                val intent = Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(storePackageName)) {
                    intent.setPackage(storePackageName);
                }
                mActivity.startActivity(intent);
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * 获取平台信息
     */
    fun getPlatformInfo(): String {
        return PlatformInfoUtils.getPlatformInfo(mActivity)
    }

    /**
     * 震动
     */
    fun createOneShot(milliseconds: Long, amplitude: Int) {
        VibratorUtils.createOneShot(mActivity, milliseconds, amplitude);
    }

    /**
     * 提供的特效震动
     */
    fun cretePredefined(effectId: Int) {
        VibratorUtils.cretePredefined(mActivity, effectId);
    }

    /**
     * 按照固定模式进行震动
     */
    fun createWaveform(timings: LongArray, repeat: Int) {
        VibratorUtils.createWaveform(mActivity, timings, repeat);
    }

    /**
     * 停止震动
     */
    fun cancel() {
        return VibratorUtils.cancel();
    }

    /**
     * Log打印开关
     */
    fun isLog(): Boolean {
        return LogUtils.isDebug();
    }

    /**
     * 判断是否为欧盟用户
     */
    fun isEU() {
        var countryCode = "";
        var region = ""
        val list = arrayOf("AT", "BE", "BG", "HR", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "CY", "CZ");
        // This try only covers starting the thread; a location without countryCode or region
        // reads them as empty, so such a location is not in the EU.
        try {
            thread {
                val location: JSONObject = IPSeekerUtils.ipLocation();
                LogUtils.d(tag + "isEU ===>")
                // An empty location ends the thread without sending any message, so the Unity side
                // gets no answer in that case.
                if(location.length() == 0) return@thread;
                countryCode = location.optString("countryCode");
                region = location.optString("region");
                LogUtils.d(tag + "isEU ===> countryCode:{countryCode:${countryCode},region:${region}}");
                var isEU = false;

                // Only countryCode is matched against the list, while region is logged but not
                // used. For countryCode "FR" the result is true; for "US" or "" it is false.
                list.map {
                    if(it == countryCode){
                        isEU = true;
                    }
                }

                // The answer reaches the Unity object UACommunication through its IsEU method, as
                // the string true or false.
                UnityPlayer.UnitySendMessage("UACommunication", "IsEU", isEU.toString());
            }
        } catch (e: JSONException) {
            LogUtils.d(tag + "isEU ===> error:" + e);
            throw RuntimeException(e)
        }
    }

    /**
     * 联系我们
     */
    fun contactUs() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page/"));
        mActivity.startActivity(intent);
    }

    // ----------------------------------
    // 刘海屏适配
    // ----------------------------------
    /**
     * 获取刘海屏信息
     */
    fun getBangsInfo(): Boolean {
        return NotchScreenUtils.hasNotchScreen(mActivity);
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(): Int {
        // Returns 0 on screens without a notch, even though such screens still have a status bar.
        return if (NotchScreenUtils.hasNotchScreen(mActivity)) NotchScreenUtils.getStatusBarHeight(mActivity) else 0;
    }

    /**
     * 获取刘海屏参数
     */
    fun getNotchParams(): String {
        // Empty string when no notch is detected.
        return if (NotchScreenUtils.hasNotchScreen(mActivity)) NotchScreenUtils.getNotchParams(mActivity) else "";
    }

    /**
     * 获取FirebaseToken
     */
    fun getFirebaseToken(): String {
        return firebaseToken;
    }
}
