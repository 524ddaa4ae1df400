/*
 * Broadcasts the end of a Facebook sign-in: onLoginSuccess and onLoginError call every registered
 * auth listener in the order they were added.
 */
package com.sytevo.kissogram;

import java.util.LinkedList;

/**
 * Tells the registered listeners how a Facebook sign-in ended.
 */
public class SessionEvents {
	/**
	 * Static lists live as long as the process. Nothing removes an entry, and a listener added
	 * twice hears each event twice.
	 */
	private static LinkedList<AuthListener> sAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> sLogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		sAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		sLogoutListeners.add(listener);
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : sAuthListeners) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : sAuthListeners) {
			listener.onAuthFail(error);
		}
	}

	public static interface AuthListener {
		public void onAuthSucceed();

		public void onAuthFail(String error);
	}

	public static interface LogoutListener {
		public void onLogoutBegin();

		public void onLogoutFinish();
	}
}
