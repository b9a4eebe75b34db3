package com.example.eschool.eschoolgrades;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in its host, Robolectric, against the replacement school server. The
 * launcher activity from the manifest opens with Main as the Application, and what it shows is
 * printed. With -Deschool.user and -Deschool.password it also logs in through the form and prints
 * the dashboard that opens, or, when none opens, the login form again and the toast it shows.
 * Run: mvn -q test -Dtest=AppStart [-Deschool.user=teacher -Deschool.password=teacher123]
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        show(screen);
        String user = System.getProperty("eschool.user");
        if (user != null) {
            typeAndSubmit((com.example.eschool.eschoolgrades.Login.LoginActivity) screen, user, System.getProperty("eschool.password", ""));
            Intent[] dashboard = new Intent[1];
            waitUntil(() -> (dashboard[0] = startedIntent(DashBoardsActivity.class)) != null || lastToastText() != null);
            if (dashboard[0] != null) {
                show(Robolectric.buildActivity(DashBoardsActivity.class, dashboard[0]).setup().get());
            } else {
                show(screen);
                System.out.println("Toast: " + lastToastText());
            }
        }
    }

    private void show(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + " (server " + server.baseUrl() + ")");
        System.out.println(textOf(screen.getWindow().getDecorView()));
    }
}
