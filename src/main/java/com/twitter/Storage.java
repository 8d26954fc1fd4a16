/*
 * Holds one shared TwitterUtils instance in a public static field.
 */
package com.twitter;

public class Storage {
	public static TwitterUtils twitterutils;
}
