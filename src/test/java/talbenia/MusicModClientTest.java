/*
 * Starts the mod's server with its toggle command, checks the page, session and post-tick
 * coordinates over HTTP on port 8080, then checks that the stopping event leaves nothing
 * listening.
 */
package talbenia;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import java.net.*;
import java.util.Map;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.*;
import net.minecraft.client.Minecraft;
import org.junit.Test;

public class MusicModClientTest {

	private static String get(String path) throws Exception {
		// Decodes as UTF-8 so the non-ASCII player name compares equal.
		return new String(new URL("http://localhost:8080" + path).openStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void servesUntilStopped() throws Exception {
		Minecraft mc = Minecraft.getInstance();
		mc.player = new Minecraft.Player("Zo\u00eb", 1, 2, 3);
		String uuid = mc.player.getUUID().toString();
		MusicModClient mod = new MusicModClient();
		mod.onInitializeClient();

		assertEquals(1, mod.toggleServerClient());
		assertTrue(get("/").contains("/coords"));
		assertEquals(Map.of("username", "Zo\u00eb", "uuid", uuid), new Gson().fromJson(get("/session"), Map.class));
		// Runs each tick listener once, as the host would, before /coords is read.
		ClientTickEvents.END_CLIENT_TICK.forEach(tick -> tick.accept(mc));
		assertEquals(Map.of("x", 1.0, "y", 2.0, "z", 3.0, "playerId", uuid, "dimension", "minecraft:overworld"), new Gson().fromJson(get("/coords"), Map.class));

		// Both answer 1 only when the stop has freed the port.
		assertEquals(1, mod.toggleServerClient());
		assertEquals(1, mod.toggleServerClient());
		ClientLifecycleEvents.CLIENT_STOPPING.forEach(stopping -> stopping.accept(mc));
		// After the stopping listeners, nothing listens on 8080, so connecting is refused.
		assertThrows(ConnectException.class, () -> get("/"));
	}
}
