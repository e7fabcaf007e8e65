// Stand-in for the game's app server, which holds the app's secret and talks to 360 and can't be
// had here. On loopback, GET /token?code=…&app_key=… answers a token and a user made from the
// code, or 400 when the code is missing.
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class AppServer {
	/** Starts the server on the given port (0 for a free one); stop it with stop(0). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/token", exchange -> {
			String code = null;
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("code=")) {
					code = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
				}
			}
			int status = 200;
			String body;
			if (code == null || code.isEmpty()) {
				status = 400;
				body = "{\"error\":\"missing code\"}";
			} else {
				body = "{\"access_token\":\"token-" + code + "\",\"user\":{\"id\":\""
						+ Integer.toUnsignedString(code.hashCode()) + "\"}}";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}
}
