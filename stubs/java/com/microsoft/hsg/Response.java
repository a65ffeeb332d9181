// Stands in for the HealthVault SDK's Response: the body the server sent back.
package com.microsoft.hsg;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Response {
	private final byte[] body;

	Response(byte[] body) {
		this.body = body;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(body);
	}
}
