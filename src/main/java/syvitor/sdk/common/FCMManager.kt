/*
 * Registers this device's FCM token with a backend and schedules or cancels push notifications
 * through it. sendMessage fetches the token and posts it with the uid. Only after a response with
 * code 200 does it call sendNotify, which posts the notification and hands the returned message_id
 * to Unity. cancelMessage posts a message_id to cancel. The token parameter is a separate
 * credential passed to every postBody call. All failures are only logged, and Unity receives
 * nothing when a step fails.
 */
package syvitor.sdk.common

import androidx.appcompat.app.AppCompatActivity
import syvitor.sdk.utils.ConstantUtils
import syvitor.sdk.utils.HttpHelperUtils
import syvitor.sdk.utils.LogUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

class FCMManager(val mActivity: AppCompatActivity) {
    private val tag = "=== FCMManager ===";

    companion object {
        var instance: FCMManager? = null;
    }

    /**
     * 发送通知信息
     */
    fun sendMessage(uid: String, sendTime: String, title: String, body: String, token: String, type: Int = 0) {
        LogUtils.d(tag + " sendMessage ===> sendTime:${sendTime},title:${title},body:${body},type:${type}");
        // Initialized here as well, because FirebaseMessaging.getInstance needs the default app;
        // this lets sendMessage work even if CommonManager was never created.
        FirebaseApp.initializeApp(mActivity)

        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                LogUtils.d(tag + " sendMessage ===>  Fetching FCM registration token failed ===> ${it.exception}");
                return@addOnCompleteListener
            }

            val firebaseToken = it.result;
            val jsonObject = JSONObject();
            jsonObject.put("uid", uid);
            jsonObject.put("token", firebaseToken);

            /**
             * 上传服务器
             */
            HttpHelperUtils.postBody(mActivity, ConstantUtils.FIREBASE, jsonObject.toString(), token, { msg ->
                LogUtils.d(tag + " sendMessage(Firebase Token) ===> msg:${msg}");

                try {
                    val response: JSONObject = JSONObject(msg);
                    // get throws when code is absent, and the equality holds only for an integer
                    // 200, so a string "200" or any other code skips sendNotify silently.
                    // sendTime.toLong() also runs inside this try: "120" becomes 120L, while a
                    // non-numeric sendTime such as "abc" is logged as an upload failure.
                    if (response.get("code") == 200) {
                        LogUtils.d(tag + " sendMessage(Firebase Token上传服务器成功) ===>");

                        sendNotify(sendTime.toLong(), title, body, type, token);
                    }
                } catch (e: Exception) {
                    LogUtils.d(tag + " sendMessage(Firebase Token上传服务器失败) ===> error:${e}");
                }
            }, { error ->
                LogUtils.d(tag + " sendMessage(Firebase Token上传服务器失败) ===> error:${error}");
            });
        }
    }

    /**
     * 发送通知
     */
    private fun sendNotify(sendTime: Long, title: String, body: String, type: Int, token: String) {
        val jsonObject = JSONObject();
        jsonObject.put("send_time",sendTime);
        jsonObject.put("title",title);
        jsonObject.put("body",body);
        jsonObject.put("type",type);

        HttpHelperUtils.postBody(mActivity, ConstantUtils.SEND, jsonObject.toString(), token, { msg ->
            LogUtils.d(tag + " sendNotify(发送延迟消息) ===> msg:${msg}");
            try {
                val response: JSONObject = JSONObject(msg);
                // Expects the reply to hold data.message_id. data is re-parsed from its string
                // form, so a missing key or non-object data is caught and logged, and no callback
                // reaches Unity.
                val data = response.get("data").toString();
                val messageId = JSONObject(data).get("message_id").toString();

                LogUtils.d(tag + " sendNotify(发送延迟消息成功) ===> messageId:${messageId}");
                UnityPlayer.UnitySendMessage("UACommunication", "SendMessageCallBack", messageId)
            } catch (e: Exception) {
                LogUtils.d(tag + " sendNotify(发送延迟消息失败) ===> error:${e}");
            }
        }, { error ->
            LogUtils.d(tag + " sendNotify(发送延迟消息失败) ===> error:${error}");
        })
    }

    /**
     * 取消通知
     */
    fun cancelMessage(messageId: String, token: String) {
        LogUtils.d(tag + " cancelMessage ===> messageId:${messageId}");

        val jsonObject = JSONObject();
        jsonObject.put("message_id", messageId);

        // The reply is only logged, and Unity is not told whether the cancel succeeded.
        HttpHelperUtils.postBody(mActivity, ConstantUtils.CANCEL, jsonObject.toString(), token, { msg ->
            LogUtils.d(tag + " cancelMessage(成功) ===> msg:${msg}");
        }, { error ->
            LogUtils.d(tag + " cancelMessage(失败) ===> error:${error}");
        })
    }
}
