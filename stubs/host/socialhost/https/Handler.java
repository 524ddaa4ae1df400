// Stand-in for the real HTTPS transport in tests: sends the social hosts' https addresses over plain
// http (so the http.proxy* properties route them to SocialServer); any other host is unreachable.
package socialhost.https;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class Handler extends URLStreamHandler {
	public static final List<String> HOSTS = Arrays.asList("graph.facebook.com", "api.facebook.com", "api.twitter.com", "twitpic.com");

	protected URLConnection openConnection(URL url) throws IOException {
		return open(url);
	}

	protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
		return open(url);
	}

	protected int getDefaultPort() {
		return 443;
	}

	private static URLConnection open(URL url) throws IOException {
		if (!HOSTS.contains(url.getHost().toLowerCase())) throw new UnknownHostException(url.getHost());
		return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
	}
}
