/*
 * Routes sign-in calls to the Facebook or Google controller by matching the channel string against
 * each controller's name field. Both controllers are created with the manager, and initAccount
 * must run before the other calls. An unknown channel is ignored, and isLogin returns false for
 * it.
 */
package syvitor.sdk.account

import android.app.Activity
import android.content.Intent

/**
 * 渠道登录管理类
 */
class AccountManager {
    private val accountFB = AccountFBController()
    private val accountGoogle = AccountGoogleController()

    fun initAccount(activity: Activity) {
        accountFB.initAccount(activity)
        accountGoogle.initAccount(activity)
    }

    fun silentSignIn(channel: String) {
        if (accountFB.facebook == channel) {
            accountFB.silentSignIn()
        }

        if (accountGoogle.google == channel) {
            accountGoogle.silentSignIn()
        }
    }

    fun login(channel: String) {
        if (accountFB.facebook == channel) {
            accountFB.silentSignIn()
        }

        if (accountGoogle.google == channel) {
            accountGoogle.login()
        }
    }

    /**
     * The match is exact and case-sensitive, so for example "Google" matches neither controller
     * and the result is false.
     */
    fun isLogin(channel: String): Boolean {
        if (accountFB.facebook == channel) {
            return accountFB.isLogin()
        }

        return if (accountGoogle.google == channel) {
            accountGoogle.isLogin()
        } else {
            false
        }
    }

    fun loginOut(channel: String) {
        if (accountFB.facebook == channel) {
            accountFB.loginOut()
        }
        if (accountGoogle.google == channel) {
            accountGoogle.loginOut()
        }
    }

    /**
     * Only the Facebook controller receives activity results; the Google controller gets none
     * here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent) {
        accountFB.onResult(requestCode, resultCode, intent)
    }

    companion object {
        /**
         * Must be assigned before its first read, or the lateinit access throws.
         */
        lateinit var instance: AccountManager
    }
}
