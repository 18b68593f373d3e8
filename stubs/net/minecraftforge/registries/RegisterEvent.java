// Stand-in for Forge's RegisterEvent: posted on the mod buses when the host runs registration.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * This stub is empty. Forge's event carries the registry key and a register method.
 */
public class RegisterEvent extends Event {
}
