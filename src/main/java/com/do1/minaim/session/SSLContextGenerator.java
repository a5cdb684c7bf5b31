package com.do1.minaim.session;

import android.content.Context;

import javax.net.ssl.SSLContext;

/**
 * The TLS context of the chat link, used once the server asks for TLS (useSsl in the REG reply):
 * the platform's trusted certificates.
 */
public class SSLContextGenerator {

	public static SSLContext getSslContext1(Context context) throws Exception {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// Null managers and random select the platform's default key managers, trusted
		// certificates and random source.
		sslContext.init(null, null, null);
		return sslContext;
	}
}
