/*
 * Handles incoming channel messages and builder updates, choosing behaviour by the integer kind
 * given at construction. In d, kind 0 registers a new VideoRecorderInstance under a
 * caller-supplied identifier, and any other kind resolves a multi-factor sign-in from stored
 * resolvers and assertions; both answer through the reply object. invoke instead copies or adds
 * fields from the owner into a y0.i_2 target for kinds 3 to 5. The secondary constructors discard
 * their extra arguments and fix the owner and kind.
 */
package app.camerax.messages

import auth.MultiFactorStore
import auth.PhoneCredentialData
import auth.ResultCallback
import com.google.firebase.auth.MultiFactorAssertion
import com.google.firebase.auth.MultiFactorResolver
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneMultiFactorGenerator
import errors.ErrorUtils
import java.io.IOException
import java.util.ArrayList
import listeners.CompletionListener

class MessageHandler(val owner:Any?, val kind:Int ):t3.b_2<Any>, t0.g_2 {

        /**
         * Requires owner to be another MessageHandler whose own owner is a DispatchPayload; any
         * other shape fails the casts with ClassCastException.
         */
        fun dispatchTo(target: DispatchTarget) {
            Dispatcher.dispatch(target, (owner as MessageHandler).owner as DispatchPayload)
        }

        override fun d(message: Any?, reply: p.d_2<Any>?) {
               when (kind) {
                    0->{
                             val api = owner as VideoRecorderApi
                            var wrapped: List<Any?>
                            val args = message as List<Any?>
                            val identifierArg = args[0] as Long

                            run {
                            // Any Throwable from registration is turned into an error list by
                            // ErrorUtils.wrapError, so a reply is still sent.
                            wrapped = try {
                             api.registrar.pigeonApi.addInstance(
                             identifierArg,
                             VideoRecorderInstance(api))
                            a.a_2.D(null)
                            } catch (exception: Throwable) {
                            ErrorUtils.wrapError(exception)
                            }
                            }
                            reply!!.k(wrapped)
                    }
                    else -> {
                            // Every kind other than 0 lands here, including 6 from the Long
                            // constructor, and replies go through ResultCallback rather than
                            // directly.
                            val wrapped: MutableList<Any?> = ArrayList()
                            val args = message as ArrayList<Any?>
                            val resolverIdArg = args[0] as String?
                            val credentialArg = args[1] as PhoneCredentialData?
                            val assertionIdArg = args[2] as String?
                            val callback = ResultCallback(wrapped, reply, 1)

                                    // resolverIdArg is the key into the stored resolvers; a missing or
                                    // null key yields a "Resolver not found" error reply.
                                    val resolver = MultiFactorStore.resolvers[resolverIdArg] as MultiFactorResolver?
                                    if (resolver == null) {
                                        callback.error(ErrorUtils.toFlutterError(Exception("Resolver not found")))
                                    } else {
                                        // A phone credential wins; only when it is null is a
                                        // stored assertion looked up by assertionIdArg.
                                        val assertion = if (credentialArg != null) {
                                            PhoneMultiFactorGenerator.getAssertion(
                                                PhoneAuthProvider.getCredential(credentialArg.verificationId, credentialArg.smsCode))
                                        } else {
                                            MultiFactorStore.assertions[assertionIdArg] as MultiFactorAssertion
                                        }
                                        // The sign-in result arrives later through
                                        // CompletionListener code 24, so d returns without waiting
                                        // for the reply to be sent.
                                        resolver.resolveSignIn(assertion).addOnCompleteListener(CompletionListener(callback,24))
                                    }
      }
        }

    }

    override fun invoke(target: Any?) {
       val mBuilder = target as y0.i_2
        when(kind){
            // Adds the owner's g and e onto the target's x and y, so an x of 10 with a g of 5
            // becomes 15; kinds other than 3, 4 and 5 leave the target untouched.
            3 ->{ mBuilder.x += (owner as x0.e_2).g
                mBuilder.y += owner.e }
            4 ->{mBuilder.v = (owner as K0.g_2).a_3}
            5 ->{mBuilder.n = (owner as q0.G_2)}
            else -> {}
        }
    }

    constructor(event: y0.a_2, info: N0.t_2, data: K0.g_2, error: IOException, canceled: Boolean) : this(data, 4)

    constructor(event: y0.a_2, owner: Any?, kind: Int) : this(owner, kind)

    constructor(event: y0.a_2, owner: Any?, value: Long) : this(owner, 6)
}
