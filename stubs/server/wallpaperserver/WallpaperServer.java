/*
 * Stand-in for the wallpaper server: a small HTTP file server on 127.0.0.1 that serves the
 * folder stubs/server/www by the request's path, whatever host the app's address names. The
 * app's own addresses reach it through the JVM's http.proxyHost and http.proxyPort settings,
 * which start() points at it.
 */
package wallpaperserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class WallpaperServer
{
	private static HttpServer server;

	/** Starts the server once in this JVM and points the http proxy settings at it. */
	public static synchronized void start() throws IOException
	{
		if (server == null)
		{
			final File root = new File("stubs/server/www").getCanonicalFile();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> {
				File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
				if (file.isFile() && file.getPath().startsWith(root.getPath() + File.separator))
				{
					byte[] bytes = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, bytes.length);
					exchange.getResponseBody().write(bytes);
				}
				else
				{
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			});
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}
