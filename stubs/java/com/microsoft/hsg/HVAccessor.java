// Stands in for the HealthVault SDK's HVAccessor: posts a request's XML to the connection's URL over HTTP.
package com.microsoft.hsg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HVAccessor {
	private Response response;

	/** A status other than 2xx, or a failed connection, throws HVException. */
	public void send(Request request, Connection connection) {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(connection.url).openConnection();
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			try (OutputStream out = http.getOutputStream()) {
				out.write(request.toXml().getBytes(StandardCharsets.UTF_8));
			}
			int status = http.getResponseCode();
			if (status / 100 != 2)
				throw new HVException("HTTP status " + status, null);
			try (InputStream in = http.getInputStream()) {
				response = new Response(in.readAllBytes());
			}
		} catch (IOException e) {
			throw new HVException("Could not send request", e);
		}
	}

	public Response getResponse() {
		return response;
	}
}
