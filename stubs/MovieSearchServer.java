/*
 * Stand-in for the remote movie search server that PeldaFen asks for movie data; it is
 * not part of PeldaFen. It answers on this machine only (loopback), from the movies
 * listed in stubs/movies.tsv. Start it from the project folder:
 *   java stubs/MovieSearchServer.java [port]
 * and PeldaFen with -Dpeldafen.server=http://localhost:<port>/?q=
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Locale;

import com.sun.net.httpserver.HttpServer;

/**
 * Answers GET /?q=<words>* with every movie whose title holds each query word, the
 * last one as a prefix, ignoring case.
 */
public final class MovieSearchServer {

	/** The show fields of a hit, in the order of the columns of the data file. */
	private static final String[] FIELDS = {"title", "year", "director", "rating", "duration"};

	private MovieSearchServer() {
	}

	public static void main(String[] args) throws IOException {
		int port = 9999;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		}
		start(port, Path.of("stubs", "movies.tsv"));
		System.out.println("Movie search server stand-in at http://localhost:" + port + "/?q=");
	}

	/**
	 * Starts the server on the loopback port with the movies of the data file.
	 * @param port
	 * 			port to listen on
	 * @param data
	 * 			tab-separated file: title, year, director, rating, duration, genres
	 * @return the running server
	 */
	public static HttpServer start(int port, Path data) throws IOException {
		final ArrayList<String[]> movies = new ArrayList<String[]>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				movies.add(line.split("\t"));
			}
		}
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String query = "";
			String rawQuery = exchange.getRequestURI().getRawQuery();
			if (rawQuery != null) {
				for (String parameter : rawQuery.split("&")) {
					if (parameter.startsWith("q=")) {
						query = URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8);
					}
				}
			}
			byte[] body = answer(movies, query).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/**
	 * Builds the XML answer: one hit for each movie that matches the query.
	 */
	private static String answer(ArrayList<String[]> movies, String query) {
		String[] words = query.replaceAll("\\*$", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n");
		for (String[] movie : movies) {
			if (matches(movie[0], words)) {
				StringBuilder fragment = new StringBuilder();
				for (int i = 0; i < FIELDS.length; i++) {
					fragment.append("<show field=\"" + FIELDS[i] + "\">" + movie[i] + "</show>");
				}
				for (String genre : movie[5].split(",")) {
					fragment.append("<genre field=\"genre\">" + genre + "</genre>");
				}
				xml.append("<hit><title>" + escape(fragment.toString()) + "</title></hit>\n");
			}
		}
		return xml.append("</result>\n").toString();
	}

	/**
	 * Tells whether each word stands in the title, the last word as the start of a title word.
	 */
	private static boolean matches(String title, String[] words) {
		String[] titleWords = title.toLowerCase(Locale.ROOT).split("[^\\p{Alnum}]+");
		for (int i = 0; i < words.length; i++) {
			boolean found = false;
			for (String titleWord : titleWords) {
				if (i == words.length - 1 ? titleWord.startsWith(words[i]) : titleWord.equals(words[i])) {
					found = true;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Escapes text for an XML element.
	 */
	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
