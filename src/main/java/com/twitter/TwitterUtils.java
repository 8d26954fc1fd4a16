/*
 * Reads an OAuth token and secret from the default shared preferences, builds a twitter4j client
 * with them, and uses it to check the login or post a status update. It can also delete the stored
 * pair. Only the instance sendTweet moves work off the calling thread, and it reports the result
 * by toast.
 */
package com.twitter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;

public class TwitterUtils {
	private Activity activity;
	private SharedPreferences prefs;

    public TwitterUtils(Activity activity) {
    	this.activity = activity;

		prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
    }

    public boolean isAuthenticated() {

        // Missing keys fall back to empty strings rather than null.
        String token = prefs.getString("oauth_token", "");
        String secret = prefs.getString("oauth_token_secret", "");

        AccessToken a = new AccessToken(token, secret);

        Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_CONSUMER_KEY",
				"YOUR_CONSUMER_SECRET");
               
        twitter.setOAuthAccessToken(a);
        boolean authenticated = true;
        try {
		    // This call serves only as a credential check. Any TwitterException, whether from bad
		    // credentials or a network failure, yields false.
		    twitter.getAccountSettings();
		    // The flag is set only on success. Failure leaves it unchanged, and only
		    // clearCredentials resets it.
		    Constants.logged_in = true;
		} catch(TwitterException e) {
			authenticated = false;
		}
    
        return authenticated;
        
    }
    
	/**
	 * Every failure, including a rejected updateStatus, is thrown to the caller.
	 */
	public static void sendTweet(SharedPreferences prefs, String msg) throws Exception {
	    String token = prefs.getString("oauth_token", "");
	    String secret = prefs.getString("oauth_token_secret", "");
	    
	    // Create the twitter access token from the credentials we got previously
	    AccessToken at = new AccessToken(token, secret);
	    
	    Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_CONSUMER_KEY",
				"YOUR_CONSUMER_SECRET");
	    twitter.setOAuthAccessToken(at);
	 
	    twitter.updateStatus(msg);  
	}
	
	public void clearCredentials() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove("oauth_token");
		edit.remove("oauth_token_secret");
		
		// commit writes synchronously, so a following isAuthenticated call reads empty strings.
		edit.commit();
		Constants.logged_in = false;
	}
	
	/**
	 * Runs on a new thread; a toast tells whether the post went out.
	 */
	public void sendTweet(final String title) {
		// Each call starts its own thread, with no queue or limit.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					TwitterUtils.sendTweet(prefs, title);
					// Toasts must be shown from the UI thread
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "Job shared on Twitter!", Toast.LENGTH_SHORT).show();
						}
					});
				} catch (Exception ex) {
					// Any exception ends in this toast, and the error itself is not reported
					// further.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "Job not shared on Twitter!", Toast.LENGTH_SHORT).show();
						}
					});
				}

			}
		};
		thread.start();
	}
	
}
