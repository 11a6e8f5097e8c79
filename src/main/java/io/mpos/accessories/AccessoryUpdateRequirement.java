/*
 * Pairs an update status with the set of parts it concerns. Both are stored exactly as passed,
 * with no checks, so getComponents hands back the very EnumSet the caller gave, and changes to it
 * show through.
 */
package io.mpos.accessories;

import java.util.EnumSet;

/** Whether an accessory has to be updated, and which of its parts. */
public class AccessoryUpdateRequirement {
    private final AccessoryUpdateRequirementStatus status;
    private final EnumSet<AccessoryUpdateRequirementComponent> components;

    public AccessoryUpdateRequirement(AccessoryUpdateRequirementStatus status, EnumSet<AccessoryUpdateRequirementComponent> components) {
        this.status = status;
        this.components = components;
    }

    public AccessoryUpdateRequirementStatus getUpdateRequirementStatus() { return status; }
    public EnumSet<AccessoryUpdateRequirementComponent> getComponents() { return components; }
}
