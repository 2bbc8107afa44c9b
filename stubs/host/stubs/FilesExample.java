/*
 * Serves files from stubs/files.example on both ports through one handler and answers 404 to
 * anything else; start() does nothing once running, and if either port is already bound it
 * releases whatever it opened and serves nothing itself.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's picture server files.example, on this machine: ports 80 (http) and 443
 * (https) of 127.0.0.1, where the test JVM's -Djdk.net.hosts.file=stubs/hosts sends files.example.
 * It serves the files under stubs/files.example (/8643/large/ICAO.jpg, /8643/3D/ICAO.jpg) and, over
 * https only, /assets.zip, the picture pack: every one of those pictures, named as the app's
 * loaders save it, by the hashCode of its URL. Its https certificate, for files.example, is in
 * stubs/files.example.p12, which the test JVM also takes as its trust store.
 */
public final class FilesExample {

	static final File ROOT = new File("stubs/files.example");
	private static final char[] PASSWORD = "files.example".toCharArray();

	private static HttpServer server;
	private static HttpsServer secure;

	private FilesExample() {
	}

	/** Starts the server; one already listening on the port is taken as this one. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		} catch (BindException e) {
			// If port 80 fails, secure is still null here, and stop() skips whichever server is
			// null.
			stop();
			return;
		}
		secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", FilesExample::serve);
		secure.createContext("/", FilesExample::serve);
		server.start();
		secure.start();
	}

	private static SSLContext tls() throws IOException {
		try (FileInputStream in = new FileInputStream("stubs/files.example.p12")) {
			final KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, PASSWORD);
			final KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, PASSWORD);
			final SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(managers.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (secure != null) {
			secure.stop(0);
			secure = null;
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final File file = new File(ROOT, path);
		byte[] body = null;
		// The picture pack is served over https only.
		if (path.equals("/assets.zip") && exchange instanceof HttpsExchange) {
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
