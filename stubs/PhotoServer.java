// Stand-in for the photo service's logon and upload server (www.photo-logon.example and
// www.uploads.example): one HTTP server for both, sharing the sessions. The phone reaches it
// through its proxy setting (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so requests
// carry the whole URL and are answered by path.
// Arguments: the port, the users file (one name:password a line), the folder for uploads.

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PhotoServer {
	private static final String LATIN1 = "ISO-8859-1";
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static List<String> users;
	private static File uploads;

	public static void main(String[] args) throws Exception {
		users = Files.readAllLines(new File(args[1]).toPath());
		uploads = new File(args[2]);
		uploads.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/mobileservice/mobilelogon.php", PhotoServer::logon);
		server.createContext("/mobileservice/mobileuploadfile.php", PhotoServer::upload);
		server.start();
		System.out.println("Photo server on port " + args[0]);
	}

	private static void logon(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(read(exchange.getRequestBody()), LATIN1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), LATIN1));
			}
		}
		int userId = users.indexOf(form.get("username") + ":" + form.get("password")) + 1;
		if (userId == 0) {
			reply(exchange, "<result>FALSE</result>");
			return;
		}
		byte[] random = new byte[16];
		new SecureRandom().nextBytes(random);
		String sid = new BigInteger(1, random).toString(16);
		synchronized (sessions) {
			sessions.put(sid, form.get("username"));
		}
		reply(exchange, "<result>TRUE</result><userid>" + userId + "</userid><sid>" + sid + "</sid>");
	}

	private static void upload(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String user;
		synchronized (sessions) {
			user = query == null ? null : sessions.get(query.replaceFirst("^PHPSESSID=", ""));
		}
		if (user == null) {
			reply(exchange, "<result>FALSE</result>");
			return;
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String fileName = "upload";
		byte[] file = new byte[0];
		StringBuilder fields = new StringBuilder("user=" + user + "\n");
		for (String part : new String(read(exchange.getRequestBody()), LATIN1).split(Pattern.quote(boundary))) {
			if (part.startsWith("--")) {
				break; // the closing boundary: what follows is no part of the form
			}
			int headerEnd = part.indexOf("\r\n\r\n");
			String header = headerEnd < 0 ? "" : part.substring(0, headerEnd);
			String name = parameter(header, "name");
			if (name == null) {
				continue;
			}
			String content = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
			if (name.equals("uploadedfile")) {
				fileName = parameter(header, "filename");
				file = content.getBytes(LATIN1);
			} else {
				fields.append(name).append('=').append(content).append('\n');
			}
		}
		synchronized (sessions) {
			int number = 1;
			while (new File(uploads, number + "-" + fileName).exists()) {
				number++;
			}
			try (OutputStream out = new FileOutputStream(new File(uploads, number + "-" + fileName))) {
				out.write(file);
			}
			try (OutputStream out = new FileOutputStream(new File(uploads, number + "-" + fileName + ".txt"))) {
				out.write(fields.toString().getBytes(LATIN1));
			}
		}
		reply(exchange, "<result>TRUE</result>");
	}

	/** The value of name="..." in a part's header, or null */
	private static String parameter(String header, String name) {
		Matcher m = Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(header);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private static void reply(HttpExchange exchange, String elements) throws IOException {
		byte[] body = ("<?xml version=\"1.0\"?><response>" + elements + "</response>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
