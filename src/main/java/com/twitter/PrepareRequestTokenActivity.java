/*
 * Keeps the Twitter client and request token in fields, because onNewIntent needs the same request
 * token that onCreate obtained. The screen has no layout of its own. It finishes when starting
 * sign-in fails, and after any matching callback, whether the exchange succeeds or not.
 */
package com.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;
import twitter4j.http.RequestToken;

/**
 * Twitter's OAuth sign-in: gets a request token and opens its authorization page in the browser.
 * Twitter calls back to CALLBACK_URL (this screen, singleTask in the manifest), and the verifier is
 * exchanged for an access token, which is stored where TwitterUtils reads it. Then the "tweet"
 * extra is posted and the screen closes.
 */
public class PrepareRequestTokenActivity extends Activity {

	static final String CALLBACK_URL = "x-oauthflow-twitter://callback";
	private static final String TAG = "PrepareRequestToken";

	private Twitter twitter;
	private RequestToken requestToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
		try {
			requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
			// Opens the authorization page in the browser. This activity stays alive to receive
			// the callback.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL())));
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// An intent that isn't the OAuth callback is ignored and leaves the screen open.
		if (uri == null || !uri.toString().startsWith(CALLBACK_URL)) {
			return;
		}
		try {
			// The verifier comes from the callback's query string.
			AccessToken accessToken = twitter.getOAuthAccessToken(requestToken,
					uri.getQueryParameter("oauth_verifier"));
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// commit writes the preferences synchronously, so the token is stored before sendTweet
			// reads prefs.
			prefs.edit().putString("oauth_token", accessToken.getToken())
					.putString("oauth_token_secret", accessToken.getTokenSecret()).commit();
			Constants.logged_in = true;
			// getIntent still returns the intent that launched this screen, because onNewIntent
			// doesn't replace it. The "tweet" extra from Manager.shareTw is therefore found there.
			TwitterUtils.sendTweet(prefs, getIntent().getStringExtra("tweet"));
			Toast.makeText(this, "Job shared on Twitter!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			Toast.makeText(this, "Job not shared on Twitter!", Toast.LENGTH_SHORT).show();
		}
		// Runs after success and failure alike.
		finish();
	}
}
