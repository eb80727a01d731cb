// Stand-in for the Minecraft client: its player and level, and a main that does the host's part.
package net.minecraft.client;

import java.util.*;

import net.fabricmc.fabric.api.client.command.v2.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;
import talbenia.MusicModClient;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public Player player;
	public Level level = new Level("minecraft:overworld");

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public record Level(String dimension) {}

	public record Player(String name, double getX, double getY, double getZ) {
		public Component getName() {
			return Component.literal(name);
		}

		public UUID getUUID() {
			// Derives the UUID from the name, unlike Minecraft, where it comes from the account
			// profile.
			return UUID.nameUUIDFromBytes(name.getBytes());
		}

		public void sendSystemMessage(Component message) {
			// Prints to standard output rather than the chat screen.
			System.out.println(message.getString() + " " + message.click());
		}
	}

	// Args: name X Y Z. Each input line may name a command; a tick follows.
	public static void main(String[] args) {
		Minecraft mc = getInstance();
		mc.player = new Player(args[0], Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
		new MusicModClient().onInitializeClient();
		Event<ClientCommands.Literal> dispatcher = new Event<>();
		ClientCommandRegistrationCallback.EVENT.forEach(callback -> callback.register(dispatcher, null));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			for (ClientCommands.Literal command : dispatcher) {
				if (line.equals("/" + command.name())) {
					System.out.println(command.command().applyAsInt(null));
				}
			}
			ClientTickEvents.END_CLIENT_TICK.forEach(tick -> tick.accept(mc));
		}
		ClientLifecycleEvents.CLIENT_STOPPING.forEach(stopping -> stopping.accept(mc));
	}
}
