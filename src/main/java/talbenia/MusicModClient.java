/*
 * Runs a local HTTP server on port 8080 that the /talbenia client command starts and stops. The
 * server's /session endpoint returns the current player's name and UUID as JSON, and the player's
 * position and dimension are pushed to it at the end of each client tick while a player exists.
 * localServer and serverStarted are the shared state: toggleServerClient sets both,
 * stopServerIfRunning clears both, and the tick handler runs only while serverStarted is true.
 * Closing the client stops the server through the same path.
 */
package talbenia;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import talbenia.server.MusicServer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;

public class MusicModClient implements ClientModInitializer {

	private MusicServer localServer;
	/**
	 * Picks between starting and stopping in the toggle, and gates the per-tick broadcasts.
	 */
	private boolean serverStarted = false;

	@Override
	public void onInitializeClient() {
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(ClientCommands.literal("talbenia").executes(ctx -> toggleServerClient())));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (serverStarted && client.player != null) {
				onClientTick(client);
			}
		});

		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> stopServerIfRunning());
	}

	/**
	 * Returns the command result: 0 if startup threw, 1 after a successful start or after a stop.
	 */
	public int toggleServerClient() {
		if (!serverStarted) {
			try {
				localServer = new MusicServer(8080);
				localServer.startServer();
				serverStarted = true;
				localServer.addHttpContext("/session", exchange -> {
					try {
						if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
							// A length of -1 sends the status with no response body.
							exchange.sendResponseHeaders(405, -1);
							exchange.close();
							return;
						}

						Minecraft mc = Minecraft.getInstance();
						if (mc.player == null) {
							// No player in-world: respond with forbidden
							exchange.sendResponseHeaders(403, -1);
							exchange.close();
							return;
						}

						String username = mc.player.getName().getString();
						String uuid = mc.player.getUUID().toString();

						String json = new Gson().toJson(Map.of(
								"username", username,
								"uuid", uuid
						));

						exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
						byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
						// The length is the UTF-8 byte count rather than the character count, so
						// names with multibyte characters get the right Content-Length.
						exchange.sendResponseHeaders(200, bytes.length);
						exchange.getResponseBody().write(bytes);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							// This call can fail if headers were already sent; that failure is
							// swallowed and the finally block still closes the exchange.
							exchange.sendResponseHeaders(500, 0);
						} catch (Exception ignored) {}
					} finally {
						exchange.close();
					}
				});

				Minecraft mc = Minecraft.getInstance();
				// The clickable chat link only appears when a player is in a world; the server
				// runs either way.
				if (mc.player != null) {
					mc.player.sendSystemMessage(
							Component.literal("TalbeNia launched! Click to open UI")
									.withStyle(style ->
											style.withClickEvent(new ClickEvent.OpenUrl(URI.create("http://localhost:8080")))
													.withHoverEvent(new HoverEvent.ShowText(Component.literal("Open Web Panel")))
									)
					);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		} else {
			stopServerIfRunning();
		}
		return 1;
	}

	private void onClientTick(Minecraft mc) {
		// Any exception, including one from the reflective call, is swallowed so a failed
		// broadcast never breaks the tick.
		try {
			String dimension = mc.level.dimension().toString();
			invokeBroadcastCoords(localServer, mc.player.getX(), mc.player.getY(), mc.player.getZ(), mc.player.getUUID().toString(), dimension);
		} catch (Exception ignored) {}
	}

	private void stopServerIfRunning() {
		if (localServer != null) {
			try {
				localServer.stopServer();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when stopServer throws, so the next /talbenia starts a new server
			// instead of trying to stop again.
			localServer = null;
			serverStarted = false;
		}
	}

	private static void invokeBroadcastCoords(MusicServer srv, double x, double y, double z, String pId, String dim) throws Exception {
		// Does nothing when no server exists.
		if (srv == null) return;
		// broadcastCoords is looked up on every call by name and exact parameter types; invoke
		// boxes the coordinate doubles.
		Method m = srv.getClass().getMethod("broadcastCoords", double.class, double.class, double.class, String.class, String.class);
		m.invoke(srv, x, y, z, pId, dim);
	}
}
