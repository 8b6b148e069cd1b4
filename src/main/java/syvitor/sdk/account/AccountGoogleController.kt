/*
 * Signs the player into Google Play Games Services and then requests a server auth code, reporting
 * the result through AccountUtil. initAccount initializes the SDK, creates the sign-in client and
 * runs silentSignIn at once. If that check finds no signed-in player, it falls through to the
 * interactive login(). Both paths meet in requestServerSideAccess, which first fetches the player
 * id and then the auth code. isLogin is a flag set by these asynchronous listeners, so it reads
 * false until the auth code has arrived. The sign-in client is lateinit, so silentSignIn and login
 * require initAccount first.
 */
package syvitor.sdk.account

import android.app.Activity
import syvitor.sdk.utils.LogUtils
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.games.GamesSignInClient
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk

class AccountGoogleController : AccountBase() {
    /**
     * Reading this before initAccount throws UninitializedPropertyAccessException.
     */
    private lateinit var mGamesSignInClient: GamesSignInClient
    /**
     * The server client ID for which requestServerSideAccess issues the auth code.
     */
    private val YOUR_SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"

    /**
     * True only after a server auth code is received; every failure path resets it.
     */
    private var isLogin = false

    override fun initAccount(activity: Activity) {
        super.initAccount(activity)
        LogUtils.d("${tag}Google === initAccount ===>")
        PlayGamesSdk.initialize(mActivity)
        this.mGamesSignInClient = PlayGames.getGamesSignInClient(this.mActivity)
        this.silentSignIn()
    }

    override fun isLogin(): Boolean {
        LogUtils.d("${tag}Google === isLogin ===> $isLogin")
        return this.isLogin
    }

    override fun silentSignIn() {
        //登录
        LogUtils.d("${tag}Google === silentSignIn ===>")
        // A check that finds a signed-in player goes on to request server access; otherwise the
        // interactive sign-in in login() is started.
        mGamesSignInClient.isAuthenticated().addOnCompleteListener { isAuthenticatedTask ->
            if (isAuthenticatedTask.isSuccessful && isAuthenticatedTask.result.isAuthenticated) {
                LogUtils.d("${tag}Google === silentSignIn ===> Request Play Games Services")
                requestServerSideAccess()
            } else {
                // A failed check task is treated the same as a player who is not signed in.
                isLogin = false
                LogUtils.d("${tag}Google === silentSignIn ===> Disable Play Games Services")
                login()
            }
        }
    }

    private fun requestServerSideAccess() {
        // Nested on purpose: the player id is fetched first so it is available when the auth-code
        // result is reported.
        PlayGames.getPlayersClient(this.mActivity).currentPlayer.addOnCompleteListener { playerResult ->
            try {
                LogUtils.d("${tag}Google === requestServerSideAccess00 ===> playerResult:${playerResult.isSuccessful}")
                // Throws ApiException when the player lookup failed; the outer catch reports its
                // status code and message.
                val player = playerResult.getResult(ApiException::class.java)
                val id = player.playerId
                mGamesSignInClient.requestServerSideAccess(YOUR_SERVER_CLIENT_ID, /* forceRefreshToken= */ false)
                    .addOnCompleteListener { serverAuthCodeResult ->
                        try {
                            // Set before getResult; if getResult throws, the catch below sets it
                            // back to false.
                            this.isLogin = true
                            val result = serverAuthCodeResult.getResult(ApiException::class.java)
                            AccountUtil.loginSuccessCallBackResult(googleChannel, google, id, result)
                        } catch (error: ApiException) {
                            this.isLogin = false
                            LogUtils.d("${tag}Google === requestServerSideAccess11 ===> error:$error")
                            AccountUtil.loginFailCallBackResult(error.statusCode, error.message, google)
                        }
                    }
            } catch (error: ApiException) {
                // This catch covers only the player lookup, because the auth-code listener runs
                // later and handles its own errors.
                this.isLogin = false
                LogUtils.d("${tag}Google === requestServerSideAccess ===> error:$error")
                AccountUtil.loginFailCallBackResult(error.statusCode, error.message, google)
            }
        }
    }

    override fun login() {
        LogUtils.d("${tag}Google === login ===>")
        mGamesSignInClient.signIn().addOnCompleteListener { authenticationResult ->
            if (authenticationResult.isSuccessful && authenticationResult.result.isAuthenticated) {
                LogUtils.d("${tag}Google === login ===> Continue Play Games Services")
                requestServerSideAccess()
            } else {
                this.isLogin = false
                LogUtils.d("${tag}Google === login ===> Disable Play Games Services")
                // A failed or declined interactive sign-in is always reported with code -1.
                AccountUtil.loginFailCallBackResult(-1, "Disable Play Games Services", google)
            }
        }
    }

    /**
     * Only logs; no sign-out is made and isLogin is left unchanged.
     */
    override fun loginOut() {
        LogUtils.d("${tag}Google === loginOut ===>")
    }
}
