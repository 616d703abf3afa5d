/*
 * Stand-in for the SOAP process endpoint, which can't be had here: prints the SOAPAction header
 * and the body of each request and answers 202 Accepted. The port is its argument.
 */
package stubs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class SoapEndpoint {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("SOAPAction: " + exchange.getRequestHeaders().getFirst("SOAPAction"));
            System.out.println(body);
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
