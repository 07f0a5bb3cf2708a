/*
 * Tests BootLoader's private static methods by reflection against an HttpServer on a loopback port
 * that serves files from the temp directory's "www" folder. Each test sets up the files the server
 * serves with put(), then calls BootLoader and checks its result, the local files and their times.
 * The static server, base URL and temp directory are shared by all tests. The installation test
 * writes user Preferences, and the starter test swaps java.class.path and the proxy properties and
 * restores them in finally.
 */
package org.cymeren.bootloader;

import static java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.HeadlessException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.cymeren.bootloader.BootLoader.DataState;
import org.cymeren.bootloader.BootLoader.InstallationState;
import org.cymeren.bootloader.BootLoader.UpdateEntry;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Install-state decisions and repository updates against a local update server. */
class BootLoaderTest {

	/**
	 * A whole-second instant, because RFC 1123 dates carry only seconds, so times sent through
	 * Last-Modified come back equal.
	 */
	private static final Instant T = Instant.parse("2020-01-01T10:00:00Z");
	private static HttpServer server;
	private static String base;
	@TempDir static Path tmp;

	@BeforeAll
	static void startServer() throws IOException {
		// Set first, before any test touches Preferences, so the value is in place when the user
		// root is built.
		System.setProperty("java.util.prefs.userRoot", "target/test-prefs");
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", BootLoaderTest::serve);
		server.start();
		base = "http://127.0.0.1:"+server.getAddress().getPort()+"/";
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	/** A static server like the stand-in: Last-Modified, 304 on If-Modified-Since, 404 */
	private static void serve(HttpExchange ex) throws IOException {
		Path file = tmp.resolve("www"+ex.getRequestURI().getPath());
		String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
		// A missing file gives 404 even when If-Modified-Since was sent.
		if (!Files.isRegularFile(file)) {
			ex.sendResponseHeaders(404, -1);
		} else if (since!=null && !ZonedDateTime.parse(since, RFC_1123_DATE_TIME).toInstant()
				.isBefore(Files.getLastModifiedTime(file).toInstant())) {
			ex.sendResponseHeaders(304, -1);
		} else {
			byte[] body = Files.readAllBytes(file);
			ex.getResponseHeaders().set("Last-Modified", RFC_1123_DATE_TIME.format(
					Files.getLastModifiedTime(file).toInstant().atZone(ZoneOffset.UTC)));
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		// Ends the exchange for every status, including 304 and 404, which have no body.
		ex.close();
	}

	private static void put(String path, String content, Instant modified) throws IOException {
		Path file = tmp.resolve("www/"+path);
		Files.createDirectories(file.getParent());
		Files.writeString(file, content);
		Files.setLastModifiedTime(file, FileTime.from(modified));
	}

	/**
	 * Takes the first declared method with this name, whatever its parameter types, and invokes it
	 * with a null receiver because the targets are static.
	 */
	private static Object call(String name, Object... args) throws Exception {
		for (Method m : BootLoader.class.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				// Exceptions thrown inside come back wrapped in InvocationTargetException, which
				// updateRepositoryNotFound unwraps.
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	void installationState() throws Exception {
		Preferences installPref = Preferences.userRoot().node("/org/example/genesis");
		Preferences dataPref = Preferences.userRoot().node("/de/rpgframework");
		installPref.clear();
		dataPref.clear();
		// The repository lists three jars, the basis of the MISSING and INSTALLED cases below.
		put("libs/content.txt", "a.jar\nb.jar\nc.jar\n", T);
		Properties config = (Properties) call("loadConfiguration");
		// Points the update URL at the local server before prepareRepositories uses the
		// configuration.
		config.setProperty("update.urlbase", base);
		call("prepareRepositories", config);
		assertEquals(DataState.DATA_NOT_FOUND, call("getDataState"));
		assertEquals(InstallationState.NOT_INSTALLED, call("getInstallationState"), "no installDir pref");

		Path install = Files.createDirectories(tmp.resolve("install"));
		Path data = Files.createDirectories(tmp.resolve("data"));
		installPref.put("installDir", install.toString());
		dataPref.put("dataDir", data.toString());
		// Called again so the install and data directories just stored in Preferences are read.
		call("loadConfiguration");
		assertEquals(DataState.DATA_FOUND, call("getDataState"));
		assertEquals(InstallationState.NOT_INSTALLED, call("getInstallationState"), "no libs dir");

		Path libs = Files.createDirectories(install.resolve("libs"));
		// All three listed jars are absent from an existing libs directory.
		assertEquals(InstallationState.MISSING, call("getInstallationState"), "3 of 3 jars missing");
		Files.delete(tmp.resolve("www/libs/content.txt"));
		assertEquals(InstallationState.INSTALLED, call("getInstallationState"), "repository 404: nothing to compare");
		put("libs/content.txt", "a.jar\nb.jar\nc.jar\n", T);
		Files.createFile(libs.resolve("a.jar"));
		// With one of the three jars present the state is INSTALLED again.
		assertEquals(InstallationState.INSTALLED, call("getInstallationState"), "only 2 jars missing");

		// With genesis.installDir also set, the result is GENESIS1_INSTALLED, even though the libs
		// checks above gave INSTALLED.
		installPref.put("genesis.installDir", install.toString());
		assertEquals(InstallationState.GENESIS1_INSTALLED, call("getInstallationState"));
		installPref.clear();
		dataPref.clear();
	}

	@Test
	void updateRepository() throws Exception {
		// The comment and blank lines are not jars: two entries are expected.
		put("repo/content.txt", "# jars\n\na.jar\nb.jar\n", T);
		put("repo/a.jar", "A1", T);
		put("repo/b.jar", "B1", T);
		Path local = Files.createDirectories(tmp.resolve("local"));
		URL repo = new URL(base+"repo");
		URL content = new URL(base+"repo/content.txt");

		List<?> updated = (List<?>) call("updateRepository", repo, content, local);
		assertEquals(2, updated.size(), "200 for both");
		assertEquals("A1", Files.readString(local.resolve("a.jar")));
		assertEquals(T, Files.getLastModifiedTime(local.resolve("a.jar")).toInstant(), "date from Last-Modified");

		// The second run asks with the local files' times, which equal the server's, so nothing is
		// returned.
		assertEquals(List.of(), call("updateRepository", repo, content, local), "304 for both");

		// Only b.jar moves one day (86400 s) later, so only it is fetched again.
		put("repo/b.jar", "B2", T.plusSeconds(86400));
		updated = (List<?>) call("updateRepository", repo, content, local);
		assertEquals(1, updated.size());
		UpdateEntry entry = (UpdateEntry) updated.get(0);
		assertEquals("b.jar", entry.jarName);
		// The local file's time before the download, in epoch milliseconds.
		assertEquals(T.toEpochMilli(), entry.oldDate);
		// The jar's URL with ".html" appended.
		assertEquals(new URL(base+"repo/b.jar.html"), entry.updateURL);
		assertEquals("B2", Files.readString(local.resolve("b.jar")));
		assertEquals("A1", Files.readString(local.resolve("a.jar")));
	}

	@Test
	void updateStarterThroughProxy() throws Exception {
		Path jar = tmp.resolve("genesis-starter.jar");
		Files.writeString(jar, "old");
		Files.setLastModifiedTime(jar, FileTime.from(T));
		// Served by its path alone, because the handler uses only the path of the URI that the
		// proxied request carries.
		put("bootloader1/genesis-2.0-starter.jar", "new", T.plusSeconds(60));
		String classpath = System.getProperty("java.class.path");
		// updateAppJar finds the jar to replace through java.class.path.
		System.setProperty("java.class.path", jar.toString());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			call("updateAppJar");
			assertEquals("new", Files.readString(jar), "200 replaces the jar");
			assertEquals(T.plusSeconds(60), Files.getLastModifiedTime(jar).toInstant());
			// New content but the same time as the local jar, so the server answers 304 and the
			// local file keeps "new".
			Files.writeString(tmp.resolve("www/bootloader1/genesis-2.0-starter.jar"), "newer");
			Files.setLastModifiedTime(tmp.resolve("www/bootloader1/genesis-2.0-starter.jar"), FileTime.from(T.plusSeconds(60)));
			call("updateAppJar");
			assertEquals("new", Files.readString(jar), "304 leaves it");
		} finally {
			System.setProperty("java.class.path", classpath);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	void updateRepositoryNotFound() throws Exception {
		Path local = Files.createDirectories(tmp.resolve("local404"));
		// 404 for content.txt: the "Invalid repository URL" dialog, which cannot show headless
		InvocationTargetException e = assertThrows(InvocationTargetException.class,
				() -> call("updateRepository", new URL(base+"none"), new URL(base+"none/content.txt"), local));
		assertInstanceOf(HeadlessException.class, e.getCause());
		// Nothing may be written when the content list is not found.
		try (var files = Files.list(local)) {
			assertEquals(0, files.count());
		}
	}
}
