/*
 * Stand-in for the Twitter API, which can't be reached here. It takes POST statuses/update.json
 * with its status parameter, keeps each status and answers it as the JSON status that twitter4j
 * reads. Start: java -cp target/classes:<twitter4j-core jar> standin.TwitterServer PORT, then give
 * the app -Dtwitter4j.restBaseURL=http://127.0.0.1:PORT/1.1/
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import twitter4j.JSONObject;

public class TwitterServer {

	public final List<String> statuses = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public TwitterServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String status = null;
				if (exchange.getRequestMethod().equals("POST")
						&& exchange.getRequestURI().getPath().endsWith("/statuses/update.json")) {
					String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
					for (String param : body.split("&")) {
						if (param.startsWith("status=")) {
							status = URLDecoder.decode(param.substring(7), "UTF-8");
						}
					}
				}
				String json;
				if (status == null) {
					json = "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist\"}]}";
				} else {
					statuses.add(status);
					json = "{\"id\":" + statuses.size() + ",\"text\":" + JSONObject.quote(status) + "}";
				}
				byte[] answer = json.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
				exchange.sendResponseHeaders(status == null ? 404 : 200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new TwitterServer(Integer.parseInt(args[0]));
	}
}
