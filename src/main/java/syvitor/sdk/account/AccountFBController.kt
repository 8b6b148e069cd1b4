/*
 * Drives Facebook login through LoginManager and turns its outcome into AccountUtil success or
 * failure callbacks. silentSignIn registers one callback on a lazily created CallbackManager,
 * then, after a 3-second delay on the main thread, starts a read-permission login asking for email
 * and public_profile. The host must forward activity results to onResult; only then can the
 * registered callback fire. isLogin stays false until the CallbackManager exists, whatever token
 * is current.
 */
package syvitor.sdk.account

import android.content.Intent
import android.os.Handler
import android.os.Looper
import syvitor.sdk.utils.LogUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class AccountFBController : AccountBase() {
    /**
     * Null until initAccount runs; isLogin and onResult both depend on it having been created.
     */
    private var mCallbackManager: CallbackManager? = null

    private fun initAccount() {
        LogUtils.d("${tag}FB === initAccount ===>")
        // Guards against registering a second callback when silentSignIn is called again.
        if (null == mCallbackManager) {
            mCallbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance().registerCallback(this.mCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    LogUtils.d("${tag}FB === onCancel ===>")
                    // A cancelled login is reported with code 102 and is followed by a logout.
                    AccountUtil.loginFailCallBackResult(102, "102", facebook)
                    loginOut();
                }

                override fun onError(error: FacebookException) {
                    LogUtils.d("${tag}FB === onError ===> error:" + error.message)
                    AccountUtil.loginFailCallBackResult(101, "101", facebook)
                }

                override fun onSuccess(result: LoginResult) {
                    LogUtils.d("${tag}FB === onSuccess ===>")
                    // On success the Facebook user id becomes sdkId and the raw access-token
                    // string becomes token.
                    val id = result.accessToken.userId
                    val token = result.accessToken.token
                    AccountUtil.loginSuccessCallBackResult(facebookChannel, facebook, id, token)
                }
            })
        }
    }

    override fun isLogin(): Boolean {
        LogUtils.d("${tag}FB === isLogin ===>")
        if (null == mCallbackManager) return false
        val accessToken = AccessToken.getCurrentAccessToken()
        val isLogin = accessToken != null && !accessToken.isExpired
        LogUtils.d("${tag}FB === isLogin ===> $isLogin")
        return isLogin
    }

    override fun silentSignIn() {
        LogUtils.d("${tag}FB === silentSignIn ===>")
        this.initAccount()
        // The login starts 3000 ms later on the main looper and uses whatever mActivity holds at
        // that moment.
        Handler(Looper.getMainLooper()).postDelayed({
            LoginManager.getInstance().logInWithReadPermissions(mActivity, listOf("email", "public_profile"))
        }, 3000)
    }

    /**
     * Only logs; the Facebook login flow is started from silentSignIn.
     */
    override fun login() {
        LogUtils.d("${tag}FB === manualLogin ===>")
    }

    override fun loginOut() {
        LogUtils.d("${tag}FB === loginOut ===>")
        LoginManager.getInstance().logOut()
    }

    /**
     * Call this from the host activity's onActivityResult; it does nothing before initAccount has
     * created the manager.
     */
    fun onResult(requestCode: Int, resultCode: Int, data: Intent) {
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
