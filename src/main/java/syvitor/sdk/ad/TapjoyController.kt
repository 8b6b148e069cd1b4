/*
 * Wraps the Tapjoy SDK. initTapjoy connects with a user id, requestTapjoy builds a placement and
 * fetches its content, and showAd and isContentReady work on that placement. Connection results
 * and content dismissal reach Unity through AdUACommunication; the other placement events are only
 * logged. Order matters: content is requested only once Tapjoy reports a connection, and showAd
 * and isContentReady dereference a placement that exists only after requestTapjoy.
 */
package syvitor.sdk.ad

import androidx.appcompat.app.AppCompatActivity
import syvitor.sdk.utils.LogUtils
import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import java.util.Hashtable

class TapjoyController(private val activity: AppCompatActivity) {
    private val tag = "=== Tapjoy ==="
    /**
     * Null until the first requestTapjoy call, and replaced on every call after that.
     */
    private var myPlacement: TJPlacement? = null
    fun initTapjoy(userId: String) {
        val connectFlags = Hashtable<String, Any>()
        connectFlags["TJC_OPTION_ENABLE_LOGGING"] = "true"
        var mUserId = userId;
        // An empty userId is replaced by one fixed id, so every caller without an id connects as
        // the same user.
        if(mUserId == ""){
            mUserId = "7916eb2d-53a3-4e50-aaec-5dcceddb9880";
        }
        LogUtils.d("$tag initTapjoy ===> mUserId:$mUserId")
        connectFlags["TJC_OPTION_USER_ID"] = mUserId
        // Connects asynchronously; the result arrives later through one of the three listener
        // methods.
        Tapjoy.connect(activity,
            "YOUR_TAPJOY_SDK_KEY",
            connectFlags, object : TJConnectListener() {
                override fun onConnectSuccess() {
                    super.onConnectSuccess()
                    LogUtils.d("$tag onConnectSuccess ===>")
                    AdUACommunication.tapjoyConnectSuccess(true)
                }

                // A warning counts as not connected, so Unity gets false, the same as for a
                // failure.
                override fun onConnectWarning(code: Int, message: String?) {
                    super.onConnectWarning(code, message)
                    LogUtils.d("$tag onConnectWarning ===> code:$code,message:$message")
                    AdUACommunication.tapjoyConnectSuccess(false)
                }

                override fun onConnectFailure(code: Int, message: String?) {
                    super.onConnectFailure(code, message)
                    LogUtils.d("$tag onConnectFailure ===> code:$code,message:$message")
                    AdUACommunication.tapjoyConnectSuccess(false)
                }
            })

        // Debug output follows LogUtils.isDebug() and is set after the connect has been started.
        Tapjoy.setDebugEnabled(LogUtils.isDebug())
    }

    fun requestTapjoy(placementName: String) {
        LogUtils.d("$tag requestTapjoy ===>")
        // Each call builds a new placement and listener and replaces myPlacement.
        myPlacement = Tapjoy.getPlacement(placementName, object : TJPlacementListener() {
            override fun onRequestSuccess(placement: TJPlacement?) {
                LogUtils.d("$tag onRequestSuccess ===>")
            }

            override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
                LogUtils.d("$tag onRequestFailure ===> error:$error")
            }

            override fun onContentReady(placement: TJPlacement?) {
                LogUtils.d("$tag onContentReady ===>")
            }

            override fun onContentShow(placement: TJPlacement?) {
                LogUtils.d("$tag onContentShow ===> ")
                // Preload the next content while the current one is showing
                myPlacement!!.requestContent()
            }

            override fun onContentDismiss(placement: TJPlacement?) {
                LogUtils.d("$tag onContentDismiss ===>")
                // Unity receives the Tapjoy user id as the close result, not any reward data.
                val result = Tapjoy.getUserID()
                AdUACommunication.tapjoyClose(result)
            }

            override fun onPurchaseRequest(
                placement: TJPlacement?,
                request: TJActionRequest?,
                productId: String?
            ) {
                LogUtils.d("$tag onPurchaseRequest ===>")
            }

            override fun onRewardRequest(
                placement: TJPlacement?,
                request: TJActionRequest?,
                itemId: String?,
                quantity: Int
            ) {
                // Rewards are only logged here; nothing is forwarded to Unity.
                LogUtils.d("$tag onRewardRequest ===> requestId:${request!!.requestId},itemId:$itemId,quantity:$quantity")
            }
        })
        // Without a connection the placement is still stored but no content is requested, so
        // requestTapjoy has to be called again after the connect callback reports true.
        if (Tapjoy.isConnected()) {
            LogUtils.d("$tag requestTapjoy ===> 请求广告")
            myPlacement!!.requestContent()
        } else {
            LogUtils.d("$tag requestTapjoy ===> Tapjoy SDK must finish connecting before requesting content")
        }
    }

    fun showAd() {
        LogUtils.d("$tag showAd ===>")
        myPlacement!!.showContent()
    }

    fun isContentReady(): Boolean {
        val isReady = myPlacement!!.isContentReady()
        LogUtils.d("$tag isContentReady ===> isReady:$isReady")
        return isReady;
    }
}
