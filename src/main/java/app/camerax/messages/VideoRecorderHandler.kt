/*
 * Serves three message kinds for VideoCapture objects, each answering through reply with either a
 * success value from a.a_2.D or an error list from ErrorUtils.wrapError. Kind 0 builds and
 * registers a VideoCapture under an identifier in the registrar's CameraApi, kind 1 returns the
 * value of J() on a given VideoCapture, and any other kind passes a rotation to one.
 */
package app.camerax.messages

import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoOutput
import errors.ErrorUtils

class VideoRecorderHandler(val api: VideoRecorderApi, val kind: Int) :
    t3.b_2<Any> {
    override fun d(message: Any?, reply: p.d_2<Any>?) {
        when (kind) {
            0 -> {
                // Builds a VideoCapture for the given output and registers it under the identifier.
                val wrapped: List<Any?>
                val args = message as List<Any?>
                val identifierArg = args[0] as Long
                val outputArg = args[1] as VideoOutput
                run {
                    wrapped = try {
                        api.registrar.pigeonApi.addInstance(
                            identifierArg,
                            VideoCapture(
                                K.a_2(u.n0_2.c(J.L_2(outputArg).b))
                            )
                        )
                        a.a_2.D(null)
                    } catch (exception: Throwable) {
                        ErrorUtils.wrapError(exception)
                    }
                }
                // reply must be non-null here, and the try block guarantees wrapped is set before
                // this point.
                reply!!.k(wrapped)
            }

            1 -> {
                val wrapped: List<Any?>
                val recorderArg = (message as List<Any?>)[0] as VideoCapture<*>
                run {
                    wrapped = try {
                        a.a_2.D(recorderArg.J())
                    } catch (exception: Throwable) {
                        ErrorUtils.wrapError(exception)
                    }
                }
                reply!!.k(wrapped)
            }

            else -> {
                val wrapped: List<Any?>
                val args = message as List<Any?>
                val recorderArg = args[0] as VideoCapture<*>
                // The Long is narrowed with toInt, keeping only the low 32 bits, so 4294967386
                // becomes 90.
                val rotationArg = args[1] as Long
                run {
                    wrapped = try {
                        // N() runs only when z returns true for the rotation; a false result still
                        // replies with success.
                        if (recorderArg.z(rotationArg.toInt())) {
                            recorderArg.N()
                        }
                        a.a_2.D(null)
                    } catch (exception: Throwable) {
                        ErrorUtils.wrapError(exception)
                    }
                }
                reply!!.k(wrapped)
            }
        }
    }

}
