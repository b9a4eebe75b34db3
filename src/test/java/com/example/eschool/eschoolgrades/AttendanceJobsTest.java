/*
 * Drives the attendance jobs end to end through the screens, against the replacement server: a
 * teacher or manager logs in, opens the schedule from the drawer, taps a session cell and works on
 * the sheet that opens, then the test reads what the server stored and the notifications it
 * received. Each screen the app starts is built with `open`, whose controller goes into `started`,
 * so `destroyFinished` can later take a screen the app finished through pause, stop and destroy.
 * Saved attendance is looked up under a key made of section id, day and session number, as built
 * by `today`.
 */
package com.example.eschool.eschoolgrades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Attendance: the teacher's sessions today, taking and saving attendance, notifying parents, the manager's sheet. */
public class AttendanceJobsTest extends AppTestBase {

    /**
     * Drawables of the attendance icon; `shown` compares the resource id each icon's background
     * was created from with these.
     */
    private static final int PRESENT = R.drawable.eschool_attendance_available_icon;
    private static final int ABSENT = R.drawable.eschool_attendance_absent_icon;
    private static final int LATE = R.drawable.eschool_attendance_late_icon;

    /**
     * Controllers of every screen this test opened; JUnit makes a new test instance per test, so
     * the list starts empty for each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    // ---- the screens ----

    private ScheduleActivity teacherSchedule() {
        // `logInAndOpen` uses the password "teacher123" for this user.
        logInAndOpen("teacher", R.id.drawer_attendance_linear_item);
        return open(ScheduleActivity.class);
    }

    /** Taps the session cell showing text and returns the attendance sheet that opens. */
    private <T extends Activity> T openSession(Activity schedule, String text, Class<T> sheetClass) {
        // The lists get the height of all their rows only when drawn, so a session cell further
        // down is not a child of the list until `showAllRows` has run.
        showAllRows(schedule);
        click(find(schedule, R.id.schedule_data_list_course_cell_txt_view, text));
        return open(sheetClass);
    }

    private AttendanceActivity openSession(ScheduleActivity schedule, String text) {
        return openSession(schedule, text, AttendanceActivity.class);
    }

    /** next(), keeping the controller so that a screen the app finishes is also destroyed, as the host does. */
    private <T extends Activity> T open(Class<T> activityClass) {
        // `nextIntent` waits until the app starts this class of activity and skips any other
        // activity started before it.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, nextIntent(activityClass)).setup();
        started.add(controller);
        T activity = controller.get();
        // Lays out every row so the names and icons can be read straight after opening.
        showAllRows(activity);
        return activity;
    }

    private void destroyFinished() {
        for (ActivityController<?> controller : started) {
            // Only screens the app finished and the host has not destroyed yet; a finished screen
            // stays alive in Robolectric until its controller moves it on.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private void close(Activity sheet) {
        // The close button may finish the sheet, so `destroyFinished` runs after the click.
        click(sheet.findViewById(R.id.attendance_activity_tool_bar_close_btn));
        destroyFinished();
    }

    private static String dayName(LocalDate day) {
        // The full English weekday name, the text the schedule's breadcrumb shows for a day.
        return day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    private static JsonNode records(String key) {
        // `path` yields a missing node instead of null, so a key nobody saved gives an empty list
        // of records, of size 0.
        return server.state().path("attendance").path(key).path("records");
    }

    private static JsonNode record(String key, int studentId) {
        // Returns null when no record has that student; the callers call `path` on the result
        // directly.
        for (JsonNode r : records(key)) {
            if (r.path("studentId").asInt() == studentId) {
                return r;
            }
        }
        return null;
    }

    private static String today(int sectionId, int session) {
        // Section 11, session 3 gives "11|" followed by today's ISO date and "|3".
        return sectionId + "|" + LocalDate.now() + "|" + session;
    }

    // ---- the views ----

    /** The views with that id in screen order. */
    private static List<View> all(Activity activity, int id) {
        return findAll(activity.getWindow().getDecorView(), view -> view.getId() == id);
    }

    private static View find(Activity activity, int id, String text) {
        for (View view : all(activity, id)) {
            // The first view in screen order wins; `textOf` joins a cell's texts with newlines, so
            // "Grade 4 - A\nMathematics" picks section A's Mathematics cell and not section B's.
            if (textOf(view).contains(text)) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    private static List<View> icons(Activity sheet) {
        return all(sheet, R.id.attendance_list_cell_image_input);
    }

    /** The drawable each attendance icon shows, in row order. */
    private static List<Integer> shown(Activity sheet) {
        List<Integer> shown = new ArrayList<>();
        for (View icon : icons(sheet)) {
            shown.add(shadowOf(icon.getBackground()).getCreatedFromResId());
        }
        return shown;
    }

    private static List<Integer> list(Integer... values) {
        // `List.equals` compares element by element, so this fixed-size list equals the
        // `ArrayList` that `shown` builds.
        return java.util.Arrays.asList(values);
    }

    // ---- jobs ----

    @Test
    public void teacherOpensTodaysSessionWithItsStudents() {
        ScheduleActivity schedule = teacherSchedule();
        assertEquals(dayName(LocalDate.now()), textOf(schedule.findViewById(R.id.schedule_breadcrumb_text_view)).trim());
        showAllRows(schedule);
        // `startsWith`, so rows after session 4 do not matter; session 3 is Grade 4 - A Science.
        assertTrue(textOf(schedule.findViewById(R.id.schedule_filter_teachers_data_list)).startsWith(
                "1\nGrade 4 - A\nMathematics\n2\nGrade 4 - B\nMathematics\n3\nGrade 4 - A\nScience\n4\nOffice\n"));

        AttendanceActivity sheet = openSession(schedule, "Science");
        assertEquals("Grade 4 - A > Science", textOf(sheet.findViewById(R.id.attendance_breadcrumb_text_view)).trim());
        assertEquals("Adam Saleh\nMaya Karam\nNour Fares\nYoussef Haddad\n", textOf(sheet.findViewById(R.id.students_names_custom_list)));
        // A sheet nobody has saved yet shows every student present.
        assertEquals(list(PRESENT, PRESENT, PRESENT, PRESENT), shown(sheet));
    }

    @Test
    public void teacherTakesAttendanceSavesAndSeesItAgain() {
        ScheduleActivity schedule = teacherSchedule();
        AttendanceActivity sheet = openSession(schedule, "Grade 4 - A\nMathematics");
        // One tap makes the first student absent; two taps on the second go on to late.
        click(icons(sheet).get(0));
        click(icons(sheet).get(1));
        click(icons(sheet).get(1));
        save(sheet.findViewById(R.id.attendance_activity_tool_bar_save_btn));
        // Cancelling the notify popup leaves the server with no notification.
        clickInDialog(R.id.you_want_to_notify_popup_cancel_button);

        // Section 11, session 1 is Grade 4 - A Mathematics; one record is saved per student on the
        // sheet.
        assertEquals(4, records(today(11, 1)).size());
        assertTrue(record(today(11, 1), 1001).path("isAbsent").asBoolean());
        assertTrue(record(today(11, 1), 1002).path("isLate").asBoolean());
        assertFalse(record(today(11, 1), 1003).path("isAbsent").asBoolean() || record(today(11, 1), 1003).path("isLate").asBoolean());

        close(sheet);
        AttendanceActivity again = openSession(schedule, "Grade 4 - A\nMathematics");
        // Reopening loads the saved records back, so the icons show the same states that were
        // saved.
        assertEquals(list(ABSENT, LATE, PRESENT, PRESENT), shown(again));
    }

    @Test
    public void afterSavingAnAbsenceTheTeacherNotifiesParents() {
        AttendanceActivity sheet = openSession(teacherSchedule(), "Science");
        // One tap marks the third row absent, so one student is listed in the notification.
        click(icons(sheet).get(2));
        save(sheet.findViewById(R.id.attendance_activity_tool_bar_save_btn));
        Dialog popup = clickInDialog(R.id.you_want_to_notify_popup_yes_button);
        // The toast appears only after the server has taken the notification.
        waitForToast("Notified parents successfully.");

        assertFalse(popup.isShowing());
        assertEquals(1, server.notifications().size());
        JsonNode sent = server.notifications().get(0);
        assertEquals("attendance", sent.path("kind").asText());
        assertEquals("Science", sent.path("body").path("courseName").path("en").asText());
        // Science is the third session of the teacher's day in the schedule.
        assertEquals(3, sent.path("body").path("sessionNumber").asInt());
        assertEquals(1, sent.path("body").path("studentAttendanceList").size());
        assertEquals(1004, sent.path("body").path("studentAttendanceList").get(0).path("studentId").asInt());
    }

    @Test
    public void managerTakesASectionsAttendanceWithAllDayToggles() {
        logInAndOpen("manager", R.id.drawer_attendance_linear_item);
        NonTeacherAttendanceScheduleActivity schedule = open(NonTeacherAttendanceScheduleActivity.class);
        // The manager's schedule is empty until a section is chosen in the spinner's search
        // dialog.
        pick((SearchableCommonSpinner) schedule.findViewById(R.id.section_choose_spinner), "Grade 4 - B");
        // The scroll view is shown once the chosen section's schedule has come back from the
        // server.
        waitUntil(() -> schedule.findViewById(R.id.schedule_vertical_scroll_view).getVisibility() == View.VISIBLE);
        showAllRows(schedule);
        // Sessions 1 and 4 of Grade 4 - B have no course, so their cells show only the number.
        assertTrue(textOf(schedule.findViewById(R.id.schedule_filter_teachers_data_list)).startsWith(
                "1\n2\nSami Haddad\nMathematics\n3\nLina Khoury\nArabic\n4\n"));

        ManagerAttendanceActivity sheet = openSession(schedule, "Mathematics", ManagerAttendanceActivity.class);
        assertEquals("Ali Hamdan\nKarim Daher\nSara Mansour\n", textOf(sheet.findViewById(R.id.students_names_custom_list)));
        // Absent all day on the first row and present all day on the second row.
        click(all(sheet, R.id.attendance_list_cell_absent_all_day_image).get(0));
        click(all(sheet, R.id.attendance_list_cell_present_all_day_image).get(1));
        save(sheet.findViewById(R.id.attendance_activity_tool_bar_save_btn));
        clickInDialog(R.id.you_want_to_notify_popup_yes_button);
        waitForToast("Notified parents successfully.");
        assertEquals(1103, server.notifications().get(0).path("body").path("studentAttendanceList").get(0).path("studentId").asInt());

        JsonNode ali = record(today(12, 2), 1103);
        assertTrue(ali.path("isAbsent").asBoolean() && ali.path("isAbsentAllSessions").asBoolean());
        assertTrue(record(today(12, 2), 1101).path("isPresentAllSessions").asBoolean());
        // The all-day absence is also stored in session 1, not only in the session that was saved.
        assertTrue(record(today(12, 1), 1103).path("isAbsent").asBoolean());
        assertEquals("manager", server.state().path("attendance").path(today(12, 2)).path("savedBy").asText());

        close(sheet);
        ManagerAttendanceActivity again = openSession(schedule, "Mathematics", ManagerAttendanceActivity.class);
        // The all-day toggles come back checked, as their drawables show.
        assertEquals(list(ABSENT, PRESENT, PRESENT), shown(again));
        assertEquals(R.drawable.eschool_attendance_absent_all_day_checked_icon,
                shadowOf(((ImageView) all(again, R.id.attendance_list_cell_absent_all_day_image).get(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.eschool_attendance_present_all_day_checked_icon,
                shadowOf(((ImageView) all(again, R.id.attendance_list_cell_present_all_day_image).get(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingAModifiedSheetAsksFirst() {
        ScheduleActivity schedule = teacherSchedule();
        AttendanceActivity sheet = openSession(schedule, "Science");
        click(icons(sheet).get(0));

        // Back on a modified sheet opens the discard prompt; cancel keeps the sheet open.
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickInDialog(R.id.discard_modifications_cancel_button);
        assertFalse(sheet.isFinishing());

        click(sheet.findViewById(R.id.attendance_activity_tool_bar_close_btn));
        clickInDialog(R.id.discard_modifications_cancel_button);
        assertFalse(sheet.isFinishing());
        // Cancelling keeps the modified flag, so closing again asks again.
        assertTrue(main().isModified());

        click(sheet.findViewById(R.id.attendance_activity_tool_bar_close_btn));
        // "No" closes without saving, so the session still has no records.
        clickInDialog(R.id.discard_modifications_no_button);
        destroyFinished();
        assertTrue(sheet.isDestroyed());
        assertEquals(0, records(today(11, 3)).size());

        AttendanceActivity again = openSession(schedule, "Science");
        assertEquals(list(PRESENT, PRESENT, PRESENT, PRESENT), shown(again));
        click(icons(again).get(0));
        click(again.findViewById(R.id.attendance_activity_tool_bar_close_btn));
        // "Yes" saves before closing; the notify popup follows, because someone is absent.
        clickInDialog(R.id.discard_modifications_yes_button);
        waitForToast("Save succeed!");
        clickInDialog(R.id.you_want_to_notify_popup_cancel_button);
        assertTrue(again.isFinishing());
        assertTrue(record(today(11, 3), 1001).path("isAbsent").asBoolean());
    }

    // ---- rules ----

    @Test
    public void aDayThatIsNoLongerTodayIsOutOfDateAndTheScheduleReloads() {
        ScheduleActivity schedule = teacherSchedule();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        ((ObjectNode) server.state().get("settings")).put("today", tomorrow.toString());
        showAllRows(schedule);
        click(find(schedule, R.id.schedule_data_list_course_cell_txt_view, "Science"));
        waitUntil(() -> dayName(tomorrow).equals(textOf(schedule.findViewById(R.id.schedule_breadcrumb_text_view)).trim()));
        assertEquals("Data out of Date!\nSchedule Data will be updated.", lastToastText());
        // No sheet was opened: the app reloads the schedule for the new day and shows the
        // out-of-date toast.
        assertNull(main().getAttendanceActivity());
    }

    @Test
    public void eachTapOnAnIconCyclesPresentAbsentLate() {
        AttendanceActivity sheet = openSession(teacherSchedule(), "Science");
        List<Integer> seen = new ArrayList<>();
        // Three taps take one icon through absent and late and back to present.
        for (int tap = 0; tap < 3; tap++) {
            click(icons(sheet).get(0));
            seen.add(shown(sheet).get(0));
        }
        assertEquals(list(ABSENT, LATE, PRESENT), seen);
        assertTrue(main().isModified());
    }

    @Test
    public void noNotifyPopupWhenNobodyIsAbsentOrLate() {
        AttendanceActivity sheet = openSession(teacherSchedule(), "Science");
        // Three taps leave the first student present again, so nobody is absent or late and no
        // popup follows, yet all four records are still saved.
        click(icons(sheet).get(0));
        click(icons(sheet).get(0));
        click(icons(sheet).get(0));
        save(sheet.findViewById(R.id.attendance_activity_tool_bar_save_btn));
        assertNull(shownDialogWith(R.id.you_want_to_notify_popup_yes_button));
        assertEquals(4, records(today(11, 3)).size());
    }

    @Test
    public void noNotifyPopupWhenTheScheduleSaysNotificationIsOff() {
        ((ObjectNode) server.state().get("settings")).put("attendanceNotification", false);
        AttendanceActivity sheet = openSession(teacherSchedule(), "Science");
        click(icons(sheet).get(0));
        save(sheet.findViewById(R.id.attendance_activity_tool_bar_save_btn));
        assertNull(shownDialogWith(R.id.you_want_to_notify_popup_yes_button));
        assertTrue(record(today(11, 3), 1001).path("isAbsent").asBoolean());
        assertTrue(server.notifications().isEmpty());
    }
}
