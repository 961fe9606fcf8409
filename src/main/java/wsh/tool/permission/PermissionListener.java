package wsh.tool.permission;

/**
 * Describe a Listener for check permission
 */

public interface PermissionListener {
    void onGranted();

    void onDenied();

    /**
     * Receives the permissions for which a rationale should be shown.
     */
    void onShowRationale(String[] permissions);
}
