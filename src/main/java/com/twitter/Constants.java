/*
 * Holds the static Twitter sign-in flag, set once an access token is stored.
 */
package com.twitter;

public class Constants {
	/**
	 * Set once Twitter has accepted the stored access token, cleared when it is removed.
	 */
	public static boolean logged_in = false;
}
