/*
 * Acts as the shared hub for camera message handling. It keeps the binary messenger, context and
 * renderer, builds a CameraApi over an InstanceManagerApi on that messenger during construction,
 * and owns an InstanceRegistry that points back to it. Each handler factory passes this delegate
 * plus a fixed integer code into a new ProxyApiHandler, so all those handlers reach the same
 * registry and API. Main-thread work and lifecycle lookup both depend on what kind of context was
 * supplied.
 */
package app.camerax.messages

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.t_2
import callbacks.InstanceApiCallback
import io.flutter.embedding.engine.renderer.k_2
import java.util.HashMap
import permissions.PermissionListener
import registry.InstanceRegistry
import settings.FlutterSettings

class CameraPluginDelegate( binaryMessenger: t3.f_2,context: android.content.Context,renderer: k_2 ) {
   val binaryMessenger =binaryMessenger
    val pigeonApi: CameraApi
    val flutterSettings: FlutterSettings
    var permissionListener: PermissionListener? = null
    val instanceManager: InstanceRegistry
  var context: Context = context
  val renderer: k_2 = renderer
    var attached = false;
    var lifecycleBridge: ProxyApiCodec? = null

    /**
     * Lazily creates one ProxyApiCodec bound to this delegate and returns that same instance on
     * later calls.
     */
    fun getPermissionsRegistry():t3.n_2 {
        if (lifecycleBridge == null) {
            lifecycleBridge = ProxyApiCodec(this)
        }
        return lifecycleBridge!!
    }

    /**
     * Checks t_2 before Activity, so a context that is both is returned directly rather than
     * wrapped; any other context gives null.
     */
    fun getLifecycle(): t_2? {
        if (this.context is t_2)
            return this.context as t_2
        if (this.context is Activity)
            return ActivityLifecycleWrapper((this.context) as Activity)
        return null
    }
    /**
     * Each call returns a fresh handler, and the integer code is the only thing that differs
     * between these factories.
     */
    fun newCameraApi():ProxyApiHandler { return ProxyApiHandler(this, 2)}
    fun newPreviewApi() :ProxyApiHandler{ return ProxyApiHandler(this, 3)}
    fun newVideoApi() :ProxyApiHandler{ return ProxyApiHandler(this, 4)}
    fun newRecorderApi():ProxyApiHandler { return ProxyApiHandler(this, 25)}
    fun newCaptureApi():ProxyApiHandler { return ProxyApiHandler(this, 11)}
    fun newProcessApi():ProxyApiHandler { return ProxyApiHandler(this, 26)}
    fun newZoomApi() :ProxyApiHandler{ return ProxyApiHandler(this, 10)}
    fun newFlashApi(): ProxyApiHandler { return ProxyApiHandler(this, 13)}
    fun newFocusApi(): ProxyApiHandler { return ProxyApiHandler(this, 17)}
    fun newExposureApi(): ProxyApiHandler { return ProxyApiHandler(this, 22)}
    fun newVideoRecorderApi(): VideoRecorderApi { return VideoRecorderApi(this,2) }
    init {
        pigeonApi = CameraApi(InstanceApiCallback(InstanceManagerApi(binaryMessenger),23))
        flutterSettings = FlutterSettings()
        flutterSettings.enabled = false
        val instanceManager: InstanceRegistry = InstanceRegistry()
        instanceManager.registrar = this
        instanceManager.instances = HashMap()
        this.instanceManager = instanceManager
    }
    /**
     * Activity contexts use runOnUiThread, which runs at once when already on the UI thread; other
     * contexts always post to the main looper.
     */
    fun runOnMainThread(runnable: MainThreadTask) {
        if (this.context is Activity) {
            (context as Activity).runOnUiThread(runnable)
        } else {
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }
}
