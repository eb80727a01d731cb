// Stand-in for Fabric API's client commands: a command's name and what it runs.
package net.fabricmc.fabric.api.client.command.v2;

import java.util.function.ToIntFunction;

public interface ClientCommands {
	static Literal literal(String name) {
		return new Literal(name, null);
	}

	record Literal(String name, ToIntFunction<Object> command) {
		public Literal executes(ToIntFunction<Object> command) {
			return new Literal(name, command);
		}
	}
}
