/*
 * Singleton HostnameVerifier that hands every check to App.verifyHostname; App.onCreate installs
 * it on the shared OkHttp client.
 */
package com.fendatix.didibaba.app;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AppHostnameVerifier implements HostnameVerifier {

	private  static  final AppHostnameVerifier INSTANCE = new AppHostnameVerifier();

	private AppHostnameVerifier() {
	}

	public static HostnameVerifier getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean verify(String s, SSLSession sslSession) {
		return App.verifyHostname(s, sslSession);
	}
}
