// Stand-in for the Facebook Android SDK: the session. It signs in by asking the server for a token
// (no login activity), and makes the HTTP calls for AsyncFacebookRunner.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import org.json.JSONObject;

/**
 * Imitates the SDK session, but authorize takes its token straight from the server's
 * oauth/access_token answer instead of showing a login dialog; request, shared with
 * AsyncFacebookRunner, makes the HTTP calls.
 */
public class Facebook {
	private final String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || mAccessExpires > System.currentTimeMillis());
	}

	public String getAccessToken() { return mAccessToken; }
	public void setAccessToken(String token) { mAccessToken = token; }
	public long getAccessExpires() { return mAccessExpires; }
	public void setAccessExpires(long time) { mAccessExpires = time; }

	/**
	 * The activity is never used and listener.onCancel is never called here, since no dialog is
	 * shown.
	 */
	public void authorize(Activity activity, final String[] permissions, final DialogListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				Runnable result;
				try {
					StringBuilder scope = new StringBuilder();
					for (int i = 0; permissions != null && i < permissions.length; i++)
						scope.append(i > 0 ? "," : "").append(permissions[i]);
					Bundle params = new Bundle();
					params.putString("client_id", mAppId);
					params.putString("scope", scope.toString());
					final Bundle values = new Bundle();
					for (String pair : request("oauth/access_token", params, "GET").trim().split("&")) {
						int eq = pair.indexOf('=');
						if (eq > 0) values.putString(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
					final String token = values.getString("access_token");
					if (token == null) throw new FacebookError("no access_token in answer");
					final String expires = values.getString("expires", "0");
					result = new Runnable() {
						public void run() {
							long secs = Long.parseLong(expires);
							setAccessToken(token);
							setAccessExpires(secs == 0 ? 0 : System.currentTimeMillis() + secs * 1000);
							Bundle out = new Bundle();
							out.putString("access_token", token);
							out.putString("expires_in", expires);
							listener.onComplete(out);
						}
					};
				} catch (final IOException e) {
					result = new Runnable() { public void run() { listener.onError(new DialogError(e.getMessage())); } };
				} catch (final FacebookError e) {
					result = new Runnable() { public void run() { listener.onFacebookError(e); } };
				}
				main.post(result);
			}
		}.start();
	}

	/**
	 * Empty in this stub, since there is no login activity to return a result; the SDK finishes
	 * single sign-on in this method.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/** Makes the call; a null path with a "method" parameter is a REST call (multipart POST). */
	String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		if (params == null) params = new Bundle();
		HttpURLConnection c;
		if (graphPath == null) {
			String boundary = "----stand-in-" + System.nanoTime();
			c = (HttpURLConnection) new URL("https://api.facebook.com/restserver.php").openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = c.getOutputStream();
			if (mAccessToken != null) part(out, boundary, "access_token", mAccessToken);
			part(out, boundary, "format", "json");
			for (String key : params.keySet()) part(out, boundary, key, params.get(key));
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
		} else {
			StringBuilder q = new StringBuilder();
			if (mAccessToken != null) q.append("&access_token=").append(URLEncoder.encode(mAccessToken, "UTF-8"));
			for (String key : params.keySet())
				if (params.get(key) instanceof String)
					q.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(params.getString(key), "UTF-8"));
			String url = "https://graph.facebook.com/" + graphPath.replaceFirst("^/", "");
			c = (HttpURLConnection) new URL(q.length() == 0 ? url : url + "?" + q.substring(1)).openConnection();
			c.setRequestMethod(httpMethod == null ? "GET" : httpMethod);
		}
		int code = c.getResponseCode();
		InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; in != null && (n = in.read(buf)) > 0;) body.write(buf, 0, n);
		if (in != null) in.close();
		String text = body.toString("UTF-8");
		// Unlike the SDK, whose request returns an error answer as the body, an HTTP status of 400
		// or more throws FacebookError here.
		if (code >= 400) {
			String msg = errorOf(text);
			throw new FacebookError(msg != null ? msg : "HTTP " + code + ": " + text);
		}
		return text;
	}

	private static void part(OutputStream out, String boundary, String name, Object value) throws IOException {
		if (!(value instanceof String) && !(value instanceof byte[])) return;
		boolean file = value instanceof byte[];
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
				+ (file ? "; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream" : "") + "\r\n\r\n").getBytes("UTF-8"));
		out.write(file ? (byte[]) value : ((String) value).getBytes("UTF-8"));
		out.write("\r\n".getBytes("UTF-8"));
	}

	/** The error message of a JSON answer with an "error" or "error_code" member, else null. */
	static String errorOf(String body) {
		try {
			JSONObject json = new JSONObject(body), error = json.optJSONObject("error");
			if (error != null) return error.optString("message", error.toString());
			if (json.has("error") || json.has("error_code")) return json.optString("error_msg", json.optString("error", "error " + json.opt("error_code")));
		} catch (Exception e) {
		}
		return null;
	}

	public static interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}
}
