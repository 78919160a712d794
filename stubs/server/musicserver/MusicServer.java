package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the music server that Constant.ALBUM_URL names (it can't be had here).
 * It serves the files under stubs/musicserver by the request's path, whatever host the request
 * names: the JVM's http.proxyHost / http.proxyPort send every plain-HTTP request here, and it
 * listens on 127.0.0.1 at http.proxyPort. Surefire starts it as a run listener before the first test.
 */
public class MusicServer extends RunListener {

	private static final File ROOT = new File("stubs/musicserver");

	private static HttpServer server;

	@Override
	public void testRunStarted(Description description) throws IOException {
		start();
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		int port = Integer.getInteger("http.proxyPort", 18080);
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			return;// already serving in this JVM (another class loader started it)
		}
		server.createContext("/", MusicServer::serve);
		server.setExecutor(null);
		server.start();
	}

	private static void serve(HttpExchange exchange) throws IOException {
		File file = new File(ROOT, exchange.getRequestURI().getPath());
		boolean inside = file.getCanonicalPath().startsWith(ROOT.getCanonicalPath() + File.separator);
		byte[] body = inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		}
		exchange.close();
	}
}
