// Stand-in for the game-centre server: takes a posted score (form field "score") and answers 200
// for a whole number, 400 otherwise. Run on its own with: java ... GameCenterServer PORT
package com.doodlemobile.gamecenter.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GameCenterServer {
	/** Scores taken so far, in order. */
	public static final List<Integer> scores = new ArrayList<Integer>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			int status = 400;
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2 && kv[0].equals("score")) {
					try {
						scores.add(Integer.parseInt(URLDecoder.decode(kv[1], StandardCharsets.UTF_8)));
						status = 200;
					} catch (NumberFormatException e) {
						status = 400;
					}
				}
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("game-centre server on 127.0.0.1:" + args[0]);
	}
}
