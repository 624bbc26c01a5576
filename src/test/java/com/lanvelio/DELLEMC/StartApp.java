package com.lanvelio.DELLEMC;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvelio.DELLEMC.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalStub;

/**
 * Does the host's part for the README's start command: starts the stand-in portal server, points
 * the app at it through the "url" preference, opens the launcher screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        PortalStub stub = PortalStub.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("url", stub.url()).commit();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        System.out.println("Portal stand-in at " + stub.url());
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        stub.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("[" + ((TextView) view).getText() + "]");
        if (view instanceof AdapterView) System.out.println("(" + ((AdapterView<?>) view).getCount() + " tiles)");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
