/*
 * Drives the behaviour screens through Robolectric against a test server whose JSON state the
 * tests both seed and read back. teacherStudents walks the teacher's filter screen to the students
 * list. openToday opens one student's screen for today. selectAndAdd and fill carry a selection
 * through the addition screen and its notify popup. today and seedTodayForMaya read and append
 * records in the server's behaviors array, and sent notices are read from server.notifications().
 * Every test that seeds a record does so before opening the students list, so the record is
 * already in the server state when the list loads.
 */
package com.example.eschool.eschoolgrades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Behaviour: the students list, adding to several or one, deleting, notifying parents. */
public class BehaviorJobsTest extends AppTestBase {

    /**
     * Picks section, term and course in that order and returns the students list that the OK
     * button starts; the test fails here if the filter screen does not behave.
     */
    private BehaviorStudentsActivity teacherStudents() {
        logInAndOpen("teacher", R.id.drawer_behavior_linear_item);
        BehaviorFiltersActivity filters = next(BehaviorFiltersActivity.class);
        pick((SearchableCommonSpinner) filters.findViewById(R.id.section_choose_spinner), "Grade 4 - A");
        pick((SearchableCommonSpinner) filters.findViewById(R.id.term_choose_spinner), "Term 1");
        // With only section and term picked, the teacher's OK button must still be hidden; it
        // appears only once a course is chosen.
        assertEquals(View.GONE, filters.findViewById(R.id.behavior_filter_tool_bar_ok_btn).getVisibility());
        pick((SearchableCommonSpinner) filters.findViewById(R.id.material_choose_spinner), "Mathematics");
        assertEquals(View.VISIBLE, filters.findViewById(R.id.behavior_filter_tool_bar_ok_btn).getVisibility());
        click(filters.findViewById(R.id.behavior_filter_tool_bar_ok_btn));
        return next(BehaviorStudentsActivity.class);
    }

    /**
     * A row counts as marked only when its behaviour image is VISIBLE, so GONE and INVISIBLE both
     * read as unmarked; i is the row's position in the list.
     */
    private boolean marked(BehaviorStudentsActivity students, int i) {
        return row(students, R.id.behavior_students_list_view, i)
                .findViewById(R.id.behavior_student_list_item_has_behavior_image).getVisibility() == View.VISIBLE;
    }

    /**
     * The click goes to the row's name text view, not the row itself, and returns the today screen
     * this click starts.
     */
    private BehaviorStudentTodayActivity openToday(BehaviorStudentsActivity students, int i) {
        click(row(students, R.id.behavior_students_list_view, i).findViewById(R.id.behavior_student_list_item_text_view));
        return next(BehaviorStudentTodayActivity.class);
    }

    /**
     * The switch is tapped once before any row is ticked. The add button must be enabled after
     * ticking, so a selection that did not take fails here rather than later on a missing
     * activity.
     */
    private BehaviorStudentAdditionActivity selectAndAdd(BehaviorStudentsActivity students, int... rows) {
        // the switch and check boxes have no click listener, so their taps answer false
        tap(students.findViewById(R.id.show_select_all_switch));
        // A single row, as in the test with notification off, adds behaviour to one student
        // through the same path.
        for (int i : rows) {
            tap(row(students, R.id.behavior_students_list_view, i).findViewById(R.id.behavior_student_list_item_checkbox));
        }
        assertTrue(students.findViewById(R.id.behavior_tool_bar_add_btn).isEnabled());
        click(students.findViewById(R.id.behavior_tool_bar_add_btn));
        return next(BehaviorStudentAdditionActivity.class);
    }

    /**
     * A null note or procedure leaves that spinner unpicked, which is how the required-field test
     * reaches its toast; the add button is clicked either way.
     */
    private void fill(BehaviorStudentAdditionActivity addition, String note, String procedure) {
        if (note != null) {
            pick((SearchableCommonSpinner) addition.findViewById(R.id.note_choose_spinner), note);
        }
        if (procedure != null) {
            pick((SearchableCommonSpinner) addition.findViewById(R.id.procedure_choose_spinner), procedure);
        }
        click(addition.findViewById(R.id.behavior_addition_button));
    }

    /**
     * Keeps the records of one student dated today, compared as LocalDate's ISO text; older
     * records are skipped. A missing behaviors array iterates as empty, so the result is an empty
     * list, not an error.
     */
    private List<JsonNode> today(int studentId) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode b : server.state().path("behaviors")) {
            if (b.path("studentId").asInt() == studentId && b.path("date").asText().equals(LocalDate.now().toString())) {
                list.add(b);
            }
        }
        return list;
    }

    /** A record of today for Maya Karam (1002) in Mathematics, term 1, as if added earlier. */
    private String seedTodayForMaya() {
        // Deep-copies the first seeded record so the copy keeps its other fields and the original
        // stays unchanged; this relies on the server seed holding at least one behaviour.
        ObjectNode b = ((ObjectNode) server.state().path("behaviors").get(0)).deepCopy();
        // Only the hash, date and student change; the returned hash lets the delete test look for
        // this exact record.
        b.put("studentBehaviorHashId", "today-1002").put("date", LocalDate.now().toString()).put("studentId", 1002);
        ((ArrayNode) server.state().get("behaviors")).add(b);
        return "today-1002";
    }

    /**
     * Writes the setting straight into server state, so it must run before the screens load, as
     * the one caller does.
     */
    private void setNotification(boolean on) {
        ((ObjectNode) server.state().get("settings")).put("behaviorNotification", on);
    }

    @Test
    public void teacherOpensTheStudentsListWithTodaysBehaviourMarked() {
        seedTodayForMaya();
        BehaviorStudentsActivity students = teacherStudents();
        // The title joins section, term and course with spaced arrows; trim drops the padding
        // around it.
        assertEquals("Grade 4 - A  >  Term 1  >  Mathematics", textOf(students.findViewById(R.id.behavior_selected_course_title)).trim());
        // Grade 4 - A has four students, and Maya is second in the list.
        assertEquals(4, ((ListView) students.findViewById(R.id.behavior_students_list_view)).getAdapter().getCount());
        assertTrue(textOf(row(students, R.id.behavior_students_list_view, 1)).contains("Maya Karam"));
        assertTrue(marked(students, 1));
        assertFalse(marked(students, 0)); // Adam's only record is from another day
    }

    @Test
    public void managerFiltersBySectionAndTermOnly() {
        // The manager's filter has no course spinner, so OK appears after section and term alone.
        logInAndOpen("manager", R.id.drawer_behavior_linear_item);
        BehaviorManagerFiltersActivity filters = next(BehaviorManagerFiltersActivity.class);
        View ok = filters.findViewById(R.id.behavior_filter_tool_bar_ok_btn);
        pick((SearchableCommonSpinner) filters.findViewById(R.id.section_choose_spinner), "Grade 4 - B");
        assertEquals(View.GONE, ok.getVisibility());
        pick((SearchableCommonSpinner) filters.findViewById(R.id.term_choose_spinner), "Term 1");
        assertEquals(View.VISIBLE, ok.getVisibility());
        click(ok);
        BehaviorStudentsActivity students = next(BehaviorStudentsActivity.class);
        // Without a course, the title has only two parts.
        assertEquals("Grade 4 - B  >  Term 1", textOf(students.findViewById(R.id.behavior_selected_course_title)).trim());
        assertEquals(3, ((ListView) students.findViewById(R.id.behavior_students_list_view)).getAdapter().getCount());
        assertTrue(textOf(row(students, R.id.behavior_students_list_view, 0)).contains("Ali Hamdan"));
    }

    @Test
    public void periodRemarksInTheStudentsListsDrawerOpenTheirFiltersForAManagerOnly() {
        BehaviorStudentsActivity students = teacherStudents();
        openDrawerItem(students, R.id.drawer_layout, R.id.drawer_period_remarks_linear_item);
        ManagerRemarksFilterActivity noAccess = next(ManagerRemarksFilterActivity.class);
        assertTrue(textOf(noAccess.getWindow().getDecorView()).contains("You have no access to period remarks."));
        assertTrue(students.isFinishing());
        openDrawerItem(noAccess, R.id.drawer_layout, R.id.drawer_logout_linear_item);
        clickInDialog(R.id.logout_confirmation_modifications_logout_button);

        // Logging in again as the manager runs on the same server state.
        logInAndOpen("manager", R.id.drawer_behavior_linear_item);
        BehaviorManagerFiltersActivity filters = next(BehaviorManagerFiltersActivity.class);
        pick((SearchableCommonSpinner) filters.findViewById(R.id.section_choose_spinner), "Grade 4 - B");
        pick((SearchableCommonSpinner) filters.findViewById(R.id.term_choose_spinner), "Term 1");
        click(filters.findViewById(R.id.behavior_filter_tool_bar_ok_btn));
        BehaviorStudentsActivity managerStudents = next(BehaviorStudentsActivity.class);
        openDrawerItem(managerStudents, R.id.drawer_layout, R.id.drawer_period_remarks_linear_item);
        assertTrue(next(ManagerRemarksFilterActivity.class).findViewById(R.id.remarks_filters_tool_bar_ok_btn) != null);
    }

    @Test
    public void behaviourIsAddedToSeveralStudents() {
        BehaviorStudentsActivity students = teacherStudents();
        // Rows 0 and 1 are Adam and Maya, the students with ids 1001 and 1002 checked below.
        BehaviorStudentAdditionActivity addition = selectAndAdd(students, 0, 1);
        click(addition.findViewById(R.id.note_choose_spinner));
        // The note spinner's choices are read from the newest dialog's list. Each row view is
        // built with getView and no recycled view, so every entry is read even if it was never
        // laid out.
        ListView noteList = findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        StringBuilder notes = new StringBuilder();
        for (int i = 0; i < noteList.getAdapter().getCount(); i++) {
            notes.append(textOf(noteList.getAdapter().getView(i, null, noteList)));
        }
        // Exact match, so the order and count of all eight entries matter.
        assertEquals("Positive behaviour\nHelped a classmate\nActive participation\nNegative behaviour\nLate to class\n"
                + "Disrupted the class\nHomework\nHomework not done\n", notes.toString());
        // Dismissed so the note list does not stay open under the picks that follow.
        ShadowDialog.getLatestDialog().dismiss();
        pick((SearchableCommonSpinner) addition.findViewById(R.id.place_choose_spinner), "Classroom");
        fill(addition, "Late to class", "Verbal warning");
        // Cancel on the notify popup still keeps the record; it only skips the notice, which the
        // empty notifications check confirms.
        clickInDialog(R.id.you_want_to_notify_popup_cancel_button);
        assertTrue(addition.isFinishing());
        // Only the two chosen rows gain the mark; row 2 stays unmarked.
        assertTrue(marked(students, 0) && marked(students, 1) && !marked(students, 2));
        JsonNode saved = today(1001).get(0);
        // One record per chosen student, so Maya also has exactly one.
        assertEquals(1, today(1002).size());
        // The record stores numeric values rather than the picked labels; the test pins the values
        // for these picks and for the chosen course.
        assertEquals(21, saved.path("note").asInt());
        assertEquals(42, saved.path("procedure").asInt());
        assertEquals(1, saved.path("place").asInt());
        assertEquals(-0.5, saved.path("grade").asDouble(), 0);
        assertEquals(101, saved.path("courseId").asInt());
        assertTrue(server.notifications().isEmpty());
    }

    @Test
    public void oneStudentsBehaviourTodayIsShownAndAddedTo() {
        seedTodayForMaya();
        // Row 1 is Maya, who has the seeded record, so the screen opens with one behaviour listed.
        BehaviorStudentTodayActivity todayScreen = openToday(teacherStudents(), 1);
        assertEquals("Maya Karam", textOf(todayScreen.findViewById(R.id.selected_student_text_view)).trim());
        assertEquals(1, ((ListView) todayScreen.findViewById(R.id.behavior_today_behaviors_list_view)).getAdapter().getCount());
        click(todayScreen.findViewById(R.id.behavior_tool_bar_add_btn));
        BehaviorStudentAdditionActivity addition = next(BehaviorStudentAdditionActivity.class);
        fill(addition, "Homework not done", "Extra homework");
        clickInDialog(R.id.you_want_to_notify_popup_cancel_button);
        ListView list = (ListView) todayScreen.findViewById(R.id.behavior_today_behaviors_list_view);
        // The new record is listed after the seeded one, which is why row 1 is read.
        assertEquals(2, list.getAdapter().getCount());
        String shown = textOf(row(todayScreen, R.id.behavior_today_behaviors_list_view, 1));
        assertTrue(shown, shown.contains("Homework not done") && shown.contains("Extra homework") && shown.contains("Mathematics"));
        assertEquals(2, today(1002).size());
        // In the server array the new record also comes second, after the seeded copy.
        assertEquals(31, today(1002).get(1).path("note").asInt());
    }

    @Test
    public void deletingABehaviourRemovesTheRowAndTheRecord() {
        String hash = seedTodayForMaya();
        BehaviorStudentTodayActivity todayScreen = openToday(teacherStudents(), 1);
        // findViewById on the list returns the first matching view in the tree, which here is the
        // only row's menu icon.
        click(todayScreen.findViewById(R.id.behavior_today_behaviors_list_view).findViewById(R.id.behavior_item_more_image_view));
        clickMenuItem("Delete");
        // Deletion is awaited, and the empty-state image replaces the hidden list container.
        waitUntil(() -> todayScreen.findViewById(R.id.behavior_empty_image_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, todayScreen.findViewById(R.id.behavior_today_behaviors_container).getVisibility());
        assertTrue(today(1002).isEmpty());
        // The whole behaviors JSON is searched as text, so no trace of the hash may remain
        // anywhere in it.
        assertFalse(server.state().path("behaviors").toString().contains(hash));
    }

    @Test
    public void notifyButtonOfARowNotifiesTheStudentsParents() {
        seedTodayForMaya();
        BehaviorStudentTodayActivity todayScreen = openToday(teacherStudents(), 1);
        click(todayScreen.findViewById(R.id.behavior_today_behaviors_list_view).findViewById(R.id.behavior_item_notify_button));
        // Waits for both the server notice and the toast, since the test asserts on each.
        waitUntil(() -> !server.notifications().isEmpty() && lastToastText() != null);
        assertEquals("Parents Notified Successfully", lastToastText());
        JsonNode body = server.notifications().get(0).path("body");
        assertEquals("behavior", server.notifications().get(0).path("kind").asText());
        // A row's notify button sends a notice for that row's student alone, addressed to the
        // parent id the server holds for Maya.
        assertEquals(1, body.path("students").size());
        assertEquals(5002, body.path("students").get(0).path("parentId").asInt());
        // The note text comes from the seeded copy, which kept the first record's note.
        assertEquals("Helped a classmate", body.path("note").path("en").asText());
    }

    @Test
    public void aTurnedTodayScreenKeepsItsStudentForTheParentsNotice() {
        seedTodayForMaya();
        // Only clicks; the started intent is then replayed into a fresh activity that can be
        // recreated.
        click(row(teacherStudents(), R.id.behavior_students_list_view, 1).findViewById(R.id.behavior_student_list_item_text_view));
        // recreate() destroys the activity and builds a new one, so the student name and the
        // parent for the notice must survive that cycle.
        BehaviorStudentTodayActivity todayScreen = Robolectric.buildActivity(BehaviorStudentTodayActivity.class,
                nextIntent(BehaviorStudentTodayActivity.class)).setup().recreate().get();
        assertEquals("Maya Karam", textOf(todayScreen.findViewById(R.id.selected_student_text_view)).trim());
        click(todayScreen.findViewById(R.id.behavior_today_behaviors_list_view).findViewById(R.id.behavior_item_notify_button));
        waitUntil(() -> !server.notifications().isEmpty());
        assertEquals(5002, server.notifications().get(0).path("body").path("students").get(0).path("parentId").asInt());
    }

    @Test
    public void noteAndProcedureAreRequired() {
        // Both rows are selected so that any wrongly saved record would show up for either
        // student.
        BehaviorStudentAdditionActivity addition = selectAndAdd(teacherStudents(), 0, 1);
        fill(addition, null, null);
        assertEquals("Please select note and procedure.", lastToastText());
        // Clears earlier toasts, so the second check cannot pass on the first toast.
        ShadowToast.reset();
        fill(addition, "Late to class", null);
        assertEquals("Please select note and procedure.", lastToastText());
        // A refused add leaves the button enabled for another try, and nothing reaches the server.
        assertTrue(addition.findViewById(R.id.behavior_addition_button).isEnabled());
        assertTrue(today(1001).isEmpty() && today(1002).isEmpty());
    }

    @Test
    public void popupAfterAddingNotifiesTheParentsOfTheSelectedStudents() {
        BehaviorStudentsActivity students = teacherStudents();
        // Rows 2 and 3 get the notice together, so the body lists two students.
        BehaviorStudentAdditionActivity addition = selectAndAdd(students, 2, 3);
        fill(addition, "Helped a classmate", "Praise");
        clickInDialog(R.id.you_want_to_notify_popup_yes_button);
        // Yes sends the notice before the screen closes, so closing is awaited before the toast is
        // read.
        waitUntil(() -> addition.isFinishing());
        assertEquals("Parents Notified Successfully", lastToastText());
        JsonNode body = server.notifications().get(0).path("body");
        assertEquals(2, body.path("students").size());
        assertEquals("Praise", body.path("procedure").path("en").asText());
        assertTrue(marked(students, 2) && marked(students, 3));
    }

    @Test
    public void withNotificationOffAddingClosesWithoutThePopup() {
        // Turned off before the screens load, so the addition screen skips the popup and closes on
        // its own.
        setNotification(false);
        BehaviorStudentsActivity students = teacherStudents();
        BehaviorStudentAdditionActivity addition = selectAndAdd(students, 0);
        fill(addition, "Helped a classmate", "Praise");
        waitUntil(() -> addition.isFinishing());
        Dialog last = ShadowDialog.getLatestDialog();
        // The latest dialog may be one of the spinner pickers from fill, so the check passes if
        // that dialog is not the popup or if the popup is no longer showing.
        assertTrue(last.findViewById(R.id.you_want_to_notify_popup_yes_button) == null || !last.isShowing());
        assertTrue(marked(students, 0));
        assertEquals(1, today(1001).size());
        assertTrue(server.notifications().isEmpty());
    }
}
