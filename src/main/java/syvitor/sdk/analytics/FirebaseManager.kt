package syvitor.sdk.analytics

/**
 * Has no fields and only the default no-argument constructor.
 */
class FirebaseManager {
    /**
     * Empty body: a call does nothing and returns Unit.
     */
    fun getToken(): Unit {
    }

}
