package com.app.fas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.fas.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the stand-ins from stubs/, opens the home screen under
 * Robolectric as the launcher does, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.start();
        System.out.println("Job service stand-in: " + TestSupport.jobService + ", Twitter stand-in: " + TestSupport.twitter);
        SplashScreenActivity home = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("Home screen of " + home.getString(R.string.app_name) + ":");
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
