// Stand-in for graph.facebook.com, api.facebook.com, api.twitter.com and twitpic.com in tests: an
// HTTP proxy on 127.0.0.1 that answers from a JSON data file and from what clients send.
package socialhost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import socialhost.https.Handler;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocialServer {
	private static final String L1 = "ISO-8859-1", JSON = "application/json";
	private final HttpServer mServer;
	private final ExecutorService mPool = Executors.newCachedThreadPool();
	private final JsonObject mFb, mTw;
	private final File mOut;
	/** Issued token -> kind: "fb", "twreq" (request token) or "twacc" (access token). */
	private final Map<String, String> mTokens = Collections.synchronizedMap(new HashMap<String, String>());
	private final SecureRandom mRandom = new SecureRandom();
	private static int sPort = 0;

	private SocialServer(File data, File outDir) throws IOException {
		Reader in = new FileReader(data);
		try {
			JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
			mFb = root.getAsJsonObject("facebook");
			mTw = root.getAsJsonObject("twitter");
		} finally {
			in.close();
		}
		mOut = outDir;
		mOut.mkdirs();
		// A restart takes the port of the server before it: clients such as twitter4j keep the proxy
		// address they first read.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", sPort), 0);
		sPort = mServer.getAddress().getPort();
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					dispatch(ex);
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(ex, 500, "text/plain", String.valueOf(e));
				} finally {
					ex.close();
				}
			}
		});
		mServer.setExecutor(mPool);
	}

	public static SocialServer start(File data, File outDir) throws IOException {
		SocialServer s = new SocialServer(data, outDir);
		s.mServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.mServer.getAddress().getPort()));
		return s;
	}

	public void stop() {
		mServer.stop(0);
		mPool.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void dispatch(HttpExchange ex) throws IOException {
		String host = ex.getRequestURI().getHost(), path = ex.getRequestURI().getPath();
		if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
		if (!Handler.HOSTS.contains(host)) {
			send(ex, 502, "text/plain", "unreachable host " + host);
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		readParams(ex, p, files);
		// Requests are told apart by the oauth_token in the Authorization header alone; no OAuth
		// signature, nonce or timestamp is checked, while the real Twitter API rejects a request
		// whose signature does not verify.
		String where = host + path, token = oauthToken(ex.getRequestHeaders().getFirst("Authorization"));
		JsonObject o = new JsonObject(), twUser = mTw.getAsJsonObject("user");
		if (where.equals("graph.facebook.com/oauth/access_token")) {
			// Any request here gets a Facebook token; the real Graph API endpoint issues one only
			// for a valid client id, secret and code.
			send(ex, 200, "text/plain", "access_token=" + issue("fb") + "&expires=3600");
		} else if (where.equals("graph.facebook.com/me/friends") || where.equals("api.facebook.com/restserver.php")) {
			byte[] picture = files.get("picture");
			if (!"fb".equals(mTokens.get(p.get("access_token")))) {
				send(ex, 400, JSON, "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Invalid OAuth access token.\"}}");
			} else if (path.equals("/me/friends")) {
				o.add("data", mFb.get("friends"));
				send(ex, 200, JSON, o.toString());
			} else if (!"photos.upload".equals(p.get("method")) || picture == null) {
				send(ex, 400, JSON, "{\"error_code\":100,\"error_msg\":\"expected photos.upload with a picture\"}");
			} else {
				String target = p.get("target_id"), owner = mFb.getAsJsonObject("user").get("id").getAsString();
				write("facebook-" + target + ".png", picture, false);
				System.out.println("facebook: photo for " + target + " (" + picture.length + " bytes), caption: " + p.get("caption"));
				o.addProperty("pid", owner + "_" + Math.abs(mRandom.nextInt()));
				o.addProperty("owner", owner);
				o.addProperty("target_id", target);
				o.addProperty("caption", p.get("caption"));
				o.addProperty("created", System.currentTimeMillis() / 1000);
				send(ex, 200, JSON, o.toString());
			}
		} else if (where.equals("api.twitter.com/oauth/request_token")) {
			send(ex, 200, "text/plain", "oauth_token=" + issue("twreq") + "&oauth_token_secret=" + token() + "&oauth_callback_confirmed=true");
		} else if (where.equals("api.twitter.com/oauth/access_token") && "twreq".equals(mTokens.remove(token))) {
			send(ex, 200, "text/plain", "oauth_token=" + issue("twacc") + "&oauth_token_secret=" + token()
					+ "&user_id=" + twUser.get("id").getAsString() + "&screen_name=" + twUser.get("screen_name").getAsString());
		} else if (host.equals("api.twitter.com") && !"twacc".equals(mTokens.get(token))) {
			send(ex, 401, JSON, "{\"error\":\"Could not authenticate you.\",\"request\":\"" + path + "\"}");
		} else if (where.equals("api.twitter.com/1/statuses/followers.json")) {
			JsonArray users = new JsonArray();
			for (JsonElement f : mTw.getAsJsonArray("followers")) users.add(user(f.getAsJsonObject()));
			o.add("users", users);
			// All followers come back in one page with cursor 0; the real endpoint splits long
			// lists across cursors.
			o.addProperty("next_cursor", 0);
			o.addProperty("previous_cursor", 0);
			send(ex, 200, JSON, o.toString());
		} else if (where.equals("api.twitter.com/1/statuses/update.json") && p.get("status") != null) {
			String text = p.get("status");
			write("tweets.txt", (text + "\n").getBytes("UTF-8"), true);
			System.out.println("twitter: status: " + text);
			o.addProperty("id", System.currentTimeMillis() * 1000 + mRandom.nextInt(1000));
			o.addProperty("text", text);
			o.addProperty("created_at", date());
			o.addProperty("source", "web");
			o.add("user", user(twUser));
			send(ex, 200, JSON, o.toString());
		} else if (where.equals("twitpic.com/api/2/upload.json")) {
			byte[] media = files.get("media");
			String key = p.get("key"), name = p.get("media.filename");
			if (!"twacc".equals(mTokens.get(oauthToken(ex.getRequestHeaders().getFirst("X-Verify-Credentials-Authorization"))))
					|| key == null || key.length() == 0 || media == null) {
				send(ex, 401, JSON, "{\"errors\":[{\"code\":401,\"message\":\"Could not authenticate you\"}]}");
				return;
			}
			String id = Long.toString(Math.abs(mRandom.nextLong() % 2176782336L), 36);
			String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1) : "png";
			write("twitpic-" + id + "." + ext, media, false);
			System.out.println("twitpic: " + id + " (" + media.length + " bytes), message: " + p.get("message"));
			o.addProperty("id", id);
			o.addProperty("text", p.get("message"));
			o.addProperty("url", "http://twitpic.com/" + id);
			o.addProperty("size", media.length);
			o.addProperty("type", ext);
			o.addProperty("timestamp", date());
			o.addProperty("user_id", twUser.get("id").getAsLong());
			o.addProperty("screen_name", twUser.get("screen_name").getAsString());
			send(ex, 200, JSON, o.toString());
		} else send(ex, 404, "text/plain", "no " + where);
	}

	/** Query, form and multipart parameters; a file part's bytes go to files, its file name to p[name + ".filename"]. */
	private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		String body = buf.toString(L1), type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		form(ex.getRequestURI().getRawQuery(), p);
		if (type.startsWith("application/x-www-form-urlencoded")) form(body, p);
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!type.startsWith("multipart/") || !m.find()) return;
		for (String part : body.split("--" + Pattern.quote(m.group(1)))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split), value = part.substring(split + 4).replaceFirst("\r\n$", "");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!name.find()) continue;
			if (file.find()) {
				files.put(name.group(1), value.getBytes(L1));
				p.put(name.group(1) + ".filename", file.group(1));
			} else p.put(name.group(1), new String(value.getBytes(L1), "UTF-8"));
		}
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static String oauthToken(String header) throws IOException {
		Matcher m = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(String.valueOf(header));
		return m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : null;
	}

	private String token() {
		return new java.math.BigInteger(130, mRandom).toString(36);
	}

	private String issue(String kind) {
		String t = token();
		mTokens.put(t, kind);
		return t;
	}

	/** A copy of a data file user with the fields twitter4j's user parser reads. */
	private static JsonObject user(JsonObject data) {
		JsonObject u = data.deepCopy();
		String[] fields = { "location", "", "description", "", "url", "", "profile_image_url", "http://twitter.com/images/default_profile.png",
				"created_at", date(), "time_zone", "UTC", "lang", "en" };
		for (int i = 0; i < fields.length; i += 2)
			if (!u.has(fields[i])) u.addProperty(fields[i], fields[i + 1]);
		if (!u.has("protected")) u.addProperty("protected", false);
		for (String n : new String[] { "followers_count", "friends_count", "statuses_count", "favourites_count", "utc_offset" })
			if (!u.has(n)) u.addProperty(n, 0);
		return u;
	}

	private static String date() {
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	private void write(String name, byte[] data, boolean append) throws IOException {
		OutputStream out = new FileOutputStream(new File(mOut, name), append);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] b = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}
}
