// Stand-in for Forge's PermissionTypes.
package net.minecraftforge.server.permission.nodes;

public final class PermissionTypes {
    /**
     * Only BOOLEAN exists here; Forge also defines INTEGER, STRING and COMPONENT.
     */
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>(Boolean.class);

    private PermissionTypes() {
    }
}
