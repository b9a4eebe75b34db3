/*
 * Drives the login flow through the base class's helpers and checks three kinds of result: the
 * shared preferences, which views are visible, and the toasts shown. Each test either logs in
 * directly or starts the app at the login screen. prefs() then reads back what was stored. The
 * keys checked (GradeBookUserExists, GradeBookUserName, GradeBookjwt, GradeBookLocale) must match
 * the keys the app writes, so renaming one in the app breaks these tests.
 */
package com.example.eschool.eschoolgrades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log in, start again with a stored user, change the language, log out. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Opens the preferences file named after the package, in private mode (0). With any other name
     * the file would be empty, so every lookup would return its default: getBoolean gives false
     * and getString gives null.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.example.eschool.eschoolgrades", 0);
    }

    @Test
    public void teacherLogsInToTheDashboardAndIsStored() {
        DashBoardsActivity dashboard = logIn("teacher", "teacher123");
        assertTrue(prefs().getBoolean("GradeBookUserExists", false));
        assertEquals("teacher", prefs().getString("GradeBookUserName", null));
        // Only the user flag and name are kept after a good login; the password must never be
        // stored.
        assertFalse(prefs().contains("GradeBookPassword"));
        // The drawer's user-name label must be filled with more than one character, not merely
        // present.
        assertTrue(textOf(dashboard.findViewById(R.id.menu_drawer_user_name)).length() > 1);
    }

    @Test
    public void emptyFieldIsRefusedWithoutSending() {
        LoginActivity login = startApp();
        // The password is left empty, so the form refuses it before any request is made.
        typeAndSubmit(login, "teacher", "");
        assertEquals("Please enter both username and password.", lastToastText());
        // The progress overlay stays hidden and no activity is started, which shows nothing was
        // sent.
        assertEquals(View.GONE, login.findViewById(R.id.login_progress_container_layout).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsLoginFailed() {
        LoginActivity login = startApp();
        typeAndSubmit(login, "teacher", "wrong");
        // The failure toast comes only after the request returns, so the test waits for any toast
        // before reading it.
        waitUntil(() -> lastToastText() != null);
        assertEquals("Login Failed!", lastToastText());
        // Nothing is stored and the form stays visible for another try.
        assertFalse(prefs().getBoolean("GradeBookUserExists", false));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_parent_linear_layout).getVisibility());
    }

    @Test
    public void userWhoIsNotStaffIsLoggedOut() {
        LoginActivity login = startApp();
        typeAndSubmit(login, "parent", "parent123");
        // The rejection opens a fresh login screen and finishes the first one; main().userExists()
        // confirms no user was kept.
        LoginActivity again = next(LoginActivity.class);
        assertEquals("Authentication Error!", lastToastText());
        assertTrue(login.isFinishing());
        assertFalse(main().userExists());
        assertEquals(View.VISIBLE, again.findViewById(R.id.login_parent_linear_layout).getVisibility());
    }

    @Test
    public void storedUserGoesStraightToTheDashboard() {
        // The first login stores the user. Starting the app again then hides the form and moves on
        // to the dashboard without typing anything.
        logIn("teacher", "teacher123");
        LoginActivity login = startApp();
        assertEquals(View.GONE, login.findViewById(R.id.login_parent_linear_layout).getVisibility());
        next(DashBoardsActivity.class);
    }

    @Test
    public void languageChangeIsStoredAndRestartsTheDashboard() {
        DashBoardsActivity dashboard = logIn("teacher", "teacher123");
        Spinner languages = (Spinner) dashboard.findViewById(R.id.lang_agenda_spinner);
        // Index 1 of the language spinner must store the locale code fr.
        languages.setSelection(1);
        // idle() lets the selection listener run before the preference is read.
        idle();
        assertEquals("fr", prefs().getString("GradeBookLocale", null));
        // A change of locale starts a new dashboard.
        next(DashBoardsActivity.class);
    }

    @Test
    public void logoutClearsTheStoredLoginAndShowsTheForm() {
        DashBoardsActivity dashboard = logInAndOpen("teacher", R.id.drawer_logout_linear_item);
        // Confirming in the logout dialog finishes the dashboard, clears the stored flag and
        // token, and returns to an empty login form.
        clickInDialog(R.id.logout_confirmation_modifications_logout_button);
        LoginActivity login = next(LoginActivity.class);
        assertTrue(dashboard.isFinishing());
        assertFalse(prefs().getBoolean("GradeBookUserExists", false));
        assertNull(prefs().getString("GradeBookjwt", null));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_parent_linear_layout).getVisibility());
        assertEquals("", ((TextView) login.findViewById(R.id.login_user_name_txt_input)).getText().toString());
    }
}
