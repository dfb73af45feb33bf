// Stand-in for the city's service map (its unit search), which can't be reached here. It answers
// ?search=<words> with a JSON array of the places in places.tsv whose English name holds each word,
// case-insensitively. Run it alone with: java stubs/servicemap/ServiceMapServer.java PORT
package servicemap;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ServiceMapServer
{
	public static void main(String[] args) throws IOException
	{
		System.out.println("Service map stand-in on port " + start(Integer.parseInt(args[0])).getAddress().getPort());
	}

	public static HttpServer start(int port) throws IOException
	{
		List<String[]> places = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/servicemap/places.tsv"), StandardCharsets.UTF_8))
			places.add(line.split("\t", -1));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange ->
		{
			String search = "";
			for (String param : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&"))
				if (param.startsWith("search="))
					search = URLDecoder.decode(param.substring(7), "UTF-8").toLowerCase();
			StringBuilder json = new StringBuilder("[");
			for (String[] place : places)
			{
				if (!holdsEachWord(place[0].toLowerCase(), search))
					continue;
				json.append(json.length() > 1 ? ",{" : "{").append("\"name_en\":").append(quote(place[0]));
				json.append(",\"street_address_en\":").append(quote(place[1]));
				// A place without coordinates is sent without them, as the service does.
				if (!place[2].isEmpty())
					json.append(",\"latitude\":").append(place[2]).append(",\"longitude\":").append(place[3]);
				json.append('}');
			}
			byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static boolean holdsEachWord(String name, String search)
	{
		for (String word : search.split(" "))
			if (!name.contains(word))
				return false;
		return true;
	}

	private static String quote(String text)
	{
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
