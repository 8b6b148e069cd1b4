/*
 * Runs the Google User Messaging Platform consent flow. requestUMP refreshes the consent
 * information, and when a form is available and consent is required, it loads and shows the form.
 * revocation opens the privacy options form so the user's choices can be changed later. Errors are
 * only logged; nothing is reported back to the caller or to Unity.
 */
package syvitor.sdk.ad

import android.app.Activity
import syvitor.sdk.utils.LogUtils
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class UMPManager {
    companion object{
        private const val tag  = "=== UMPManager === "
        /**
         * Set by requestUMP. loadForm reads it and runs only from that request's success callback,
         * so it is always initialized there.
         */
        private lateinit var consentInformation: ConsentInformation

        fun requestUMP(activity: Activity){
            // Built with no options set.
            val params = ConsentRequestParameters.Builder().build()
            consentInformation = UserMessagingPlatform.getConsentInformation( activity )
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                {
                    // Runs after the update request succeeds; when no form is available, nothing
                    // is shown.
                    if (consentInformation.isConsentFormAvailable)
                        loadForm(activity)
                },
                {
                    val code = it.errorCode
                    val message = it.message
                    LogUtils.d(tag + "requestConsentError ===> {code:$code,message:$message}")
                }
            )
        }

        private fun loadForm(activity: Activity){
            val mConsentStatus = consentInformation.consentStatus
            LogUtils.d(tag + "loadForm ===> mConsentStatus:$mConsentStatus")
            // Only REQUIRED leads to the form; OBTAINED, NOT_REQUIRED and UNKNOWN stop here.
            if(mConsentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity,
                    {
                        // A null error means no failure, so only failures are logged.
                        if (it != null) {
                            LogUtils.d(tag + "loadForm ===> {errorCode:${it.errorCode},errorMsg:${it.message}}")
                        }
                    }
                )
            }
        }

        // Shows the privacy options form so the user can change consent choices
        fun revocation(activity: Activity){
            UserMessagingPlatform.showPrivacyOptionsForm(
                activity,
                {
                    if (it != null) {
                        LogUtils.d(tag + "revocation ===> {errorCode:${it.errorCode},errorMsg:${it.message}}")
                    }
                }
            )
        }


    }
}
