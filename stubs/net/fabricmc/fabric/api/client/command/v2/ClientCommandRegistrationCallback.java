// Stand-in for Fabric API's command registration; the dispatcher keeps the commands.
package net.fabricmc.fabric.api.client.command.v2;

import net.fabricmc.fabric.api.event.Event;

public interface ClientCommandRegistrationCallback {
	Event<ClientCommandRegistrationCallback> EVENT = new Event<>();

	void register(Event<ClientCommands.Literal> dispatcher, Object registryAccess);
}
