/*
 * Login screen that collects a user name and password and passes them to the application object's
 * login, showing a progress panel in place of the form while it waits. When created it registers
 * itself with Main through setLoginActivity and clears that in onDestroy. If Main already reports
 * a user, it goes straight to the dashboards. Both the login button and the password field's
 * keyboard action lead to confirmLogin, which requires both fields to be filled. hideLoader and
 * setLoaderMessage are public so code outside the activity can restore the form or change the
 * waiting text.
 */
package com.example.eschool.eschoolgrades.Login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eschool.eschoolgrades.Main;
import com.example.eschool.eschoolgrades.PermissionsActivity;
import com.example.eschool.eschoolgrades.R;

public class LoginActivity extends PermissionsActivity
        implements View.OnClickListener, TextView.OnEditorActionListener {

    Main main;
    Context context;
    Button loginButton;
    EditText userText;
    EditText passText;
    private String locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is cast to Main, so the app's application class must be Main or a
        // subclass, or this throws ClassCastException.
        main = (Main) this.getApplicationContext();
        this.locale = main.getLocale();
        main.setLoginActivity(this);
        this.context = this;
        // Runs on every creation, including when a stored user skips the form.
        checkAllPermissions();
        setContentView(R.layout.login_layout);
        initializeLoginView();
        // The layout must already be set because showLoader looks its views up by id. The form is
        // wired beforehand, so hideLoader can still bring it back.
        if (main.userExists()) {
            showLoader(getResources().getString(R.string.login_loader_logging_in_message));
            main.startDashBoardsActivity();
        }
    }

    private void checkAllPermissions() {
        // Only the external storage write permission is registered before the grant check runs.
        addApplicationPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        checkAllPermissionsGranted();
    }

    private void initializeLoginView() {
        loginButton = (Button) this.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        userText = (EditText) this.findViewById(R.id.login_user_name_txt_input);
        passText = (EditText) this.findViewById(R.id.login_password_txt_input);
        // Only the password field listens for keyboard actions, so pressing done or enter there
        // submits the form.
        passText.setOnEditorActionListener(this);
        // Starts with the progress panel hidden so only the form is visible.
        findViewById(R.id.login_progress_container_layout).setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Treats any key-down event, the done action, or an action id equal to the enter key code
        // as a submit request.
        if ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || actionId == KeyEvent.KEYCODE_ENTER ||
                actionId == EditorInfo.IME_ACTION_DONE) {
            if (userText.getText().toString() != null && passText.getText().toString() != "") {
                hideSoftKeyboard(this);
                confirmLogin();
            }
        }
        // Returning false leaves the action unconsumed, so the default handling still runs.
        return false;
    }

    private void confirmLogin() {
        String userName = userText.getText().toString();
        String password = passText.getText().toString();
        // Empty input shows a custom error toast and keeps the form. Otherwise the keyboard is
        // hidden, the loader replaces the form and the credentials go to Main.login.
        if (userName == null || password == null || userName.equals("") || password.equals("")) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
            text.setText("Please enter both username and password.");
            // A toast given its own view replaces the standard text toast; LENGTH_LONG uses the
            // longer system display time.
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } else {
            hideSoftKeyboard(this);
            showLoader(getResources().getString(R.string.login_loader_logging_in_message));
            // Nothing here hides the loader again; the form stays hidden until hideLoader is
            // called.
            main.login(userName, password);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the login button is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.login_button:
                confirmLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing Main's reference keeps it from holding on to a destroyed activity.
        main.setLoginActivity(null);
        super.onDestroy();
    }

    /**
     * Sets the message, then swaps the form for the progress panel; hideLoader does the reverse.
     */
    private void showLoader(String message) {
        setLoaderMessage(message);
        findViewById(R.id.login_progress_container_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.login_parent_linear_layout).setVisibility(View.GONE);
    }

    public void hideLoader() {
        findViewById(R.id.login_progress_container_layout).setVisibility(View.GONE);
        findViewById(R.id.login_parent_linear_layout).setVisibility(View.VISIBLE);
    }

    public void setLoaderMessage(String message) {
        TextView loaderMessage = (TextView) findViewById(R.id.login_loader_message);
        loaderMessage.setText(message);
    }

    /**
     * Static so any activity can use it. It does nothing when no view has focus or the focused
     * view has no window token, since hiding the keyboard needs that token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
