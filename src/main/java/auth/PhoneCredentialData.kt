package auth

/**
 * A phone verification and the code the user got.
 */
class PhoneCredentialData(val verificationId: String, val smsCode: String)
