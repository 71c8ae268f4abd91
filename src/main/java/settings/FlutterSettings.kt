/*
 * Mutable flag, true by default until a caller turns it off.
 */
package settings

/**
 * The plugin's settings.
 */
class FlutterSettings {
    var enabled = true
}
