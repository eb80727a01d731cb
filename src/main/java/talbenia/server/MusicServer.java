package talbenia.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

public class MusicServer {

	private final HttpServer server;
	// Only the latest position is kept; every panel asks for it on /coords.
	private volatile Map<String, Object> coords = Map.of();

	public MusicServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		byte[] page = MusicServer.class.getResourceAsStream("/index.html").readAllBytes();
		server.createContext("/", exchange -> send(exchange, page));
		server.createContext("/coords", exchange -> send(exchange, new Gson().toJson(coords).getBytes()));
	}

	public void startServer() {
		server.start();
	}

	// No delay, so that a later /talbenia binds the port again at once.
	public void stopServer() {
		server.stop(0);
	}

	public void addHttpContext(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	public void broadcastCoords(double x, double y, double z, String playerId, String dimension) {
		coords = Map.of("x", x, "y", y, "z", z, "playerId", playerId, "dimension", dimension);
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
