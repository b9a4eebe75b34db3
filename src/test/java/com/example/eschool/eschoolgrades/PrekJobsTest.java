/*
 * Exercises the Pre-K grading screens against the stub server and reads the server's JSON state
 * back to confirm what each save sent. The helpers chain the path every test takes: log in, open
 * Pre-K from the drawer, pick section, term and course, then press OK to reach the details screen.
 * A course there shows either a grid of grades by competence (type two) or one student's levels
 * (type one). Grid cells are found by competence column index and student row index, so the order
 * of the fixed data matters. grid() and leaSheet() reach the saved records under fixed keys joined
 * with bars.
 */
package com.example.eschool.eschoolgrades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import org.junit.Test;

/** Pre-K: choose the course, grades by competence (type two), levels by student (type one), leaving a modified sheet. */
public class PrekJobsTest extends AppTestBase {

    /** Logs in as the teacher and opens Pre-K from the dashboard's drawer. */
    private PrekFiltersActivity openPrekFilters() {
        // Every test starts here. The drawer item opens the filter screen as the next activity.
        logInAndOpen("teacher", R.id.drawer_prek_linear_item);
        return next(PrekFiltersActivity.class);
    }

    /** Section KG 2 - A, Term 1, the given course, OK: the details screen that opens. */
    private PrekDetailsActivity openCourse(PrekFiltersActivity filters, String course) {
        // Tests that go back and press OK again reuse this same filters activity, so these picks
        // still hold for the second open.
        pick((SearchableCommonSpinner) filters.findViewById(R.id.prek_filters_section_choose_spinner), "KG 2 - A");
        pick((SearchableCommonSpinner) filters.findViewById(R.id.prek_filters_term_choose_spinner), "Term 1");
        pick((SearchableCommonSpinner) filters.findViewById(R.id.prek_filters_material_choose_spinner), course);
        click(filters.findViewById(R.id.prek_filters_tool_bar_ok_btn));
        return next(PrekDetailsActivity.class);
    }

    /** The competence column at an index in the type-two grid. */
    private static View column(PrekDetailsActivity details, int index) {
        // Children of the grid layout are competence columns in display order. Once Totals is
        // chosen, index 0 holds the totals column instead.
        return ((ViewGroup) details.findViewById(R.id.prek_grades_column_linear_layout)).getChildAt(index);
    }

    /** Types a grade into a grid cell as the user does: focus, then text. */
    private EditText typeGrade(PrekDetailsActivity details, int competence, int student, String grade) {
        // The row index is the student's place in the sorted name list. For example,
        // typeGrade(details, 1, 2, ...) targets the second competence for Rami Aoun.
        EditText cell = (EditText) row(column(details, competence), R.id.prek_grades_list, student).findViewById(R.id.prek_list_cell_txt_input);
        type(cell, grade);
        return cell;
    }

    /** The type-one column of levels of the competence whose header shows the given text. */
    private static View levelsOf(PrekDetailsActivity details, String competence) {
        ViewGroup columns = (ViewGroup) details.findViewById(R.id.prek_first_type_materials_column_linear_layout);
        // Headers are matched by containment, so the first column whose text includes the string
        // is returned.
        for (int i = 0; i < columns.getChildCount(); i++) {
            if (textOf(columns.getChildAt(i)).contains(competence)) {
                return columns.getChildAt(i);
            }
        }
        // With no match the test fails at once rather than going on with null.
        throw new AssertionError("no competence " + competence);
    }

    private JsonNode grid() {
        // Inner keys pair a student id with a competence number. Typing at competence index 1 for
        // student index 2 (Rami Aoun) is saved under 2102|2; index 0 for student index 0 (Hala
        // Ziad) is saved under 2103|1.
        return server.state().path("prekGrades").path("21|201|1");
    }

    private JsonNode leaSheet() {
        // Lea Nasser's saved type-one sheet, with her chosen levels under choices and her remark.
        return server.state().path("prekStudent").path("21|202|1|2101");
    }

    @Test
    public void eachPreKCourseOpensTheSheetOfItsType() {
        PrekFiltersActivity filters = openPrekFilters();
        PrekDetailsActivity byCompetence = openCourse(filters, "Early numeracy");
        // The first competence header shows its name and its maximum, 5, the limit that the test
        // of a too-high grade relies on.
        assertEquals("Counts to 10 / 5", textOf(column(byCompetence, 0).findViewById(R.id.prek_selected_value_txt)).trim());
        assertEquals("Lea Nasser", textOf(row(byCompetence.findViewById(R.id.prek_students_name_column_linear_layout), R.id.students_names_custom_list, 1)).trim());
        // This course has three competence columns.
        assertEquals(3, ((ViewGroup) byCompetence.findViewById(R.id.prek_grades_column_linear_layout)).getChildCount());

        // Nothing was edited, so going back finishes the screen without a discard dialog.
        click(byCompetence.findViewById(R.id.prek_details_activity_tool_bar_back_to_filters_btn));
        assertTrue(byCompetence.isFinishing());
        PrekDetailsActivity byStudent = openCourse(filters, "Social skills");
        // A type-one course shows the student picker and has no display-options spinner at all.
        assertEquals(View.VISIBLE, byStudent.findViewById(R.id.prek_first_type_student_choose_spinner).getVisibility());
        assertNull(byStudent.findViewById(R.id.prek_display_options_spinner));
    }

    @Test
    public void gradesByCompetenceAreEditedTotalledSavedAndShownAgain() {
        PrekFiltersActivity filters = openPrekFilters();
        PrekDetailsActivity details = openCourse(filters, "Early numeracy");
        // students sorted First, Last: Hala Ziad, Lea Nasser, Rami Aoun
        assertEquals("4", textOf(row(column(details, 0), R.id.prek_grades_list, 1)).trim());
        typeGrade(details, 1, 2, "2.5");
        typeGrade(details, 2, 2, "9");

        // Switching the display to Totals shows one total per student. Rami's 15 is his stored 3.5
        // plus the typed 2.5 and 9, so unsaved edits are counted.
        click(details.findViewById(R.id.prek_display_options_spinner));
        clickMenuItem("Totals");
        View totals = column(details, 0);
        assertEquals("12", textOf(row(totals, R.id.prek_total_column_header_list, 1)).trim());
        assertEquals("15", textOf(row(totals, R.id.prek_total_column_header_list, 2)).trim());

        save(details.findViewById(R.id.prek_details_activity_tool_bar_save_btn));
        // Read back by student id and competence number, the server now holds the typed values.
        assertEquals(2.5, grid().path("2102|2").asDouble(), 0);
        assertEquals(9, grid().path("2102|3").asDouble(), 0);

        // Going back and pressing OK on the same filters reloads the sheet, so the values shown
        // next come from the server, not from the old screen.
        click(details.findViewById(R.id.prek_details_activity_tool_bar_back_to_filters_btn));
        click(filters.findViewById(R.id.prek_filters_tool_bar_ok_btn));
        PrekDetailsActivity again = next(PrekDetailsActivity.class);
        assertEquals("2.5", textOf(row(column(again, 1), R.id.prek_grades_list, 2)).trim());
        assertEquals("9", textOf(row(column(again, 2), R.id.prek_grades_list, 2)).trim());
    }

    @Test
    public void levelsAndRemarkByStudentAreSavedAndShownAgain() {
        PrekDetailsActivity details = openCourse(openPrekFilters(), "Social skills");
        SearchableCommonSpinner students = (SearchableCommonSpinner) details.findViewById(R.id.prek_first_type_student_choose_spinner);
        pick(students, "Lea Nasser");
        // The remark layout appears only once the picked student's sheet has loaded.
        waitUntil(() -> details.findViewById(R.id.prek_remarks_layout).getVisibility() == View.VISIBLE);
        EditText remark = (EditText) details.findViewById(R.id.prek_remarks_edit_text);
        assertEquals("Plays well with others", remark.getText().toString());
        View followsInstruction = levelsOf(details, "1- Follows a simple instruction");
        // Tapping row 1 of that competence's column selects that level.
        click(row(followsInstruction, R.id.prek_first_check_list, 1).findViewById(R.id.prek_list_cell_container_view));
        type(remark, "Listens well now");

        save(details.findViewById(R.id.prek_details_activity_tool_bar_save_btn));
        // Choices are saved as arrays and compared through their JSON text.
        assertEquals("[2]", leaSheet().path("choices").path("13").toString());
        assertEquals("[1]", leaSheet().path("choices").path("11").toString());
        assertEquals("Listens well now", leaSheet().path("remark").asText());

        // Picking another student empties the remark. Going back to Lea reloads her saved text,
        // which proves it was stored rather than kept in the view.
        pick(students, "Rami Aoun");
        waitUntil(() -> remark.getText().length() == 0);
        pick(students, "Lea Nasser");
        waitUntil(() -> remark.getText().toString().equals("Listens well now"));
        View column = levelsOf(details, "1- Follows a simple instruction");
        // After the reload only the tapped row is selected; row 0 must not be.
        assertTrue(row(column, R.id.prek_first_check_list, 1).findViewById(R.id.prek_list_cell_image_input).isSelected());
        assertFalse(row(column, R.id.prek_first_check_list, 0).findViewById(R.id.prek_list_cell_image_input).isSelected());
    }

    @Test
    public void leavingAModifiedSheetAsksToDiscardSaveOrStay() {
        PrekFiltersActivity filters = openPrekFilters();
        PrekDetailsActivity details = openCourse(filters, "Early numeracy");
        // One typed grade marks the sheet modified, so leaving it asks first.
        typeGrade(details, 0, 0, "1");
        click(details.findViewById(R.id.prek_details_activity_tool_bar_back_to_filters_btn));
        // Cancel keeps the screen open with its changes.
        clickInDialog(R.id.discard_modifications_cancel_button);
        assertFalse(details.isFinishing());
        assertTrue(main().isModified());
        click(details.findViewById(R.id.prek_details_activity_tool_bar_back_to_filters_btn));
        // No discards the change: the screen finishes and the grade never reaches the server.
        clickInDialog(R.id.discard_modifications_no_button);
        assertTrue(details.isFinishing());
        assertTrue(grid().path("2103|1").isMissingNode());

        click(filters.findViewById(R.id.prek_filters_tool_bar_ok_btn));
        PrekDetailsActivity again = next(PrekDetailsActivity.class);
        typeGrade(again, 0, 0, "2");
        // Leaving through the drawer for another module and answering Yes saves first, then opens
        // the behavior filters.
        openDrawerItem(again, R.id.drawer_layout, R.id.drawer_behavior_linear_item);
        clickInDialog(R.id.discard_modifications_yes_button);
        next(BehaviorFiltersActivity.class);
        assertEquals(2, grid().path("2103|1").asInt());
    }

    @Test
    public void gradeAboveTheCompetenceMaximumIsRefusedBeforeSending() {
        PrekDetailsActivity details = openCourse(openPrekFilters(), "Early numeracy");
        // 5.5 is above this competence's maximum of 5, so the cell shows an error at once.
        EditText cell = typeGrade(details, 0, 2, "5.5");
        assertEquals("The grade must not be above the maximum.", String.valueOf(cell.getError()));
        // The save is refused on the client. The server keeps Rami's earlier 3.5 and the sheet
        // stays modified.
        click(details.findViewById(R.id.prek_details_activity_tool_bar_save_btn));
        assertEquals("Not saved: a remark is too long or a grade is above its maximum.", lastToastText());
        assertEquals(3.5, grid().path("2102|1").asDouble(), 0);
        assertTrue(main().isModified());
    }

    @Test
    public void savingWithNoStudentPickedSendsNothing() {
        PrekDetailsActivity details = openCourse(openPrekFilters(), "Social skills");
        // With no student picked nothing is sent, and the server still holds only the one sheet it
        // started with.
        click(details.findViewById(R.id.prek_details_activity_tool_bar_save_btn));
        assertEquals("No Student selected! No Data!", lastToastText());
        assertEquals(1, server.state().path("prekStudent").size());
    }

    @Test
    public void typeTwoCourseWithNoStudentsOpensItsCompetences() {
        // the section's students leave the server's data
        ArrayNode students = (ArrayNode) server.state().get("students");
        // Walks backward so that removing an element does not shift the indices still to visit.
        for (int i = students.size() - 1; i >= 0; i--) {
            // Removes each student with sec_id 21 so that the course opens with no students.
            if (students.get(i).path("sec_id").asInt() == 21) {
                students.remove(i);
            }
        }
        PrekDetailsActivity details = openCourse(openPrekFilters(), "Early numeracy");
        // The competence columns still appear, but the name list is empty.
        assertEquals(3, ((ViewGroup) details.findViewById(R.id.prek_grades_column_linear_layout)).getChildCount());
        assertEquals(0, ((ListView) details.findViewById(R.id.students_names_custom_list)).getAdapter().getCount());
    }
}
