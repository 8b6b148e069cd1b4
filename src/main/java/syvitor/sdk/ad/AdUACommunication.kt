/*
 * Logs each event and relays it to Unity with UnityPlayer.UnitySendMessage. Every message goes to
 * the game object named UACommunication, with a method name per event and the value turned into a
 * string. Interstitial and rewarded ad states arrive as ints, revenue as a Double, and the Tapjoy
 * connection result as true or false. The Tapjoy close result string is passed through unchanged.
 */
package syvitor.sdk.ad

import syvitor.sdk.utils.LogUtils
import com.unity3d.player.UnityPlayer

class AdUACommunication {
    companion object{
        private const val tag  = "=== AdUACommunication === "
        fun interstitialAdCallBackState(adState: Int) {
            LogUtils.d(tag + "interstitialAdCallBackState ===> adState:$adState")
            // Unity invokes the named method on that game object with this string, so these method
            // names must match the receiving script.
            UnityPlayer.UnitySendMessage(
                "UACommunication",
                "InterstitialAdCallBackState",
                adState.toString()
            )
        }

        fun rewardVideoAdCallBackState(adState: Int) {
            LogUtils.d(tag + "rewardVideoAdCallBackState ===> adState:$adState")
            UnityPlayer.UnitySendMessage(
                "UACommunication",
                "RewardVideoAdCallBackState",
                adState.toString()
            )
        }
        fun adRevenue(revenue :Double){
            LogUtils.d(tag + "adRevenue ===> revenue:$revenue")
            UnityPlayer.UnitySendMessage(
                "UACommunication",
                "AdRevenueCallBack",
                revenue.toString()
            )
        }


        fun tapjoyConnectSuccess(isSuccess :Boolean){
            LogUtils.d(tag + "tapjoyConnectSuccess ===> isSuccess:$isSuccess")
            UnityPlayer.UnitySendMessage(
                "UACommunication",
                "TapjoyConnectCallBack",
                isSuccess.toString()
            )
        }

        fun tapjoyClose(result: String){
            LogUtils.d(tag + "tapjoyClose ===> result："+result)
            UnityPlayer.UnitySendMessage(
                "UACommunication",
                "TapjoyCloseCallBack",
                result
            )
        }
    }

}
