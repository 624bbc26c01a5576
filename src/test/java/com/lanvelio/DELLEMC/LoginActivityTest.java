/*
 * Robolectric tests of the login screen's first state. That state depends only on what the
 * "MyPrefs" shared preferences hold when the activity is created. With no stored user, the tile
 * grid is empty, the main button reads SIGN IN and the edit button is hidden. With an email and
 * user name stored, one tile shows that name, the button reads CHANGE USER and edit is shown.
 */
package com.lanvelio.DELLEMC;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvelio.DELLEMC.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void opensWithNoStoredUser() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // setupActivity runs the whole create, start and resume cycle, so the adapter is already
        // built from the empty preferences when it is read here.
        assertEquals(0, ((GridView) activity.findViewById(R.id.loginGridView)).getAdapter().getCount());
        assertEquals("SIGN IN", ((Button) activity.findViewById(R.id.signInButton)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.editButton).getVisibility());
    }

    @Test
    public void showsTheStoredUsersTile() {
        // commit writes synchronously, so both values are stored before the activity below reads
        // them while it is being created.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("email", "ann@example.com").putString("userName", "ann@example.com").commit();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        GridView grid = activity.findViewById(R.id.loginGridView);
        assertEquals(1, grid.getAdapter().getCount());
        TextView tile = grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView1);
        assertEquals("ann@example.com", tile.getText().toString());
        assertEquals("CHANGE USER", ((Button) activity.findViewById(R.id.signInButton)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editButton).getVisibility());
    }
}
