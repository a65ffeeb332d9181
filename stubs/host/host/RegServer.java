// Stands in for the maker's registration server on 127.0.0.1:80 (www.vendor.example): it keeps whom it registers and never confirms an e-mail address.
package host;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RegServer {
	private static final Pattern EMAIL = Pattern.compile("<email>([^<]*)</email>");
	private final HttpServer server;
	/** The customer record each e-mail address was registered with. */
	private final Map<String, String> customers = Collections.synchronizedMap(new HashMap<String, String>());

	/** Serves the given privacy text at /app/privacy.txt and the given models at /app/reg/models/. */
	public RegServer(final String privacy, final String... models) throws IOException, InterruptedException {
		server = bind();
		server.createContext("/app/privacy.txt", x -> reply(x, 200, privacy));
		server.createContext("/app/reg/models/", x -> {
			StringBuilder list = new StringBuilder("<models>");
			for (String m : models)
				list.append("<model>").append(m).append("</model>");
			reply(x, 200, list.append("</models>").toString());
		});
		server.createContext("/app/reg/user/", x -> {
			String customer = body(x);
			customers.put(x.getRequestURI().getPath().substring("/app/reg/user/".length()), customer);
			reply(x, 200, "<registration><message-code>0</message-code></registration>");
		});
		// QUERY and REG_CONFIRM: a known address gets its record, never confirmed.
		server.createContext("/app/reg/query", x -> {
			String customer = customers.get(email(body(x)));
			if (customer == null)
				reply(x, 404, "Not Found");
			else
				reply(x, 200, customer.replace("</customer>", "<email-confirmed>0</email-confirmed></customer>"));
		});
		server.createContext("/app/reg/resend", x -> {
			boolean known = customers.containsKey(email(body(x)));
			reply(x, known ? 200 : 404, known ? "<registration><message-code>0</message-code></registration>" : "Not Found");
		});
		server.start();
	}

	/** The addresses registered so far. */
	public java.util.Set<String> registered() {
		return customers.keySet();
	}

	public void stop() {
		server.stop(0);
	}

	/** The web server at 127.0.0.1:80, for this and LanguageServer; port 80 may be held for a moment by another test's server: waits up to 30 s for it. */
	static HttpServer bind() throws IOException, InterruptedException {
		for (int i = 0;; i++) {
			try {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (BindException e) {
				if (i == 60)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	private static String body(HttpExchange x) throws IOException {
		return new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static String email(String xml) {
		Matcher m = EMAIL.matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static void reply(HttpExchange x, int status, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		x.sendResponseHeaders(status, b.length);
		x.getResponseBody().write(b);
		x.close();
	}
}
