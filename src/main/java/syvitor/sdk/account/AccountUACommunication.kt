/*
 * Sends login outcomes to Unity by logging each result, then messaging the success or fail
 * callback on the UACommunication object.
 */
package syvitor.sdk.account

import syvitor.sdk.utils.LogUtils
import com.unity3d.player.UnityPlayer

class AccountUACommunication {
    companion object {
        private const val tag = "=== AccountUACommunication === "

        fun onLoginSuccessCallBack(result: String) {
            LogUtils.d("${tag}onLoginSuccessCallBack ===> result:$result")
            // Unity finds the target object and method by name, so these strings must match the
            // Unity script.
            UnityPlayer.UnitySendMessage("UACommunication", "LoginSuccessCallBack", result)
        }

        fun onLoginFailCallBack(result: String) {
            LogUtils.d("${tag}onLoginFailCallBack ===> result:$result")
            UnityPlayer.UnitySendMessage("UACommunication", "LoginFailCallBack", result)
        }
    }
}
