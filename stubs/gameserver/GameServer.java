// Stand-in for the game's server, which can't be had: a small server on the JDK's own HTTP server
// that takes the form posts the app sends and answers in the XML elements that the app reads.
// Run it with: java stubs/gameserver/GameServer.java [port] [published launch file]
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GameServer {

	private final HttpServer http;
	private final Path published;
	// registered users by IMEI: { name, birth date as the app sends it, "yyyy-M-d" }
	private final Map<String, String[]> users = new LinkedHashMap<>();
	private final Random random = new Random();

	public GameServer(int port, Path published) throws IOException {
		this.published = published;
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/launch", handler(this::launch));
		http.createContext("/user_day", handler(this::userDay));
		http.createContext("/save_user", handler(this::saveUser));
		// where the app's crash handler posts, once its host name points at this machine
		http.createContext("/apps_versions_info/wwe_handler.ashx", handler(this::crash));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		Path file = Paths.get(args.length > 1 ? args[1] : "stubs/gameserver/launch.xml");
		new GameServer(port, file).start();
		System.out.println("game server stand-in on http://localhost:" + port + "/, publishing " + file);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	interface Answer {
		String answer(Map<String, String> form) throws Exception;
	}

	private HttpHandler handler(Answer answer) {
		return exchange -> {
			byte[] body;
			int status = 200;
			try {
				body = answer.answer(form(exchange)).getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				status = 500;
				body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		};
	}

	// the query's fields and the posted form's, as the app's client encodes them
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream posted = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(posted);
		String query = exchange.getRequestURI().getRawQuery();
		String all = (query == null ? "" : query + "&") + posted.toString(StandardCharsets.ISO_8859_1);
		Map<String, String> form = new HashMap<>();
		for (String pair : all.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			form.put(URLDecoder.decode(name, StandardCharsets.ISO_8859_1),
					eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
		}
		return form;
	}

	// the published file, with <ans> in each is_update: y while its app_vcode is above the posted vcode
	private String launch(Map<String, String> form) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(published.toFile());
		int vcode = Integer.parseInt(form.get("vcode"));
		NodeList updates = doc.getElementsByTagName("is_update");
		for (int i = 0; i < updates.getLength(); i++) {
			Element update = (Element) updates.item(i);
			String offered = update.getElementsByTagName("app_vcode").item(0).getTextContent().trim();
			Element ans = doc.createElement("ans");
			ans.setTextContent(Integer.parseInt(offered) > vcode ? "y" : "n");
			update.appendChild(ans);
		}
		StringWriter xml = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));
		return xml.toString();
	}

	private String saveUser(Map<String, String> form) {
		String name = form.get("uname"), bdate = form.get("bdate");
		if (name == null || name.trim().isEmpty() || bdate == null || bdate.trim().isEmpty())
			return "<response><status>incomplete</status></response>";
		synchronized (users) {
			users.put(form.get("IMEI"), new String[] { name.trim(), bdate.trim() });
		}
		return "<response><status>save</status></response>";
	}

	// a fighter of the day picked at random from the users, and those whose birthday is today
	private String userDay(Map<String, String> form) {
		List<String[]> all;
		synchronized (users) {
			all = new ArrayList<>(users.values());
		}
		String fighter = all.isEmpty() ? "" : all.get(random.nextInt(all.size()))[0];
		LocalDate today = LocalDate.now();
		List<String> birthdays = new ArrayList<>();
		for (String[] user : all) {
			String[] ymd = user[1].split("-");
			if (ymd.length == 3 && Integer.parseInt(ymd[1]) == today.getMonthValue()
					&& Integer.parseInt(ymd[2]) == today.getDayOfMonth())
				birthdays.add(user[0]);
		}
		return "<home><uday><uname>" + escape(fighter) + "</uname></uday><bdays><list>"
				+ escape(String.join(", ", birthdays)) + "</list></bdays></home>";
	}

	private String crash(Map<String, String> form) {
		System.out.println("crash report (" + form.get("code") + ")\n" + form.get("app_detail") + "\n"
				+ form.get("stack_trace"));
		return "<response><status>ok</status></response>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
