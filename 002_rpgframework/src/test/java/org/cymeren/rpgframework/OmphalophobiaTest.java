/*
 * Sends each licence command through the CommandBus and checks the result and, where one is made,
 * the HTTP request that reached the local server. setUp starts the server and points the HTTP
 * proxy properties at it before Omphalophobia.initialize() runs. The static requests list collects
 * the path and body of every request. Tests that check requests clear the list just before the
 * calls they check, because other tests may have run first.
 */
package org.cymeren.rpgframework;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.cymeren.rpgframework.api.ActivationKey;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import de.rpgframework.core.CommandBus;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

/**
 * The licence commands, sent through the CommandBus. The licence server is
 * a refusing server on this machine, reached as HTTP proxy.
 * (Preferences live in target/, see the surefire argLine.)
 */
class OmphalophobiaTest {

	static HttpServer server;
	static List<String> requests = new ArrayList<>();

	@BeforeAll
	static void setUp() throws IOException {
		// Port 0 lets the system pick a free port, which is read back for the proxy property
		// below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			requests.add(path+" "+new String(ex.getRequestBody().readAllBytes()));
			// Every request is refused: 404 for /activate, 403 for any other path, and -1 means no
			// response body.
			ex.sendResponseHeaders(path.equals("/activate")?404:403, -1);
			ex.close();
		});
		server.start();
		// These are set before initialize(), so the licence code's HTTP traffic goes to this
		// server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		Omphalophobia.initialize();
	}

	@AfterAll
	static void tearDown() {
		server.stop(0);
	}

	@Test
	void verificationAndList() {
		// Splittermond CORE counts as licensed without any licence added here. Space 1889 does
		// not, and its list stays empty.
		CommandResult res = CommandBus.fireCommand(this, CommandType.LICENSE_VERIFICATION, RoleplayingSystem.SPLITTERMOND, "CORE");
		assertEquals(Boolean.TRUE, res.getReturnValue());
		res = CommandBus.fireCommand(this, CommandType.LICENSE_VERIFICATION, RoleplayingSystem.SPACE1889, "CORE");
		assertEquals(Boolean.FALSE, res.getReturnValue());
		assertEquals("No license", res.getMessage());
		res = CommandBus.fireCommand(this, CommandType.LICENSE_LIST, RoleplayingSystem.SPACE1889);
		assertEquals(List.of(), res.getReturnValue());
		// No listener for it
		res = CommandBus.fireCommand(this, CommandType.SHOW_DATA_INPUT_GUI, RoleplayingSystem.SPACE1889);
		assertFalse(res.wasProcessed());
	}

	@Test
	void addAndRemove() {
		// A string that is not a licence is rejected with a message rather than an exception.
		CommandResult res = CommandBus.fireCommand(this, CommandType.LICENSE_ADD, "bm90IGEgbGljZW5jZQ==");
		assertEquals(Boolean.FALSE, res.getReturnValue());
		assertEquals("Invalid license.", res.getMessage());
		LicenseImpl lic = new LicenseImpl();
		lic.setName("Jane Doe");
		lic.setSystem(RoleplayingSystem.SPACE1889);
		// Removing a licence that was never added reports it as not found.
		res = CommandBus.fireCommand(this, CommandType.LICENSE_REMOVE, lic);
		assertEquals(Boolean.FALSE, res.getReturnValue());
		assertEquals("License not found", res.getMessage());
	}

	@Test
	void create() {
		ActivationKeyImpl key = new ActivationKeyImpl();
		key.setSystem(RoleplayingSystem.SPACE1889);
		key.setValue("CORE");
		key.setDuration(ActivationKey.Duration.YEAR);
		// This name is refused. The longer name in the next call gets past the name check.
		CommandResult res = CommandBus.fireCommand(this, CommandType.LICENSE_CREATE, "12345678-1234-1234-1234-123456789012", key, "Jane ", "jane@mail.example");
		assertFalse(res.wasProcessed());
		assertEquals("Name empty or too short", res.getMessage());
		requests.clear();
		res = CommandBus.fireCommand(this, CommandType.LICENSE_CREATE, "12345678-1234-1234-1234-123456789012", key, "Jane Doe", "jane@mail.example");
		assertFalse(res.wasProcessed());
		assertEquals("Activation key is invalid", res.getMessage());
		// The body holds one value per line, each ending in CRLF: the id, a null line, then
		// system, value, duration, name and mail address. The server's 404 becomes the invalid-key
		// message.
		assertEquals(List.of("/activate 12345678-1234-1234-1234-123456789012\r\nnull\r\nSPACE1889\r\nCORE\r\nYEAR\r\nJane Doe\r\njane@mail.example\r\n"), requests);
	}

	@Test
	void typeDetect() {
		requests.clear();
		// A refused check request (403) gives a null type.
		CommandResult res = CommandBus.fireCommand(this, CommandType.LICENSE_TYPE_DETECT, "12345678-1234-1234-1234-123456789012");
		assertNull(res.getReturnValue());
		assertEquals(List.of("/checkActivate 12345678-1234-1234-1234-123456789012\r\n"), requests);
	}

}
