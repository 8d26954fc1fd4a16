package twitter.t;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.PrepareRequestTokenActivity;

public class ActivitateaTa extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The static field keeps one instance, created when the screen starts and released when
        // it is destroyed.
        if (com.twitter.Storage.twitterutils==null)
        {
        	com.twitter.Storage.twitterutils = new com.twitter.TwitterUtils(this);
        }
        if (com.twitter.Storage.twitterutils!=null)
        {
	        if (!com.twitter.Storage.twitterutils.isAuthenticated()) {
				// Unauthenticated, the text goes to the token activity under the "tweet" extra
				// rather than being sent.
				Intent i = new Intent(this, PrepareRequestTokenActivity.class);
				i.putExtra("tweet", "ce vreau eu sa postez9");
				startActivity(i);
			}
	        else
	        	com.twitter.Storage.twitterutils.sendTweet("ce vreau eu sa postez9");
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.twitter.Storage.twitterutils = null;
    }
}
