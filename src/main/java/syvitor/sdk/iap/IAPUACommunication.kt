/*
 * Relays in-app purchase results from the Android side to Unity: each companion function logs its
 * string with LogUtils and then passes it to UnityPlayer.UnitySendMessage. Every message goes to a
 * GameObject named UACommunication and a method named after the callback. The functions hold no
 * state and can be called in any order. The Unity scene must contain an object and methods with
 * exactly these names to receive them.
 */
package syvitor.sdk.iap

import syvitor.sdk.utils.LogUtils
import com.unity3d.player.UnityPlayer

class IAPUACommunication {
    companion object {

        private const val tag = "=== IAPUACommunication === "

        fun initCallBack(result: String) {
            LogUtils.d("${tag}initCallBack ===> result:$result")
            UnityPlayer.UnitySendMessage("UACommunication", "InitCallBack", result)
        }

        /**
         * detailResult is nullable and is forwarded unchanged, with no check.
         */
        fun queryProductDetailsCallBack(detailResult: String?) {
            LogUtils.d("${tag}queryProductDetailsCallBack ===> detailResult:$detailResult")
            UnityPlayer.UnitySendMessage(
                "UACommunication",
                "QueryProductDetailsCallBack",
                detailResult
            )
        }

        fun purchaseCallBack(purchaseResult: String) {
            LogUtils.d("${tag}purchaseCallBack ===> purchaseResult:$purchaseResult")
            UnityPlayer.UnitySendMessage(
                "UACommunication",
                "PurchaseCallBack",
                purchaseResult
            )
        }

        /**
         * In-app and subscription purchase queries report through separate Unity methods, so the
         * receiver can tell the product type by which one is called.
         */
        fun queryPurchaseInAppCallBack(result: String?) {
            LogUtils.d("${tag}queryPurchaseInAppCallBack ===> result:$result")
            UnityPlayer.UnitySendMessage("UACommunication", "QueryPurchasesInAppCallBack", result)
        }

        fun queryPurchaseSubsCallBack(result: String?) {
            LogUtils.d("${tag}queryPurchaseSubsCallBack ===> result:$result")
            UnityPlayer.UnitySendMessage("UACommunication", "QueryPurchasesSubsCallBack", result)
        }

        fun consumeProductCallBack(result: String?) {
            LogUtils.d("${tag}consumeProductCallBack ===> result:$result")
            UnityPlayer.UnitySendMessage("UACommunication", "ConsumeProductCallBack", result)
        }

        fun verifyPurchaseCallBack(result: String?) {
            LogUtils.d("${tag}verifyPurchaseCallBack ===> result:$result")
            UnityPlayer.UnitySendMessage(
                "UACommunication",
                "VerifyPurchaseCallBack",
                result
            )
        }

    }
}
