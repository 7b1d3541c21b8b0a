/*
 * Stand-in for the archive server, which cannot be had: a small HTTP server on this machine that answers the
 * archive service from the data set in stubs/data and serves postcards and retrieval packages.
 */
package esac.archive.exsa.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import esac.archive.exsa.cl.remoting.client.EXSAService;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;

/**
 * The archive server: the service at /exsa/service (Spring HTTP invoker), the postcards at /postcards/... and the
 * retrieval packages at /retrieval/..., all on the loopback address. At start it writes the product files and
 * draws the postcards into its work folder, where it also keeps logs, requests and packages.
 * <p>
 * Usage: <code>ArchiveServer [port [data folder [work folder]]]</code>, by default 8765, stubs/data and
 * archive-server-&lt;port&gt; in the temporary folder; the system properties archive.port, archive.data and
 * archive.work give them too.
 */
public class ArchiveServer {

	public static final String SERVICE_PATH = "/exsa/service";

	private final HttpServer http;

	private ArchiveServer(HttpServer http) {
		this.http = http;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("archive.port", "8765"));
		File dataDir = new File(args.length > 1 ? args[1] : System.getProperty("archive.data", "stubs/data"));
		File workDir = new File(args.length > 2 ? args[2] : System.getProperty("archive.work",
				new File(System.getProperty("java.io.tmpdir"), "archive-server-" + port).getPath()));
		ArchiveServer server = start(port, dataDir, workDir);
		System.out.println("Archive server at " + server.getServiceUrl() + ", data " + dataDir + ", work folder "
				+ workDir);
	}

	/**
	 * Starts a server on the loopback address.
	 * @param port the port, 0 for a free one.
	 */
	public static ArchiveServer start(int port, File dataDir, File workDir) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String baseUrl = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
		ArchiveData data = new ArchiveData(dataDir);
		writeProducts(data, workDir);
		new File(workDir, "retrieval").mkdirs();
		SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
		exporter.setService(new ArchiveService(data, workDir, baseUrl));
		exporter.setServiceInterface(EXSAService.class);
		exporter.setRegisterTraceInterceptor(false);
		exporter.afterPropertiesSet();
		http.createContext(SERVICE_PATH, exporter);
		http.createContext("/postcards/", new FileHandler(new File(workDir, "postcards")));
		http.createContext("/retrieval/", new FileHandler(new File(workDir, "retrieval")));
		http.start();
		return new ArchiveServer(http);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/**
	 * The address of the service, for the client's "service.url".
	 */
	public String getServiceUrl() {
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort() + SERVICE_PATH;
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * Writes a small FITS header as the file of each available product and draws a postcard for each product
	 * that names one.
	 */
	private static void writeProducts(ArchiveData data, File workDir) throws IOException {
		for (Iterator it = data.rows.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			if (row.get("PRODUCT.PRODUCT_OID") == null) {
				continue;
			}
			if (Boolean.TRUE.equals(row.get("PRODUCT.AVAILABLE"))) {
				StringBuffer header = new StringBuffer();
				String[] cards = { "SIMPLE  =                    T", "BITPIX  =                    8",
						"NAXIS   =                    0", "OBJECT  = '" + row.get("EXPOSURE.TARGET_NAME") + "'",
						"INSTRUME= '" + row.get("INSTRUMENT.INSTRUMENT_NAME") + "'",
						"FILTER  = '" + row.get("INSTRUMENT.INSTRUMENT_MODE") + "'",
						"EXPOSURE= " + row.get("EXPOSURE.EXPOSURE_DURATION"),
						"PRODUCT = '" + row.get("PRODUCT.DESCRIPTION") + "'", "END" };
				for (int i = 0; i < cards.length; i++) {
					header.append(String.format("%-80s", cards[i]));
				}
				while (header.length() % 2880 != 0) {
					header.append(' ');
				}
				write(new File(workDir, "products/" + row.get("PRODUCT.NEW_NAME")),
						header.toString().getBytes(StandardCharsets.US_ASCII));
			}
			if (row.get("PRODUCT.POSTCARD_NEW_NAME") != null) {
				File postcard = new File(workDir, "postcards/" + row.get("PRODUCT.POSTCARD_NEW_NAME"));
				postcard.getParentFile().mkdirs();
				ImageIO.write(drawPostcard(row), "gif", postcard);
			}
		}
	}

	/**
	 * Draws the preview of a product: sources on the sky for an image, a curve for the other types.
	 */
	private static BufferedImage drawPostcard(Map row) {
		BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Random random = new Random(((Integer) row.get("PRODUCT.PRODUCT_OID")).intValue());
		if ("Image".equals(row.get("PRODUCT_TYPE.SHORT_DESCRIPTION"))) {
			for (int i = 0; i < 12; i++) {
				int size = 4 + random.nextInt(i == 0 ? 40 : 12);
				g.setColor(new Color(255, 160 + random.nextInt(96), random.nextInt(128)));
				g.fillOval(random.nextInt(200) - size / 2, 20 + random.nextInt(130) - size / 2, size, size);
			}
		} else {
			g.setColor(Color.DARK_GRAY);
			g.drawLine(20, 135, 195, 135);
			g.drawLine(20, 135, 20, 25);
			g.setColor(Color.GREEN);
			int y = 80;
			for (int x = 20; x < 195; x += 5) {
				int next = Math.max(30, Math.min(130, y + random.nextInt(21) - 10));
				g.drawLine(x, y, x + 5, next);
				y = next;
			}
		}
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
		g.drawString(row.get("EXPOSURE.TARGET_NAME") + " - " + row.get("PRODUCT.DESCRIPTION"), 5, 14);
		g.dispose();
		return image;
	}

	/**
	 * Writes a .tar (POSIX ustar) holding the files, named by their paths under the folder.
	 */
	static void writeTar(File tar, File folder, List paths) throws IOException {
		tar.getParentFile().mkdirs();
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(tar))) {
			for (Iterator it = paths.iterator(); it.hasNext();) {
				String path = (String) it.next();
				byte[] content = Files.readAllBytes(new File(folder, path).toPath());
				byte[] header = new byte[512];
				put(header, 0, path);
				put(header, 100, "0000644");
				put(header, 108, "0000000");
				put(header, 116, "0000000");
				put(header, 124, String.format("%011o", Integer.valueOf(content.length)));
				put(header, 136, String.format("%011o", Long.valueOf(System.currentTimeMillis() / 1000)));
				put(header, 148, "        ");
				header[156] = '0';
				put(header, 257, "ustar");
				put(header, 263, "00");
				int sum = 0;
				for (int i = 0; i < header.length; i++) {
					sum += header[i] & 0xff;
				}
				put(header, 148, String.format("%06o", Integer.valueOf(sum)) + "\0 ");
				out.write(header);
				out.write(content);
				out.write(new byte[(512 - content.length % 512) % 512]);
			}
			out.write(new byte[1024]);
		}
	}

	private static void put(byte[] header, int offset, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(bytes, 0, header, offset, bytes.length);
	}

	private static void write(File file, byte[] content) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
	}

	/**
	 * Serves the files of a folder by GET, the path after the context naming the file.
	 */
	private static class FileHandler implements HttpHandler {

		private final File folder;

		FileHandler(File folder) {
			this.folder = folder;
		}

		public void handle(HttpExchange exchange) throws IOException {
			String context = exchange.getHttpContext().getPath();
			String path = URI.create(exchange.getRequestURI().getRawPath()).getPath().substring(context.length());
			File file = new File(folder, path);
			boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
					&& file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
			byte[] content = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes(StandardCharsets.US_ASCII);
			exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain"
					: path.endsWith(".gif") ? "image/gif" : "application/x-tar");
			exchange.sendResponseHeaders(found ? 200 : 404, content.length);
			exchange.getResponseBody().write(content);
			exchange.close();
		}
	}
}
