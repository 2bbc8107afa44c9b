package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the maker's picture server http://files.example/, on this machine: port 80 of
 * 127.0.0.1, where the test JVM's -Djdk.net.hosts.file=stubs/hosts sends files.example. It serves
 * the files under stubs/files.example (/8643/large/ICAO.jpg, /8643/3D/ICAO.jpg) and /assets.zip,
 * the picture pack: every one of those pictures, named as the app's loaders save it, by the
 * hashCode of its URL.
 */
public final class FilesExample {

	static final File ROOT = new File("stubs/files.example");

	private static HttpServer server;

	private FilesExample() {
	}

	/** Starts the server; one already listening on the port is taken as this one. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/", FilesExample::serve);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final File file = new File(ROOT, path);
		byte[] body = null;
		if (path.equals("/assets.zip")) {
			body = pack();
		} else if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static byte[] pack() throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String kind : new String[] {"large", "3D"}) {
			for (File picture : new File(ROOT, "8643/" + kind).listFiles()) {
				final String url = "http://files.example/8643/" + kind + "/" + picture.getName();
				zip.putNextEntry(new ZipEntry(String.valueOf(url.hashCode())));
				zip.write(Files.readAllBytes(picture.toPath()));
				zip.closeEntry();
			}
		}
		zip.close();
		return bytes.toByteArray();
	}
}
