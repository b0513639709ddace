// Stand-in for the station's send-message endpoint (BuildConfig.MESSAGE_ENDPOINT), which can't be had here.
// It takes the app's POST at the endpoint's path, answers 400 when name, email or message is missing or blank,
// and otherwise records the message: prints it and appends its form, as posted, as one line to a file.
// Run: java stubs/MessageEndpoint.java <port> [file, default messages.log]
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class MessageEndpoint {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path file = Path.of(args.length > 1 ? args[1] : "messages.log");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app-api/send-message.php", exchange -> {
            int code = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> form = new HashMap<>();
                for (String pair : body.split("&")) {
                    String[] parts = pair.split("=", 2);
                    form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                            parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
                }
                code = 400;
                if (!isBlank(form.get("name")) && !isBlank(form.get("email")) && !isBlank(form.get("message"))) {
                    System.out.println("Message from " + form.get("name") + " <" + form.get("email") + ">"
                            + " request: " + form.getOrDefault("request", "") + " message: " + form.get("message"));
                    Files.writeString(file, body + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    code = 200;
                }
            }
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Listening on http://127.0.0.1:" + port + "/app-api/send-message.php, recording to " + file);
    }

    private static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }
}
