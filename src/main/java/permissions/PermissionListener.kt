package permissions

/**
 * Hears the result of a permission request.
 */
interface PermissionListener
