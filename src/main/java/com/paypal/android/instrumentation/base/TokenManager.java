package com.paypal.android.instrumentation.base;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * 
 * The following APIs allow you to access the current session token, access
 * token, and refresh token.
 */
public class TokenManager {

	private static final String LOG_TAG = "TokenManager";
	/**
	 * Tokens start as "", which the is*Unset checks report as unset.
	 */
	private static String m_session_token = "";
	private static String m_access_token = "";
	private static String m_refresh_token = "";

	/**
	 * A token is marked expired by replacing it with this string, so a real token equal to
	 * "expired" would also read as expired.
	 */
	public static final String EXPIRED_TOKEN = "expired";

	/**
	 * Entries are added only by setToken, and clearAllTokens leaves this list as it is.
	 */
	private static List<SessionTokenHistory> sessionTokenHistory = new ArrayList<SessionTokenHistory>();

	private TokenManager() {
	}

	/**
	 * The current session token. This value defaults to an empty string.
	 * 
	 * @return Session token.
	 */
	public static String getSessionToken() {
		return m_session_token;
	}

	/**
	 * This property indicates that a session token is not set.
	 * 
	 * @return Session Token is unset.
	 */
	public static boolean isSessionTokenUnset() {
		return m_session_token.equals("");
	}

	/**
	 * This property indicates that the session token has expired.
	 * 
	 * @return Session Token is expired.
	 */
	public static boolean isSessionTokenExpired() {
		return m_session_token.equals(EXPIRED_TOKEN);
	}

	/**
	 * Marks the session token as expired.
	 */
	public static void setSessionTokenExpired() {
		m_session_token = EXPIRED_TOKEN;
	}

	/**
	 * This method will set the session token from the XML document passed in.
	 * 
	 * @param dataDoc
	 *            XML document that contains the session.
	 */
	public static void setSessionToken(Document dataDoc) {
		// Takes the text of the first SessionToken element. If the element is missing or has no
		// child node, this throws NullPointerException before setToken can check the value.
		setToken(dataDoc.getElementsByTagName("SessionToken").item(0)
				.getChildNodes().item(0).getNodeValue());
	}

	/**
	 * This method will set the session token to the value passed in.
	 * 
	 * @param sessionToken
	 *            Session token.
	 */
	public static void setSessionToken(String sessionToken) {
		setToken(sessionToken);
	}

	/**
	 * Stores a non-empty session token and records it in the history.
	 * 
	 * @param token
	 *            Session token.
	 */
	private static void setToken(String token) {
		// A null or empty value is logged and ignored, and the previous token stays. Use
		// clearAllTokens to reset it.
		if (token == null || token.length() == 0) {
			Logging.e(LOG_TAG,
					"Attempt to set session token to null or empty, ignored.");
			return;
		}
		m_session_token = token;
		// A history entry is recorded only after a token has been accepted.
		sessionTokenHistory.add(new SessionTokenHistory(
				SessionTokenHistory.TypeSessionTokenHistory.SessionToken, token));
	}

	/**
	 * This method provides access to the access token.
	 * 
	 * @return The current access token.
	 */
	public static String getAccessToken() {
		return m_access_token;
	}

	/**
	 * @param token
	 *            Access Token
	 */
	public static void setAccessToken(String token) {
		// Unlike setToken, this does no check. A null token makes isAccessTokenUnset and
		// isAccessTokenExpired throw.
		m_access_token = token;
	}

	/**
	 * This method provides access to see if the Access Token is unset or not.
	 * 
	 * @return True if the Access Token is unset, otherwise false.
	 */
	public static boolean isAccessTokenUnset() {
		return m_access_token.equals("");
	}

	/**
	 * This method provides access to see if the Access Token is expired or not.
	 * 
	 * @return True if the Access Token is expired, otherwise false.
	 */
	public static boolean isAccessTokenExpired() {
		return m_access_token.equals(EXPIRED_TOKEN);
	}

	public static void setAccessTokenExpired() {
		// The previous access token is discarded, not kept alongside the marker.
		m_access_token = EXPIRED_TOKEN;
	}

	/**
	 * This method provides access to set the refresh token.
	 * 
	 * @param refresh
	 *            refresh token
	 */
	public static void setRefreshToken(String refresh) {
		// No check is done here either. A null value makes the refresh token checks throw.
		m_refresh_token = refresh;
	}
	/**
	 * This method provides access to get the refresh token.
	 * @return the refresh token
	 */	
	public static String getRefreshToken() {
		return m_refresh_token;
	}
	/**
	 * This method provides access to see if the Refresh Token is unset or not.
	 * @return True if the Refresh Token is unset, otherwise false.
	 */
	public static boolean isRefreshTokenUnset() {
		return m_refresh_token.equals("");
	}
	/**
	 * This method provides access to see if the Refresh Token is expired or not.
	 * @return True if the Refresh Token is expired, otherwise false.
	 */
	public static boolean isRefreshTokenExpired() {
		return m_refresh_token.equals(EXPIRED_TOKEN);
	}
	
	public static void setRefrshTokenExpired() {
		m_refresh_token = EXPIRED_TOKEN;
	}

	/**
	 * Clears all tokens
	 */
	public static void clearAllTokens() {
		m_session_token = "";
		m_access_token = "";
		m_refresh_token = "";
	}

	/**
	 * Class to remember session tokens and access tokens
	 * 
	 */
	private static class SessionTokenHistory {

		public enum TypeSessionTokenHistory {
			Login, SessionToken
		}

		public TypeSessionTokenHistory tokenType;
		public String tokenValue;
		public long tokenTime;

		public SessionTokenHistory(TypeSessionTokenHistory tokenType,
				String tokenValue) {
			this.tokenType = tokenType;
			this.tokenValue = tokenValue;
			tokenTime = System.currentTimeMillis();
		}

		public String getTime() {
			// Whole seconds since the entry was created, rounded down by integer division. For
			// example, 2500 ms gives "2 sec ago".
			return Long
					.toString((System.currentTimeMillis() - tokenTime) / 1000)
					+ " sec ago";
		}
	}
}
