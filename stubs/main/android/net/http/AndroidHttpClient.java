package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * Stand-in for Android's AndroidHttpClient, which the host's android-all 15 no longer holds:
 * Apache's DefaultHttpClient with the given user agent, whose close() shuts its connections down.
 */
public final class AndroidHttpClient extends DefaultHttpClient {

	/**
	 * Unlike Android's AndroidHttpClient, this newInstance sets only the user agent, with no
	 * timeouts and no redirect setting.
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		final AndroidHttpClient client = new AndroidHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
