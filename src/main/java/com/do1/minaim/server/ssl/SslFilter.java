package com.do1.minaim.server.ssl;

import javax.net.ssl.SSLContext;

/**
 * The chat link's TLS filter: mina's SslFilter.
 */
public class SslFilter extends org.apache.mina.filter.ssl.SslFilter {

	/**
	 * All TLS behaviour is mina's; this only gives it the chat link's name.
	 */
	public SslFilter(SSLContext sslContext) {
		super(sslContext);
	}
}
