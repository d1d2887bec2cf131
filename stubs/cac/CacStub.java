/*
 * Stand-in for the CAC, the authorization-count service, which can't be had here.
 * It takes each deduction, prints one line of what it received, and answers as unpaid (402).
 * Start: java stubs/cac/CacStub.java PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CacStub {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("received " + exchange.getRequestURI().getPath()
                    + " app-token=" + exchange.getRequestHeaders().getFirst("app-token") + " " + body);
            byte[] answer = "{\"paid\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(402, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("CAC stand-in listening on port " + args[0]);
    }
}
