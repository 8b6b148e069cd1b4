/*
 * Default sign-in channel behaviour: initAccount stores the activity, the other hooks do nothing,
 * and isLogin reports false.
 */
package syvitor.sdk.account

import android.app.Activity

open class AccountBase {
    /**
     * Set by initAccount; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: Activity

    val tag = "=== Account === "
    val google = "google"
    val facebook = "facebook"

    val googleChannel = 3
    val facebookChannel = 4

    open fun initAccount(activity: Activity) {
        this.mActivity = activity
    }

    open fun silentSignIn() {
    }

    open fun login() {
    }

    open fun isLogin(): Boolean {
        return false
    }

    open fun loginOut(){}
}
