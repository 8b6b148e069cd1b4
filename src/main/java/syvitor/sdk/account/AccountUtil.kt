/*
 * Serializes login outcomes into JSON strings and passes them to AccountUACommunication. Success
 * carries channel, type, sdkId and token; failure carries code, errorMsg and the provider type.
 */
package syvitor.sdk.account

import org.json.JSONException
import org.json.JSONObject

class AccountUtil {
    companion object {
        fun loginSuccessCallBackResult(channel: Int, type: String, sdkId: String, token: String) {
            val jsonObject = JSONObject()
            // On a JSONException the trace is printed and the fields put so far are still sent.
            try {
                jsonObject.put("channel", channel)
                jsonObject.put("type", type)
                jsonObject.put("sdkId", sdkId)
                jsonObject.put("token", token)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val jsonStr: String = jsonObject.toString()
            AccountUACommunication.onLoginSuccessCallBack(jsonStr)
        }

        fun loginFailCallBackResult(code: Int, errorMsg: String?, type: String) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("code", code)
                // Android's JSONObject.put with a null value removes the key, so a null errorMsg
                // leaves errorMsg out of the JSON.
                jsonObject.put("errorMsg", errorMsg)
                // Here "channel" holds the provider type string rather than the int channel used
                // on success, e.g. {"code":-1,"errorMsg":"Disable Play Games
                // Services","channel":<google type>}.
                jsonObject.put("channel", type)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val jsonStr = jsonObject.toString()
            AccountUACommunication.onLoginFailCallBack(jsonStr)
        }
    }
}
