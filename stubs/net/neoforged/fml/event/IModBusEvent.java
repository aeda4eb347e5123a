// Stand-in for NeoForge's IModBusEvent: marks the events that are posted on a mod's bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
