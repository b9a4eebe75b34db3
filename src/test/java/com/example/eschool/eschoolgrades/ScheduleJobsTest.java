/*
 * Drives the schedule screens under Robolectric against a local school server. A teacher opens
 * their week, then adds, recolours or deletes sessions through EditScheduleCellActivity and saves;
 * the stored cells are then read back from the server's state. A manager picks a teacher or a
 * section and sees that week read-only. Each editor round trip keeps a fixed order: a click on the
 * schedule queues an intent, openEditor builds the editor from it, the editor's OK finishes it,
 * and returnResult hands its result back to the schedule.
 */
package com.example.eschool.eschoolgrades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.stubserver.SchoolServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Weekly schedules: the teacher edits their week, the manager views a teacher's or a section's week. */
public class ScheduleJobsTest extends AppTestBase {

    /**
     * The intent that launched the latest editor. openEditor sets it and returnResult replays it
     * as the request, so each returnResult must follow the openEditor of that same editor.
     */
    private Intent editorRequest;

    /**
     * The same drawer item leads to different screens: TeacherScheduleActivity for the teacher,
     * and NonTeacherScheduleActivity, the filter screen, for the manager.
     */
    private TeacherScheduleActivity openTeacherSchedule() {
        logInAndOpen("teacher", R.id.drawer_schedule_linear_item);
        return next(TeacherScheduleActivity.class);
    }

    private NonTeacherScheduleActivity openManagerSchedule() {
        logInAndOpen("manager", R.id.drawer_schedule_linear_item);
        return next(NonTeacherScheduleActivity.class);
    }

    /** The row of a session (1-based) in the shown day. */
    private View sessionRow(TeacherScheduleActivity schedule, int session) {
        // Rows are 0-based, so session 7 is row 6.
        return row(schedule, R.id.schedule_filter_teachers_data_list, session - 1);
    }

    /** The text view of the index-th cell of a session row. */
    private View cell(View row, int index, int viewId) {
        // The index is 0-based among the row's course cells, because one session row can hold more
        // than one cell.
        return row(row, R.id.schedule_data_list_course_cell, index).findViewById(viewId);
    }

    private EditScheduleCellActivity openEditor() {
        // Robolectric only queues the started intent and never launches it, so the editor is built
        // here from that intent; setup() takes it through create, start and resume.
        editorRequest = nextIntent(EditScheduleCellActivity.class);
        return Robolectric.buildActivity(EditScheduleCellActivity.class, editorRequest).setup().get();
    }

    /** Opens the editor on a session of the shown day, picks a class of that section and course and taps OK. */
    private EditScheduleCellActivity addClass(TeacherScheduleActivity schedule, int session, String section, String course) {
        // The "+" image on a row opens the editor in add mode, with the schedule_addition_* views.
        click(sessionRow(schedule, session).findViewById(R.id.multi_schedule_addition_image_view));
        EditScheduleCellActivity editor = openEditor();
        // Choosing "Class" makes a class session, stored as sessionType 1, and this type needs the
        // section and course picked next.
        pick((SearchableCommonSpinner) editor.findViewById(R.id.schedule_add_filters_office_spinner), "Class");
        pick((SearchableCommonSpinner) editor.findViewById(R.id.schedule_addition_filters_section_choose_spinner), section);
        pick((SearchableCommonSpinner) editor.findViewById(R.id.schedule_addition_filters_material_choose_spinner), course);
        // OK is where the editor refuses duplicates, so the returned editor may still be open;
        // callers check this before passing its result on.
        click(editor.findViewById(R.id.schedule_addition_filters_tool_bar_ok_btn));
        return editor;
    }

    private void returnResult(TeacherScheduleActivity schedule, EditScheduleCellActivity editor) {
        // An editor that is still open had its OK refused, so there is no result to deliver; the
        // assert fails here instead of later.
        assertTrue(editor.isFinishing());
        // Robolectric does not route results between activities. receiveResult delivers the
        // editor's result code and data to the schedule as onActivityResult would, and idle() then
        // runs the UI work that was posted.
        shadowOf(schedule).receiveResult(editorRequest, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    private void pickColour(EditScheduleCellActivity editor, int pickerId, int index) {
        // The colour button opens a popup dialog, which is the latest dialog at this point.
        click(editor.findViewById(pickerId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView colours = (ListView) dialog.findViewById(R.id.colors_selection_popup_list);
        // performItemClick needs the view at that position, so it is taken from the list's
        // adapter; the id passed is simply the position.
        colours.performItemClick(colours.getAdapter().getView(index, null, colours), index, index);
        idle();
    }

    /** The teacher's (id 1) stored cell for a day and session, or null. */
    private JsonNode storedCell(int day, int session, int type) {
        // Reads the server's state directly, not through the app, so after save() it shows exactly
        // what the save route stored. Session type 1 is a class and 2 an office session.
        for (JsonNode c : server.state().path("scheduleCells")) {
            if (c.path("teacherId").asInt() == 1 && c.path("dayNumber").asInt() == day
                    && c.path("sessionNumber").asInt() == session && c.path("sessionType").asInt() == type) {
                return c;
            }
        }
        return null;
    }

    /**
     * Days are numbered from Monday as 1, so storedCell(2, 7, 1) is Tuesday, session 7, as a class
     * session.
     */
    @Test
    public void teacherAddsASessionSavesItAndSeesItWhenReopening() {
        TeacherScheduleActivity schedule = openTeacherSchedule();
        // For the teacher's own week Save is shown and back-to-filters is hidden; the manager
        // views below show the opposite.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.schedule_activity_tool_bar_save_btn).getVisibility());
        assertEquals(View.GONE, schedule.findViewById(R.id.schedule_tool_bar_back_to_filters_btn).getVisibility());
        click(schedule.findViewById(R.id.schedule_tuesday_button));
        assertTrue(schedule.findViewById(R.id.schedule_tuesday_button).isSelected());
        assertNull(storedCell(2, 7, 1));

        click(sessionRow(schedule, 7).findViewById(R.id.multi_schedule_addition_image_view));
        EditScheduleCellActivity editor = openEditor();
        assertEquals("Tuesday, session 7", textOf(editor.findViewById(R.id.schedule_addition_selected_session_title)).trim());
        pick((SearchableCommonSpinner) editor.findViewById(R.id.schedule_add_filters_office_spinner), "Class");
        pick((SearchableCommonSpinner) editor.findViewById(R.id.schedule_addition_filters_section_choose_spinner), "Grade 4 - B");
        pick((SearchableCommonSpinner) editor.findViewById(R.id.schedule_addition_filters_material_choose_spinner), "Mathematics");
        // Colour entry 2 of the popup is the one later stored as "#81C784".
        pickColour(editor, R.id.color_image_button_picker, 2);
        click(editor.findViewById(R.id.schedule_addition_filters_tool_bar_ok_btn));
        returnResult(schedule, editor);
        // A class cell shows its section and course on two lines.
        assertEquals("Grade 4 - B\nMathematics", textOf(cell(sessionRow(schedule, 7), 0, R.id.schedule_data_list_course_cell_txt_view)).trim());

        save(schedule.findViewById(R.id.schedule_activity_tool_bar_save_btn));
        JsonNode saved = storedCell(2, 7, 1);
        // The seeded state maps "Grade 4 - B" to section 12 and "Mathematics" to course 111.
        assertEquals(12, saved.path("sectionId").asInt());
        assertEquals(111, saved.path("courseId").asInt());
        assertEquals("#81C784", saved.path("color").asText());
        // the class keeps one colour across the week
        assertEquals("#81C784", storedCell(1, 2, 1).path("color").asText());

        // Leaving through the dashboard and returning builds a new schedule from the server. The
        // lesson therefore has to come from the saved state, not from the old activity.
        openDrawerItem(schedule, R.id.drawer_layout, R.id.drawer_dashboards_linear_item);
        openDrawerItem(next(DashBoardsActivity.class), R.id.dashboards_drawer_layout, R.id.drawer_schedule_linear_item);
        TeacherScheduleActivity reopened = next(TeacherScheduleActivity.class);
        click(reopened.findViewById(R.id.schedule_tuesday_button));
        assertEquals("Grade 4 - B\nMathematics", textOf(cell(sessionRow(reopened, 7), 0, R.id.schedule_data_list_course_cell_txt_view)).trim());
    }

    @Test
    public void teacherChangesASessionsColourAndDeletesAnotherSession() {
        TeacherScheduleActivity schedule = openTeacherSchedule();
        // Tapping an existing cell's text opens the editor in edit mode, which uses the
        // schedule_edit_* views instead of the addition ones.
        click(cell(sessionRow(schedule, 1), 0, R.id.schedule_data_list_course_cell_txt_view));
        EditScheduleCellActivity editor = openEditor();
        assertEquals("Monday, session 1", textOf(editor.findViewById(R.id.schedule_edit_selected_session_title)).trim());
        // Colour entry 1 is the one stored as "#4FC3F7".
        pickColour(editor, R.id.edit_color_image_button_picker, 1);
        click(editor.findViewById(R.id.schedule_edit_filters_tool_bar_ok_btn));
        returnResult(schedule, editor);

        // Monday's session 4 holds the seeded office session. Its delete button empties the cell
        // text before anything is saved.
        assertEquals("Office", textOf(cell(sessionRow(schedule, 4), 0, R.id.schedule_data_list_course_cell_txt_view)).trim());
        click(cell(sessionRow(schedule, 4), 0, R.id.schedule_data_list_course_cell_delete));
        assertEquals("", textOf(sessionRow(schedule, 4).findViewById(R.id.schedule_data_list_course_cell)).trim());

        save(schedule.findViewById(R.id.schedule_activity_tool_bar_save_btn));
        assertEquals("#4FC3F7", storedCell(1, 1, 1).path("color").asText());
        // Monday session 1 and Friday session 1 (day 5) hold the same class, so recolouring one
        // changes both.
        assertEquals("#4FC3F7", storedCell(5, 1, 1).path("color").asText());
        assertEquals(101, storedCell(1, 1, 1).path("courseId").asInt());
        // Only Monday's office session is removed; Tuesday's office session at session 4 keeps its
        // grey colour.
        assertNull(storedCell(1, 4, 2));
        assertEquals("#9b9b9b", storedCell(2, 4, 2).path("color").asText());
    }

    @Test
    public void aSessionTheSlotAlreadyHoldsIsRefused() {
        TeacherScheduleActivity schedule = openTeacherSchedule();
        // Monday session 1 already holds Grade 4 - A Mathematics, so OK shows the toast and keeps
        // the editor open.
        EditScheduleCellActivity editor = addClass(schedule, 1, "Grade 4 - A", "Mathematics");
        assertEquals("Item already available for this session.", lastToastText());
        assertFalse(editor.isFinishing());
        // another course of that section is no duplicate
        pick((SearchableCommonSpinner) editor.findViewById(R.id.schedule_addition_filters_material_choose_spinner), "Science");
        click(editor.findViewById(R.id.schedule_addition_filters_tool_bar_ok_btn));
        assertTrue(editor.isFinishing());

        // a second office session in the slot that holds one
        click(sessionRow(schedule, 4).findViewById(R.id.multi_schedule_addition_image_view));
        // The accepted Science editor's result is never returned, so the schedule still holds only
        // its seeded cells at this point.
        EditScheduleCellActivity office = openEditor();
        pick((SearchableCommonSpinner) office.findViewById(R.id.schedule_add_filters_office_spinner), "Office");
        click(office.findViewById(R.id.schedule_addition_filters_tool_bar_ok_btn));
        assertEquals("Item already available for this session.", lastToastText());
        assertFalse(office.isFinishing());
        // the office session itself, opened and kept, is no duplicate
        click(cell(sessionRow(schedule, 4), 0, R.id.schedule_data_list_course_cell_txt_view));
        EditScheduleCellActivity kept = openEditor();
        click(kept.findViewById(R.id.schedule_addition_filters_tool_bar_ok_btn));
        assertTrue(kept.isFinishing());
    }

    @Test
    public void editingALessonIntoOneTheSlotAlreadyHoldsIsRefused() {
        TeacherScheduleActivity schedule = openTeacherSchedule();
        // Adds Grade 4 - B Mathematics beside the seeded lesson of Monday session 1. The first
        // cell is then edited into that same pair, which the slot now holds.
        returnResult(schedule, addClass(schedule, 1, "Grade 4 - B", "Mathematics"));

        click(cell(sessionRow(schedule, 1), 0, R.id.schedule_data_list_course_cell_txt_view));
        EditScheduleCellActivity edit = openEditor();
        pick((SearchableCommonSpinner) edit.findViewById(R.id.schedule_edit_filters_section_choose_spinner), "Grade 4 - B");
        pick((SearchableCommonSpinner) edit.findViewById(R.id.schedule_edit_filters_material_choose_spinner), "Mathematics");
        click(edit.findViewById(R.id.schedule_edit_filters_tool_bar_ok_btn));
        assertEquals("Item already available for this session.", lastToastText());
        assertFalse(edit.isFinishing());
    }

    /**
     * The manager's teacher list is matched by the teacher's display name.
     */
    @Test
    public void managerViewsATeachersWeekAndGoesBackToTheFilters() {
        NonTeacherScheduleActivity filters = openManagerSchedule();
        clickItem((ListView) filters.findViewById(R.id.schedule_filter_teachers_data_list), "Sami Haddad");
        click(filters.findViewById(R.id.schedule_activity_tool_bar_ok_btn));
        // OK on the filters opens the chosen teacher's week in a TeacherScheduleActivity. Its
        // breadcrumb names the choice and its Save button is hidden.
        TeacherScheduleActivity schedule = next(TeacherScheduleActivity.class);
        assertEquals("Sami Haddad", textOf(schedule.findViewById(R.id.schedule_breadcrumb_text_view)).trim());
        assertEquals(View.GONE, schedule.findViewById(R.id.schedule_activity_tool_bar_save_btn).getVisibility());
        assertEquals("Grade 4 - A\nMathematics", textOf(cell(sessionRow(schedule, 1), 0, R.id.schedule_data_list_course_cell_txt_view)).trim());
        click(schedule.findViewById(R.id.schedule_friday_button));
        // The day buttons switch the day shown; Friday's session 2 holds a Grade 4 - B lesson.
        assertEquals("Grade 4 - B\nMathematics", textOf(cell(sessionRow(schedule, 2), 0, R.id.schedule_data_list_course_cell_txt_view)).trim());

        // Going back finishes only the week view. The filter activity stays alive and stays
        // registered on the main activity, so it is reused rather than rebuilt.
        click(schedule.findViewById(R.id.schedule_tool_bar_back_to_filters_btn));
        assertTrue(schedule.isFinishing());
        assertFalse(filters.isFinishing());
        assertSame(filters, main().nonTeacherScheduleActivity);
    }

    @Test
    public void managerViewsASectionsWeekReadOnly() {
        NonTeacherScheduleActivity filters = openManagerSchedule();
        // The sections tab switches the filters to the sections list.
        click(filters.findViewById(R.id.sections_tab_linear_layout));
        clickItem((ListView) filters.findViewById(R.id.schedule_filter_sections_data_list), "Grade 4 - A");
        click(filters.findViewById(R.id.schedule_activity_tool_bar_ok_btn));
        TeacherScheduleActivity schedule = next(TeacherScheduleActivity.class);
        assertEquals("Grade 4 - A", textOf(schedule.findViewById(R.id.schedule_breadcrumb_text_view)).trim());
        View row = sessionRow(schedule, 2);
        View lesson = cell(row, 0, R.id.schedule_data_list_course_cell_txt_view);
        // In a section's week each cell names the teacher instead of the section.
        assertEquals("Lina Khoury\nArabic", textOf(lesson).trim());
        // read-only: no save, no "+", no delete, cells don't open the editor
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.schedule_tool_bar_back_to_filters_btn).getVisibility());
        assertEquals(View.GONE, schedule.findViewById(R.id.schedule_activity_tool_bar_save_btn).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.multi_schedule_addition_image_view).getVisibility());
        assertEquals(View.INVISIBLE, cell(row, 0, R.id.schedule_data_list_course_cell_delete).getVisibility());
        // performClick returns false when the view has no click listener. No activity was queued
        // either, so the cell cannot open the editor.
        assertFalse(lesson.performClick());
        assertNull(shadowOf(schedule).getNextStartedActivity());
    }

    @Test
    public void managerOpensTheScheduleAgainAfterLeavingIt() {
        NonTeacherScheduleActivity filters = openManagerSchedule();
        // Leaving the filter screen through the drawer finishes it and clears the main activity's
        // reference. The next visit below therefore gets a new filter activity.
        openDrawerItem(filters, R.id.drawer_layout, R.id.drawer_dashboards_linear_item);
        DashBoardsActivity dashboard = next(DashBoardsActivity.class);
        assertTrue(filters.isFinishing());
        assertNull(main().nonTeacherScheduleActivity);
        openDrawerItem(dashboard, R.id.dashboards_drawer_layout, R.id.drawer_schedule_linear_item);
        assertTrue(next(NonTeacherScheduleActivity.class) != filters);
    }

    @Test
    public void saveAndGoToBehaviourSavesThenOpensBehaviour() {
        TeacherScheduleActivity schedule = openTeacherSchedule();
        // Deleting Monday's office session leaves unsaved changes, so leaving through the drawer
        // asks first.
        click(cell(sessionRow(schedule, 4), 0, R.id.schedule_data_list_course_cell_delete));
        openDrawerItem(schedule, R.id.drawer_layout, R.id.drawer_behavior_linear_item);
        // Pressing yes in the discard dialog saves the week before the behaviour filters are
        // queued. The office cell is already gone from the stored state, which shows the save ran
        // before leaving.
        clickInDialog(R.id.discard_modifications_yes_button);
        nextIntent(BehaviorFiltersActivity.class);
        assertNull(storedCell(1, 4, 2));
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void failedLoadShowsItsErrorTextAndRetryLoadsAgain() throws Exception {
        DashBoardsActivity dashboard = logIn("teacher", "teacher123");
        // The port is kept so that the restarted server listens where the app already points.
        int port = server.port();
        // With the server stopped, the week's load fails and the screen shows its error text.
        server.stop();
        TeacherScheduleActivity failed;
        try {
            openDrawerItem(dashboard, R.id.dashboards_drawer_layout, R.id.drawer_schedule_linear_item);
            failed = next(TeacherScheduleActivity.class);
            assertEquals("Network Error! Please check connectivity.", textOf(failed.findViewById(R.id.schedule_error_message_text)).trim());
        } finally {
            // Restarting in finally means a failed assertion does not leave later tests without a
            // server.
            server = SchoolServer.start(port);
        }
        // the server is back and the session still holds: the retry loads the week
        TeacherScheduleActivity schedule = failed;
        click(schedule.findViewById(R.id.schedule_failure_retry_button));
        // The progress layout appears as soon as retry is tapped. The reload finishes later, so
        // waitUntil polls until the week's list exists, and by then the failure layout has been
        // removed.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.schedule_failure_retry_progress_layout).getVisibility());
        waitUntil(() -> schedule.findViewById(R.id.schedule_filter_teachers_data_list) != null);
        assertNull(schedule.findViewById(R.id.schedule_failure_main_layout));
    }
}
