/*
 * Process-wide maps of pending sign-in resolvers and their assertions. A put under an existing key
 * replaces the earlier entry.
 */
package auth

import com.google.firebase.auth.MultiFactorAssertion
import com.google.firebase.auth.MultiFactorResolver

/**
 * The resolvers of pending multi-factor sign-ins and the assertions made for them, by key.
 */
object MultiFactorStore {
    val resolvers = HashMap<String?, MultiFactorResolver>()
    val assertions = HashMap<String?, MultiFactorAssertion>()
}
