/*
 * Covers two remark sheets reached through the same filter layout: the teacher's course remarks
 * and the manager's period remarks. openSheet walks the shared path from login through the drawer
 * and the filter picks to the sheet. Tapping a cell opens a popup editor that can step to the
 * previous or next student. Saved results are read straight from the stub server's JSON state. One
 * test stops the server and restarts it on the same port to cover a failed save and its retry.
 */
package com.example.eschool.eschoolgrades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksDetailsActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import com.example.eschool.stubserver.SchoolServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Remarks (grade book remarks) and the manager's period remarks, from the login form on. */
public class RemarksJobsTest extends AppTestBase {

    /** Drawer entry → filter screen → Grade 4 - A, Term 1, the last pick → OK → the sheet. */
    private <T extends Activity> T openSheet(String user, int drawerItem, Class<? extends Activity> filtersClass, String lastPick, Class<T> sheet) {
        // Both filter screens use the same spinner ids, so one helper serves both. The filters
        // class is only used to take the right next activity.
        logInAndOpen(user, drawerItem);
        Activity filters = next(filtersClass);
        pick((SearchableCommonSpinner) filters.findViewById(R.id.remarks_filters_section_choose_spinner), "Grade 4 - A");
        pick((SearchableCommonSpinner) filters.findViewById(R.id.remarks_filters_term_choose_spinner), "Term 1");
        pick((SearchableCommonSpinner) filters.findViewById(R.id.remarks_filters_material_choose_spinner), lastPick);
        click(filters.findViewById(R.id.remarks_filters_tool_bar_ok_btn));
        return next(sheet);
    }

    private RemarksDetailsActivity openRemarks() {
        return openSheet("teacher", R.id.drawer_remarks_linear_item, RemarksFiltersActivity.class, "Mathematics", RemarksDetailsActivity.class);
    }

    private ManagerRemarksDetailsActivity openPeriodRemarks() {
        return openSheet("manager", R.id.drawer_period_remarks_linear_item, ManagerRemarksFilterActivity.class, "Academic remark", ManagerRemarksDetailsActivity.class);
    }

    /** Taps the remark cell of row i (its text, or the add icon when empty) and returns the popup. */
    private Dialog openCell(Activity activity, int listId, int i) {
        // A row with a remark shows its text, while an empty row shows only the add icon. The
        // helper clicks whichever is visible, so it works in both cases.
        View row = row(activity, listId, i);
        View text = row.findViewById(R.id.remarks_list_cell_txt_input);
        click(text.getVisibility() == View.VISIBLE ? text : row.findViewById(R.id.remarks_list_cell_image_button));
        // The popup is taken as the latest dialog shown, so it must be read right after the click.
        return ShadowDialog.getLatestDialog();
    }

    private void type(Dialog popup, String text) {
        type((EditText) popup.findViewById(R.id.remarks_edit_popup_input), text);
    }

    private String remarkOf(String student) {
        // asText(null) gives null when the student has no saved remark, which the tests use to
        // show that nothing was sent.
        return server.state().path("gradeBooks").path("11|101|1").path("students").path(student).path("remark").asText(null);
    }

    private String periodRemarkOf(String student) {
        // Same null rule for the manager's period remarks, which are stored by student id
        // directly.
        return server.state().path("periodRemarks").path("11|1|1").path(student).asText(null);
    }

    @Test
    public void teacherOpensTheRemarksSheet() {
        RemarksDetailsActivity sheet = openRemarks();
        assertTrue(textOf(sheet.findViewById(R.id.remarks_selected_course_title)).contains("Mathematics"));
        // Row 3 is asked for first so that at least four students are listed before the whole
        // column's text is read.
        row(sheet, R.id.students_names_custom_list, 3);
        String names = textOf(sheet.findViewById(R.id.remarks_students_name_column_linear_layout));
        // Names are sorted, Adam before Maya. The column text is passed as the message so that a
        // failure shows it.
        assertTrue(names, names.indexOf("Adam Saleh") < names.indexOf("Maya Karam") && names.contains("Youssef Haddad"));
        assertTrue(textOf(row(sheet, R.id.remarks_column_header_list, 0)).contains("Very good term"));
        // Row 1 has no remark yet, so its add icon shows.
        assertEquals(View.VISIBLE, row(sheet, R.id.remarks_column_header_list, 1).findViewById(R.id.remarks_list_cell_image_button).getVisibility());
    }

    @Test
    public void teacherPicksAndTypesRemarksThenSavesAndSeesThemAgain() {
        RemarksDetailsActivity sheet = openRemarks();
        Dialog popup = openCell(sheet, R.id.remarks_column_header_list, 1);
        assertEquals("Maya Karam", textOf(popup.findViewById(R.id.remarks_student_name)).trim());
        pick((SearchableCommonSpinner) popup.findViewById(R.id.remarks_searchable_spinner), "Keep it up");
        // Next moves to Nour Fares while keeping Maya's picked remark. Going back shows it again,
        // so each student's edit survives navigation.
        click(popup.findViewById(R.id.remarks_next_student_button));
        assertEquals("Nour Fares", textOf(popup.findViewById(R.id.remarks_student_name)).trim());
        type(popup, "Late homework");
        click(popup.findViewById(R.id.remarks_previous_student_button));
        assertEquals("Keep it up", textOf(popup.findViewById(R.id.remarks_edit_popup_input)).trim());
        click(popup.findViewById(R.id.remarks_edit_popup_ok_button));
        // OK only marks the sheet modified. The save then sends both edits and leaves the remark
        // of row 0 (1001) as it was.
        assertTrue(main().isModified());
        save(sheet.findViewById(R.id.remarks_activity_tool_bar_save_btn));
        assertEquals("Keep it up", remarkOf("1002"));
        assertEquals("Late homework", remarkOf("1004"));
        assertEquals("Very good term", remarkOf("1001"));

        click(sheet.findViewById(R.id.remarks_activity_tool_bar_back_to_filters_btn));
        assertTrue(sheet.isFinishing());
        // Back finished the sheet, so the filters activity is reached through main() and OK
        // reloads from the server.
        click(main().getRemarksFiltersActivity().findViewById(R.id.remarks_filters_tool_bar_ok_btn));
        RemarksDetailsActivity again = next(RemarksDetailsActivity.class);
        assertTrue(textOf(row(again, R.id.remarks_column_header_list, 1)).contains("Keep it up"));
        assertTrue(textOf(row(again, R.id.remarks_column_header_list, 2)).contains("Late homework"));
    }

    @Test
    public void aSaveThatCannotReachTheServerOffersARetryThatSaves() throws Exception {
        RemarksDetailsActivity sheet = openRemarks();
        Dialog popup = openCell(sheet, R.id.remarks_column_header_list, 1);
        type(popup, "Late homework");
        click(popup.findViewById(R.id.remarks_edit_popup_ok_button));
        // The port is kept so the server can come back at the address the app already uses. The
        // restart sits in finally so that a failed assertion still leaves a server for later
        // steps.
        int port = server.port();
        server.stop();
        try {
            click(sheet.findViewById(R.id.remarks_activity_tool_bar_save_btn));
            // The retry dialog appears only after the failed request returns, hence the wait.
            waitUntil(() -> shownDialogWith(R.id.retry_saving_dialog_text) != null);
            Dialog retry = shownDialogWith(R.id.retry_saving_dialog_text);
            assertEquals("Network Error! Please check connectivity.", textOf(retry.findViewById(R.id.retry_saving_dialog_text)).trim());
            // The failed save leaves the sheet modified.
            assertTrue(main().isModified());
        } finally {
            server = SchoolServer.start(port);
        }
        // Retry resends the same change to the restored server, and afterward the dialog is gone.
        clickInDialog(R.id.retry_saving_dialog_button);
        waitForToast("Save succeed!");
        assertEquals("Late homework", remarkOf("1002"));
        assertNull(shownDialogWith(R.id.retry_saving_dialog_button));
    }

    @Test
    public void remarkOverTheSizeLimitIsRefusedWithTheReasonAndOneAtTheLimitIsSaved() {
        RemarksDetailsActivity sheet = openRemarks();
        // 201 characters, one over the 200 that the end of the test shows are accepted.
        String tooLong = String.join("", Collections.nCopies(201, "a"));
        Dialog popup = openCell(sheet, R.id.remarks_column_header_list, 1);
        type(popup, tooLong);
        click(popup.findViewById(R.id.remarks_edit_popup_ok_button));
        // The row shows the reason in place of the text.
        assertTrue(textOf(row(sheet, R.id.remarks_column_header_list, 1)).contains("Exceeded maximum size allowed!"));
        click(sheet.findViewById(R.id.remarks_activity_tool_bar_save_btn));
        // The save is refused on the client. The toast text is passed as the message so that a
        // failure is readable.
        assertTrue(lastToastText(), lastToastText().contains("a remark is too long"));
        assertNull(remarkOf("1002"));
        assertTrue(main().isModified());

        popup = openCell(sheet, R.id.remarks_column_header_list, 1);
        // Dropping one character leaves exactly 200, which is saved.
        type(popup, tooLong.substring(1));
        click(popup.findViewById(R.id.remarks_edit_popup_ok_button));
        save(sheet.findViewById(R.id.remarks_activity_tool_bar_save_btn));
        assertEquals(200, remarkOf("1002").length());
    }

    @Test
    public void managerEditsPeriodRemarksAndSeesThemAgain() {
        ManagerRemarksDetailsActivity sheet = openPeriodRemarks();
        // Row 0 already holds a period remark from the server.
        assertTrue(textOf(row(sheet, R.id.students_remarks_list_view, 0)).contains("A hard-working pupil"));
        Dialog popup = openCell(sheet, R.id.students_remarks_list_view, 1);
        assertEquals("Maya Karam", textOf(popup.findViewById(R.id.remarks_student_name)).trim());
        type(popup, "Helpful in class");
        click(popup.findViewById(R.id.remarks_edit_popup_ok_button));
        save(sheet.findViewById(R.id.remarks_activity_tool_bar_save_btn));
        assertEquals("Helpful in class", periodRemarkOf("1002"));
        // The untouched student keeps the remark the server started with.
        assertEquals("A hard-working pupil", periodRemarkOf("1001"));

        click(sheet.findViewById(R.id.remarks_activity_tool_bar_back_to_filters_btn));
        // Back returns to the manager's filters, reached through main(), and OK reloads the sheet
        // from the server.
        click(main().getManagerRemarksFilterActivity().findViewById(R.id.remarks_filters_tool_bar_ok_btn));
        ManagerRemarksDetailsActivity again = next(ManagerRemarksDetailsActivity.class);
        assertTrue(textOf(row(again, R.id.students_remarks_list_view, 1)).contains("Helpful in class"));
    }

    @Test
    public void teacherSeesNoAccessToPeriodRemarks() {
        logInAndOpen("teacher", R.id.drawer_period_remarks_linear_item);
        ManagerRemarksFilterActivity filters = next(ManagerRemarksFilterActivity.class);
        // A teacher sees a message instead of the filter form, and no section spinner exists at
        // all.
        assertTrue(textOf(filters.findViewById(R.id.drawer_layout)).contains("You have no access to period remarks."));
        assertNull(filters.findViewById(R.id.remarks_filters_section_choose_spinner));
    }

    @Test
    public void leavingModifiedPeriodRemarksForRemarksSavesThenOpensRemarks() {
        ManagerRemarksDetailsActivity sheet = openPeriodRemarks();
        Dialog popup = openCell(sheet, R.id.students_remarks_list_view, 1);
        type(popup, "Helpful in class");
        click(popup.findViewById(R.id.remarks_edit_popup_ok_button));
        openDrawerItem(sheet, R.id.drawer_layout, R.id.drawer_remarks_linear_item);
        // Yes saves the modified period remarks before the remarks filters open.
        clickInDialog(R.id.discard_modifications_yes_button);
        RemarksFiltersActivity remarks = next(RemarksFiltersActivity.class);
        assertEquals("Helpful in class", periodRemarkOf("1002"));
        assertTrue(sheet.isFinishing());
        // isShown confirms the remarks filter form is visible, not merely present.
        assertTrue(remarks.findViewById(R.id.remarks_filters_section_choose_spinner).isShown());
    }

    @Test
    public void leavingModifiedRemarksAsksFirstCancelStaysNoDiscardsAndGoes() {
        RemarksDetailsActivity sheet = openRemarks();
        Dialog popup = openCell(sheet, R.id.remarks_column_header_list, 1);
        type(popup, "Keep it up");
        click(popup.findViewById(R.id.remarks_edit_popup_ok_button));

        openDrawerItem(sheet, R.id.drawer_layout, R.id.drawer_dashboards_linear_item);
        // clickInDialog returns the dialog, so the test can check that Cancel closed it and left
        // the sheet, its changes and the activity stack as they were.
        Dialog ask = clickInDialog(R.id.discard_modifications_cancel_button);
        assertFalse(ask.isShowing());
        assertFalse(sheet.isFinishing());
        assertTrue(main().isModified());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        openDrawerItem(sheet, R.id.drawer_layout, R.id.drawer_dashboards_linear_item);
        // No drops the changes: the dashboard opens, the modified flag clears and nothing reaches
        // the server.
        clickInDialog(R.id.discard_modifications_no_button);
        next(DashBoardsActivity.class);
        assertFalse(main().isModified());
        assertNull(remarkOf("1002"));
    }
}
