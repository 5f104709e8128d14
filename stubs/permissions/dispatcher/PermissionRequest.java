// Stand-in for PermissionsDispatcher 2.x (permissions.dispatcher.PermissionRequest): go on with or give up a permission request.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
