/*
 * The customer's answer to a yes/no confirmation on the accessory.
 */
package io.mpos.shared.accessories.modules;

public enum InteractionResult {
    YES, NO
}
