// Stand-in for the vendor's web server (www.vendor.example) as the language downloads use it.
package host;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Serves the index page of other languages, a folder listing per language and its clips (plain tones). */
public class LanguageServer implements AutoCloseable {
	private final HttpServer server;
	private final String indexPath;
	private final String[][] index;
	private final Map<String, List<String>> folders;

	/**
	 * Serves on 127.0.0.1:80. index rows: {folder path relative to the index page, language name,
	 * language type, country}; folders: absolute folder path (no trailing "/") to its clip names.
	 */
	public LanguageServer(String indexPath, String[][] index, Map<String, List<String>> folders) throws Exception {
		this.indexPath = indexPath;
		this.index = index;
		this.folders = folders;
		server = RegServer.bind();
		server.createContext("/", this::answer);
		server.start();
	}

	private void answer(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String dir = path.substring(0, path.lastIndexOf('/'));
		String name = path.substring(path.lastIndexOf('/') + 1);
		String base = indexPath.substring(0, indexPath.lastIndexOf('/') + 1);
		byte[] body = null;
		if (path.equals(indexPath)) {
			StringBuilder s = new StringBuilder("<html><body>\n");
			for (String[] row : index)
				s.append("<a href=\"").append(row[0]).append("\" id=\"").append(row[2]).append("\">").append(row[1])
						.append("</a> <img src=\"").append(row[0]).append(".png\" alt=\"").append(row[3]).append("\"><br>\n");
			body = s.append("</body></html>").toString().getBytes("UTF-8");
		} else if (name.isEmpty() && folders.containsKey(dir)) {
			// An Apache listing: four column sorting links and the parent before the files.
			StringBuilder s = new StringBuilder("<html><body><pre><a href=\"?C=N;O=D\">Name</a> <a href=\"?C=M;O=A\">Last modified</a> "
					+ "<a href=\"?C=S;O=A\">Size</a> <a href=\"?C=D;O=A\">Description</a>\n<a href=\""
					+ dir.substring(0, dir.lastIndexOf('/') + 1) + "\">Parent Directory</a>\n");
			for (String clip : folders.get(dir))
				s.append("<a href=\"").append(clip).append("\">").append(clip).append("</a>\n");
			body = s.append("</pre></body></html>").toString().getBytes("UTF-8");
		} else if (folders.containsKey(dir) && folders.get(dir).contains(name)) {
			body = tone(440 + 20 * folders.get(dir).indexOf(name));
		} else if (path.endsWith(".png") && Arrays.stream(index).anyMatch(r -> path.equals(base + r[0] + ".png"))) {
			BufferedImage flag = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = flag.getGraphics();
			g.setColor(Color.RED);
			g.fillRect(0, 0, 24, 16);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(flag, "png", png);
			body = png.toByteArray();
		}
		x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}

	/** A 0.1 s tone of the given pitch as 8-bit mono 8 kHz WAV. */
	static byte[] tone(int hz) {
		int n = 800;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		for (int i = 0; i < n; i++)
			b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / 8000)));
		return b.array();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
