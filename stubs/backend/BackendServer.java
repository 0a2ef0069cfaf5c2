/*
 * Stand-in for the app's backend server, which can't be had here: a small working replacement on the
 * JDK's com.sun.net.httpserver. One handler for each HttpUrlConfig entry the app calls, at the path of
 * that entry's name; parameters read as the app sends them (query, form, multipart, or the raw
 * "k=v&k=v" body of YzyHttpClient.post); answers in the JSON shape the app parses ({status, info, data}).
 * State is held in memory, seeded from a JSON data file (stubs/backend/seed.json by default).
 * Run: java backend.BackendServer [port] [seed.json]
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {
	public static final String DEFAULT_SEED = "stubs/backend/seed.json";
	/** Rows on a page of a list. */
	public static final int PAGE = 10;

	/** One backend call: parameters in, the answer's JSON out. */
	public interface Endpoint {
		JsonObject handle(Map<String, String> params, BackendServer server) throws Exception;
	}

	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	/** Uploaded files by name, served under /photo/ and /file/. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final String seedFile;
	private JsonObject state;
	private HttpServer http;

	public BackendServer(String seedFile) throws IOException {
		this.seedFile = seedFile;
		reset();
		AccountEndpoints.register(this);
		FriendEndpoints.register(this);
		ProfileEndpoints.register(this);
		AdviceEndpoints.register(this);
		AppointmentEndpoints.register(this);
		ConsultEndpoints.register(this);
		MessageWorkEndpoints.register(this);
		CustomerEndpoints.register(this);
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer(args.length > 1 ? args[1] : DEFAULT_SEED);
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in at " + server.baseUrl());
	}

	/** Starts on the loopback address; port 0 takes a free one. */
	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public String baseUrl() {
		return "http://localhost:" + http.getAddress().getPort() + "/";
	}

	/** Drops all changes: the state is read again from the data file. */
	public synchronized void reset() throws IOException {
		state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		files.clear();
	}

	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	public JsonObject state() {
		return state;
	}

	/** A top-level list of the state, made empty if the data file has none. */
	public JsonArray table(String name) {
		if (!state.has(name)) {
			state.add(name, new JsonArray());
		}
		return state.getAsJsonArray(name);
	}

	/** The first row of a table whose fields equal the values (field, value, ...; compared as strings), or null. */
	public JsonObject find(String table, String... fieldValues) {
		for (JsonElement e : table(table)) {
			JsonObject row = e.getAsJsonObject();
			boolean match = true;
			for (int i = 0; i < fieldValues.length; i += 2) {
				JsonElement v = row.get(fieldValues[i]);
				match &= v != null && !v.isJsonNull() && v.getAsString().equals(fieldValues[i + 1]);
			}
			if (match) {
				return row;
			}
		}
		return null;
	}

	/** A field as a string; "" when it is missing or null. */
	public static String text(JsonObject row, String field) {
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	/** Page p (from 1; the first when p is not given) of size rows. */
	public static JsonArray page(List<? extends JsonElement> rows, String p, int size) {
		int from = (p == null ? 0 : Integer.parseInt(p) - 1) * size;
		JsonArray page = new JsonArray();
		for (JsonElement row : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
			page.add(row);
		}
		return page;
	}

	/** One more than the largest number in the field over the table. */
	public int nextId(String table, String field) {
		int max = 0;
		for (JsonElement e : table(table)) {
			JsonObject row = e.getAsJsonObject();
			if (row.has(field)) {
				max = Math.max(max, row.get(field).getAsInt());
			}
		}
		return max + 1;
	}

	public static JsonObject ok(String info, Object data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 1);
		answer.addProperty("info", info);
		// a JsonElement goes in as it is: toJsonTree would drop its null fields, which the app reads
		answer.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
		return answer;
	}

	public static JsonObject fail(String info) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 0);
		answer.addProperty("info", info);
		return answer;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] out;
		String type = "application/json; charset=UTF-8";
		int code = 200;
		try {
			if (path.startsWith("photo/") || path.startsWith("file/")) {
				out = files.get(path.substring(path.indexOf('/') + 1));
				type = "application/octet-stream";
				if (out == null) {
					code = 404;
					out = new byte[0];
				}
			} else {
				Endpoint endpoint = endpoints.get(path);
				if (endpoint == null) {
					code = 404;
					out = fail("no such call: " + path).toString().getBytes(StandardCharsets.UTF_8);
				} else {
					Map<String, String> params = params(ex);
					JsonObject answer;
					synchronized (this) {
						answer = endpoint.handle(params, this);
					}
					out = answer.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			code = 500;
			out = fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			split(query, true, params);
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0) {
			return params;
		}
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
		} else {
			// a form is URL-encoded; YzyHttpClient.post sends RequestParams.toString() as it is
			split(new String(body, StandardCharsets.UTF_8),
					type != null && type.startsWith("application/x-www-form-urlencoded"), params);
		}
		return params;
	}

	private static void split(String text, boolean encoded, Map<String, String> params)
			throws UnsupportedEncodingException {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = pair.substring(eq + 1);
			params.put(encoded ? URLDecoder.decode(key, "UTF-8") : key, encoded ? URLDecoder.decode(value, "UTF-8") : value);
		}
	}

	/** Text parts become parameters; a file part's parameter is the stored file's name. */
	private void multipart(byte[] body, String boundary, Map<String, String> params) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name == null) {
				continue;
			}
			if (fileName != null) {
				String stored = (files.size() + 1) + "_" + fileName;
				files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
				params.put(name, stored);
			} else {
				params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String name) {
		String key = " " + name + "=\"";
		int at = headers.indexOf(key);
		if (at < 0) {
			key = ";" + name + "=\"";
			at = headers.indexOf(key);
		}
		if (at < 0) {
			return null;
		}
		int start = at + key.length();
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
