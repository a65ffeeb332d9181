/*
 * Tests SimpleRequestTemplate against an in-process JDK HttpServer on a free loopback port, with a
 * fresh server and template built before each test and the server stopped after it. The handler
 * stores the request body in received and answers with a fixed XML body and whatever status the
 * status field holds at that moment. The tests check the value the marshaller returns, what the
 * request carried, and how marshaller failures and an error status surface as HVException.
 */
package com.microsoft.hsg.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.microsoft.hsg.Connection;
import com.microsoft.hsg.HVException;
import com.microsoft.hsg.Request;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** SimpleRequestTemplate against a stand-in HTTP server on 127.0.0.1. */
public class SimpleRequestTemplateTest {
	private HttpServer server;
	/**
	 * Written on the server's handler thread during makeRequest and read by the test only after
	 * makeRequest has returned.
	 */
	private String received;
	private int status = 200;
	private SimpleRequestTemplate template;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = "<response>ok</response>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The URL uses the port actually bound, read back from the started server.
		template = new SimpleRequestTemplate(new Connection("http://127.0.0.1:" + server.getAddress().getPort() + "/"), "person-1", "record-2");
		template.setUserAuthToken("token-3");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void returnsMarshalledBodyAndSendsWhatItHolds() {
		Object result = template.makeRequest(new Request("GetThings", "<group/>"), stream -> new String(stream.readAllBytes(), StandardCharsets.UTF_8));
		assertEquals("<response>ok</response>", result);
		// The whole received body is the failure message, so a missing part shows what was sent
		// instead.
		for (String part : new String[] { "<ttl>29100</ttl>", "person-1", "record-2", "token-3", "GetThings", "<group/>" })
			assertTrue(received, received.contains(part));
	}

	@Test
	public void hvExceptionPassesThroughUnwrapped() {
		HVException thrown = new HVException("bad", null);
		// An HVException thrown by the marshaller must reach the caller as the same instance, not
		// wrapped in another.
		assertSame(thrown, assertThrows(HVException.class, () -> template.makeRequest(new Request("m", ""), stream -> {
			throw thrown;
		})));
		// status is read on each exchange, so 500 applies only to the next request, made without a
		// marshaller, which must also fail as HVException.
		status = 500;
		assertThrows(HVException.class, () -> template.makeRequest(new Request("m", "")));
	}

	@Test
	public void marshallerFailureComesBackWrapped() {
		IOException cause = new IOException("broken");
		HVException e = assertThrows(HVException.class, () -> template.makeRequest(new Request("m", ""), stream -> {
			throw cause;
		}));
		// A checked IOException from the marshaller comes back wrapped, with the original as
		// cause.
		assertSame(cause, e.getCause());
	}
}
