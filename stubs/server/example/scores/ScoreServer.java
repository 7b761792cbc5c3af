/*
 * Stand-in for the game's score server, which can't be had here. A small HTTP server on this
 * machine's loopback that answers the pages the game posts to, from what it was sent, kept in
 * memory: players with their number per name, friends, each player's best score per mode, ranks.
 * Used by the tests and the start only; it is not built into the game.
 */
package example.scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreServer {

	private static class Player {
		int id;
		String pseudo;
		int number;
		Map<Integer, Integer> best = new HashMap<Integer, Integer>();
		Set<Integer> friends = new LinkedHashSet<Integer>();
	}

	private final HttpServer http;
	private final List<Player> players = new ArrayList<Player>();

	/** Starts the server on a free loopback port. */
	public ScoreServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** The base address of the pages, for the game's scores.server setting. */
	public String address() {
		return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String field : body.split("&")) {
			String[] pair = field.split("=", 2);
			if (pair.length == 2)
				form.put(URLDecoder.decode(pair[0], "ISO-8859-1"), URLDecoder.decode(pair[1], "ISO-8859-1"));
		}
		String page = exchange.getRequestURI().getPath().substring(1);
		int status = 200;
		String answer;
		try {
			answer = answer(page, form);
		} catch (RuntimeException | JSONException e) {
			status = 400;
			answer = String.valueOf(e);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.ISO_8859_1);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized String answer(String page, Map<String, String> form) throws JSONException {
		Player me = player(form.get("id_user"));
		switch (page) {
		case "enterpseudo.php":
			me = new Player();
			me.id = players.size() + 1;
			rename(me, form.get("pseudo"));
			players.add(me);
			return new JSONArray().put(new JSONObject().put("id", me.id).put("numPseudo", me.number)).toString();
		case "updatepseudo.php":
			rename(me, form.get("pseudo"));
			return String.valueOf(me.number);
		case "addfriend.php":
			for (Player friend : players)
				if (friend.pseudo.equalsIgnoreCase(form.get("pseudo")) && form.get("numpseudo").equals(String.valueOf(friend.number)))
					return me.friends.add(friend.id) ? String.valueOf(friend.id) : "-1";
			return "0";
		case "deletefriend.php":
			me.friends.remove(Integer.valueOf(form.get("id_friend")));
			return "1";
		case "friendscore.php":
			List<JSONObject> friendScores = new ArrayList<JSONObject>();
			for (int id : me.friends)
				for (Map.Entry<Integer, Integer> best : players.get(id - 1).best.entrySet())
					friendScores.add(new JSONObject().put("id_user", id).put("pseudo", players.get(id - 1).pseudo)
							.put("score", best.getValue()).put("game_type", best.getKey()));
			return bestFirst(friendScores);
		case "worldscore.php":
			int gameType = Integer.parseInt(form.get("game_type"));
			List<JSONObject> worldScores = new ArrayList<JSONObject>();
			for (Player player : players)
				if (player.best.containsKey(gameType))
					worldScores.add(new JSONObject().put("pseudo", player.pseudo).put("score", player.best.get(gameType)));
			return bestFirst(worldScores);
		case "findme.php":
			int mine = me == null ? -1 : me.best.getOrDefault(Integer.valueOf(form.get("game_type")), -1);
			int rank = 1;
			for (Player player : players)
				if (player.best.getOrDefault(Integer.valueOf(form.get("game_type")), -1) > mine)
					rank++;
			return String.valueOf(rank);
		case "newhighscore.php":
			me.best.merge(Integer.valueOf(form.get("game_type")), Integer.valueOf(form.get("score")), Math::max);
			return "1";
		default:
			throw new IllegalArgumentException("no page " + page);
		}
	}

	private Player player(String id) {
		int index = id == null ? 0 : Integer.parseInt(id);
		return index > 0 && index <= players.size() ? players.get(index - 1) : null;
	}

	/** Gives the player the next free number under the new name. */
	private void rename(Player me, String pseudo) {
		int number = 0;
		for (Player player : players)
			if (player != me && player.pseudo.equalsIgnoreCase(pseudo))
				number = Math.max(number, player.number);
		me.pseudo = pseudo;
		me.number = number + 1;
	}

	private static String bestFirst(List<JSONObject> scores) {
		scores.sort((a, b) -> b.optInt("score") - a.optInt("score"));
		return new JSONArray(scores).toString();
	}
}
