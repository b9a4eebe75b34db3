package com.example.eschool.eschoolgrades;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.Login.LoginActivity;
import com.example.eschool.stubserver.SchoolServer;
import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs the app as its host does: Main as the Application, LoginActivity as the start, every
 * request going to the replacement school server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = SchoolServer.start(0);
        }
        // read once by CONSTANTS when it loads
        System.setProperty("eschool.server", "http://127.0.0.1:" + server.port());
    }

    @Before
    public void resetServerAndHost() {
        server.reset();
        SoLoader.setInTestMode();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected Main main() {
        return (Main) RuntimeEnvironment.getApplication();
    }

    protected LoginActivity startApp() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in through the form and returns the dashboard that opens. */
    protected DashBoardsActivity logIn(String userName, String password) {
        LoginActivity login = startApp();
        typeAndSubmit(login, userName, password);
        return next(DashBoardsActivity.class);
    }

    /** Logs in as user (password user + "123") and opens that item of the dashboard's drawer. */
    protected DashBoardsActivity logInAndOpen(String user, int drawerItem) {
        DashBoardsActivity dashboard = logIn(user, user + "123");
        openDrawerItem(dashboard, R.id.dashboards_drawer_layout, drawerItem);
        return dashboard;
    }

    protected void typeAndSubmit(LoginActivity login, String userName, String password) {
        type((EditText) login.findViewById(R.id.login_user_name_txt_input), userName);
        type((EditText) login.findViewById(R.id.login_password_txt_input), password);
        click(login.findViewById(R.id.login_button));
    }

    protected void click(View view) {
        assertTrue(tap(view));
    }

    /** Taps a view as a user does, so only a shown, enabled, clickable one; answers whether a listener took the tap. */
    protected boolean tap(View view) {
        assertNotNull(view);
        assertTrue("a user can't tap " + view, view.isEnabled() && view.isClickable() && view.isShown());
        boolean handled = view.performClick();
        idle();
        return handled;
    }

    /** Types into a field as a user does, so only a shown, enabled one, which takes the focus first. */
    protected void type(EditText field, String text) {
        assertTrue("a user can't type in " + field, field.isEnabled() && field.isShown());
        field.requestFocus();
        field.setText(text);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for answers from the server. */
    protected void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Waits for the app to start an activity of the given class, then starts it as the host would. */
    protected <T extends Activity> T next(Class<T> activityClass) {
        Intent intent = nextIntent(activityClass);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected Intent nextIntent(Class<? extends Activity> activityClass) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = startedIntent(activityClass)) != null);
        return found[0];
    }

    /** The next activity of that class the app has started, or null; others started before it are passed over. */
    protected Intent startedIntent(Class<? extends Activity> activityClass) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activityClass.getName())) {
                return intent;
            }
        }
        return null;
    }

    protected void openDrawerItem(Activity activity, int drawerLayoutId, int itemId) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(drawerLayoutId);
        drawer.openDrawer(GravityCompat.START);
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        click(activity.findViewById(itemId));
    }

    /** Picks the item whose shown name contains text in a searchable spinner's dialog. */
    protected void pick(SearchableCommonSpinner spinner, String text) {
        click(spinner);
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickItem(findFirst(dialog.getWindow().getDecorView(), ListView.class), text);
    }

    /** Clicks the first item of a list whose shown text contains text. */
    protected void clickItem(ListView list, String text) {
        assertTrue("a user can't tap in " + list, list.isEnabled() && list.isShown());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (textOf(item).contains(text)) {
                list.performItemClick(item, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Clicks the item with that title in the newest popup menu, a window of its own among the window manager's root views. */
    protected void clickMenuItem(String title) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView menu = findFirst(roots.get(i), ListView.class);
            if (menu != null) {
                clickItem(menu, title);
                return;
            }
        }
        throw new AssertionError("no menu showing " + title);
    }

    /** The showing dialog, newest first, that holds a view of that id, or null. */
    protected static Dialog shownDialogWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Waits for a dialog with a button of that id, clicks the button and returns the dialog. */
    protected Dialog clickInDialog(int buttonId) {
        waitUntil(() -> shownDialogWith(buttonId) != null);
        Dialog dialog = shownDialogWith(buttonId);
        click(dialog.findViewById(buttonId));
        return dialog;
    }

    /** Row i of a list as laid out on the screen, once its data is in and every row is drawn. */
    protected View row(View parent, int listId, int i) {
        ListView list = (ListView) parent.findViewById(listId);
        waitUntil(() -> {
            showAllRows(parent.getRootView());
            return list.getChildCount() > i;
        });
        return list.getChildAt(i);
    }

    protected View row(Activity activity, int listId, int i) {
        return row(activity.getWindow().getDecorView(), listId, i);
    }

    /** Draws the screen and each of its lists a few frames over: the app's lists (CustomListView) take the height of all their rows only in onDraw. */
    protected void showAllRows(Activity activity) {
        showAllRows(activity.getWindow().getDecorView());
    }

    protected void showAllRows(View decor) {
        for (int pass = 0; pass < 4; pass++) {
            idle();
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
            for (View list : findAll(decor, view -> view instanceof ListView)) {
                list.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            }
        }
        idle();
    }

    /** The views below root, root included, that pass the test, in screen order. */
    protected static List<View> findAll(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (test.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return found;
    }

    protected static <V extends View> V findFirst(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All the text (or hint, where empty) a view and its visible children show. */
    protected static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() == 0 && textView.getHint() != null ? textView.getHint() : textView.getText();
            text.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(textOf(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Text of the latest toast, trimmed, or null (the app's success and error toasts have a custom view). */
    protected String lastToastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = toast.getView() != null ? textOf(toast.getView()) : ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.trim();
    }

    /** Waits for a toast showing that text. */
    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(lastToastText()));
    }

    /** Clicks a screen's save button and waits for the server's "Save succeed!". */
    protected void save(View saveButton) {
        click(saveButton);
        waitForToast("Save succeed!");
    }
}
