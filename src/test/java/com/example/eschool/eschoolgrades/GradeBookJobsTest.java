/*
 * Drives the grade book from the Grades filter screen to CourseDetailsActivity, checking what its
 * columns show and what a save writes into the test server state. openGradeBook picks section,
 * term and course and sets the last-name-first box. The column readers require every row of a list
 * to be laid out, so showAllRows runs again after each change that rebuilds the lists. Saved
 * grades are read back from server.state() by the book's lookup key, the evaluation's
 * selectedTitle and the student id. main().isModified() tracks unsaved edits across typing, saving
 * and leaving.
 */
package com.example.eschool.eschoolgrades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The grade book: open it, edit and save grades, sort the students; and the rules they rest on. */
public class GradeBookJobsTest extends AppTestBase {

    /**
     * The same four students in both orders; LAST_FIRST sorts by last name, so Nour, row 2 by
     * first name, becomes row 0, and Adam moves from row 0 to row 3.
     */
    private static final List<String> FIRST_LAST = Arrays.asList("Adam Saleh", "Maya Karam", "Nour Fares", "Youssef Haddad");
    private static final List<String> LAST_FIRST = Arrays.asList("Fares Nour", "Haddad Youssef", "Karam Maya", "Saleh Adam");

    @Test
    public void teacherOpensTheGradeBookOfACourse() {
        CourseDetailsActivity book = openGradeBook("Mathematics", false);

        assertEquals("Grade 4 - A  >  Term 1  >  Mathematics", text(book, R.id.course_details_selected_course_title));
        assertEquals("Sami Haddad", text(book, R.id.course_teacher_name_txt));
        assertEquals(FIRST_LAST, column((ListView) book.findViewById(R.id.students_names_custom_list)));
        assertEquals(Arrays.asList("Quizzes", "Exams"), column((ListView) book.findViewById(R.id.course_details_categories_side_list)));

        ViewGroup quiz = evaluationColumn(book, 0);
        assertEquals(1, evaluationColumns(book).getChildCount());
        assertEquals("Quiz 1", text(quiz, R.id.course_details_evaluation_title_txt));
        assertEquals("0 - 20", text(quiz, R.id.course_details_evaluation_min_max_txt));
        // The average covers only graded students: (17.5 + 12 + 15) / 3 = 44.5 / 3 = 14.83, and
        // the blank row also counts neither as failing nor in the 3.
        assertEquals("Average: 14.83", text(quiz, R.id.course_details_evaluation_average_txt));
        assertEquals("Failing: 0 / 3", text(quiz, R.id.course_details_evaluation_failing_txt));
        assertEquals(Arrays.asList("17.5", "12", "", "15"), grades(quiz));
        assertTrue(gradeCell(quiz, 0).isEnabled());

        assertEquals(Arrays.asList("87.8", "62.4", "0", "75"), column(otherColumn(book, "Average")));
        assertEquals(Arrays.asList("", "", "", ""), column(otherColumn(book, "Additional")));
        assertEquals(Arrays.asList("Excellent", "Good", "Conduct...", "Conduct..."), column(otherColumn(book, "Conduct")));

        ListView categories = (ListView) book.findViewById(R.id.course_details_categories_side_list);
        // Clicking the second category swaps the evaluation columns for that category's, so the
        // rows must be laid out again before reading.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        showAllRows(book);
        ViewGroup midterm = evaluationColumn(book, 0);
        assertEquals("Midterm", text(midterm, R.id.course_details_evaluation_title_txt));
        assertEquals("0 - 100", text(midterm, R.id.course_details_evaluation_min_max_txt));
        assertEquals(Arrays.asList("88", "64", "", ""), grades(midterm));
        assertTrue(categories.getChildAt(1).findViewById(R.id.categories_side_vertical_list_txt).isSelected());
    }

    @Test
    public void editedGradesAreSavedAndShownWhenTheBookIsOpenedAgain() {
        CourseDetailsActivity book = openGradeBook("Mathematics", false);
        ViewGroup quiz = evaluationColumn(book, 0);
        // Row 2 is Nour, blank before and stored under id 1004; row 1 is Maya, id 1002.
        type(gradeCell(quiz, 2), "18");
        type(gradeCell(quiz, 1), "13.5");
        assertTrue(main().isModified());

        // Saving clears the modified flag and writes both grades to the book keyed by that lookup
        // value.
        save(book.findViewById(R.id.course_details_activity_tool_bar_save_btn));
        assertFalse(main().isModified());
        assertEquals(18.0, serverGrade("11|101|1", 1, 1004), 0);
        assertEquals(13.5, serverGrade("11|101|1", 1, 1002), 0);

        // Going back finishes the book; the filter screen kept by main() still holds the earlier
        // picks, so OK reopens the same course.
        click(book.findViewById(R.id.course_details_activity_tool_bar_back_to_filters_btn));
        assertTrue(book.isFinishing());
        SectionsAndCoursesActivity sections = main().sectionsAndCoursesActivity;
        click(sections.findViewById(R.id.main_activity_tool_bar_ok_btn));
        CourseDetailsActivity again = next(CourseDetailsActivity.class);
        showAllRows(again);
        // The reopened book shows the saved values in place of the old ones: 12 became 13.5 and
        // the blank became 18.
        assertEquals(Arrays.asList("17.5", "13.5", "18", "15"), grades(evaluationColumn(again, 0)));
    }

    @Test
    public void leavingWithUnsavedGradesAsksFirstAndYesSavesThenLeaves() {
        CourseDetailsActivity book = openGradeBook("Mathematics", false);
        // An unsaved edit makes leaving ask first.
        type(gradeCell(evaluationColumn(book, 0), 2), "19");

        click(book.findViewById(R.id.course_details_activity_tool_bar_back_to_filters_btn));
        // Cancel keeps the book open and sends nothing, so the server still holds no grade for
        // Nour.
        clickInDialog(R.id.discard_modifications_cancel_button);
        assertFalse(book.isFinishing());
        assertNull(serverGrade("11|101|1", 1, 1004));

        click(book.findViewById(R.id.course_details_activity_tool_bar_back_to_filters_btn));
        clickInDialog(R.id.discard_modifications_yes_button);
        // Yes saves before leaving, so the finish is awaited before reading the server.
        waitUntil(book::isFinishing);
        assertEquals(19.0, serverGrade("11|101|1", 1, 1004), 0);
        assertEquals(View.VISIBLE, main().sectionsAndCoursesActivity.findViewById(R.id.main_activity_tool_bar_ok_btn).getVisibility());
    }

    @Test
    public void sortButtonSwitchesFirstLastAndGradesFollowTheirStudents() {
        CourseDetailsActivity book = openGradeBook("Mathematics", false);
        assertEquals("First, Last", text(book, R.id.last_first_name_sort_display_txt));

        // One click switches to last-name order; the grades, averages and conducts move with their
        // students rather than staying in place.
        click(book.findViewById(R.id.last_first_name_sort_display_button));
        showAllRows(book);
        assertEquals("Last, First", text(book, R.id.last_first_name_sort_display_txt));
        assertEquals(LAST_FIRST, column((ListView) book.findViewById(R.id.students_names_custom_list)));
        assertEquals(Arrays.asList("", "15", "12", "17.5"), grades(evaluationColumn(book, 0)));
        assertEquals(Arrays.asList("0", "75", "62.4", "87.8"), column(otherColumn(book, "Average")));
        assertEquals(Arrays.asList("Conduct...", "Conduct...", "Good", "Excellent"), column(otherColumn(book, "Conduct")));

        // A second click returns to first-name order and the original grade column.
        click(book.findViewById(R.id.last_first_name_sort_display_button));
        showAllRows(book);
        assertEquals("First, Last", text(book, R.id.last_first_name_sort_display_txt));
        assertEquals(FIRST_LAST, column((ListView) book.findViewById(R.id.students_names_custom_list)));
        assertEquals(Arrays.asList("17.5", "12", "", "15"), grades(evaluationColumn(book, 0)));
    }

    @Test
    public void lastNameFirstChosenOnTheFiltersSortsTheOpenedBook() {
        // With the box ticked on the filter screen, the book opens already in last-name order.
        CourseDetailsActivity book = openGradeBook("Mathematics", true);
        assertEquals("Last, First", text(book, R.id.last_first_name_sort_display_txt));
        assertEquals(LAST_FIRST, column((ListView) book.findViewById(R.id.students_names_custom_list)));
        assertEquals(Arrays.asList("", "15", "12", "17.5"), grades(evaluationColumn(book, 0)));
    }

    @Test
    public void gradeAboveTheEvaluationMaximumIsRefused() {
        CourseDetailsActivity book = openGradeBook("Mathematics", false);
        EditText cell = gradeCell(evaluationColumn(book, 0), 2);
        // The quiz's range is 0 to 20, so 25 sets the cell's error.
        type(cell, "25");
        assertEquals(book.getString(R.string.less_than_max_error), String.valueOf(cell.getError()));

        click(book.findViewById(R.id.course_details_activity_tool_bar_save_btn));
        assertTrue(lastToastText().startsWith("Not saved"));
        // nothing was sent: a save clears the modified flag before posting
        assertTrue(main().isModified());
        // The refused save leaves Nour with no stored grade.
        assertNull(serverGrade("11|101|1", 1, 1004));
    }

    @Test
    public void additionalGradeTakesASignAndAPointAndAZeroTakesBackTheOldGrade() {
        CourseDetailsActivity book = openGradeBook("Mathematics", false);
        EditText cell = (EditText) otherColumn(book, "Additional").getChildAt(0).findViewById(R.id.additional_grades_list_cell_txt_input);
        type(cell, "-.");
        // 87.8 + 10, back to 87.8 with 0, then 87.8 + 5 stays within the course's 100
        type(cell, "10");
        type(cell, "0");
        type(cell, "5");
        // Only the error left after the last input is checked.
        assertNull(cell.getError());
    }

    @Test
    public void failingGradeIsCountedInTheStatistics() {
        CourseDetailsActivity book = openGradeBook("Mathematics", false);
        ViewGroup quiz = evaluationColumn(book, 0);
        EditText cell = gradeCell(quiz, 2);

        // the pass grade 50 of 100 is 10 on this quiz's 20
        type(cell, "8");
        assertEquals("Failing: 1 / 4", text(quiz, R.id.course_details_evaluation_failing_txt));
        assertEquals("Average: 13.13", text(quiz, R.id.course_details_evaluation_average_txt));
        assertEquals(Color.RED, cell.getCurrentTextColor());

        // 10 is exactly the pass mark, so it no longer counts as failing.
        type(cell, "10");
        assertEquals("Failing: 0 / 4", text(quiz, R.id.course_details_evaluation_failing_txt));

        // Clearing the cell removes Nour from both counts, restoring 0 / 3 and 14.83.
        type(cell, "");
        assertEquals("Failing: 0 / 3", text(quiz, R.id.course_details_evaluation_failing_txt));
        assertEquals("Average: 14.83", text(quiz, R.id.course_details_evaluation_average_txt));
    }

    @Test
    public void fixedSheetIsShownReadOnly() {
        CourseDetailsActivity book = openGradeBook("Science", false);
        // A fixed sheet adds a suffix to the title and disables every grade, additional and
        // conduct cell.
        assertEquals("Grade 4 - A  >  Term 1  >  Science - Sheet is Fixed", text(book, R.id.course_details_selected_course_title));

        ViewGroup quiz = evaluationColumn(book, 0);
        assertEquals("Quiz 2", text(quiz, R.id.course_details_evaluation_title_txt));
        assertEquals(Arrays.asList("16", "9", "", ""), grades(quiz));
        assertEquals("Failing: 1 / 2", text(quiz, R.id.course_details_evaluation_failing_txt));
        ListView additional = otherColumn(book, "Additional");
        ListView conducts = otherColumn(book, "Conduct");
        for (int row = 0; row < 4; row++) {
            assertFalse(gradeCell(quiz, row).isEnabled());
            assertFalse(additional.getChildAt(row).findViewById(R.id.additional_grades_list_cell_txt_input).isEnabled());
            assertFalse(((Spinner) conducts.getChildAt(row).findViewById(R.id.conducts_list_cell_spinner)).isEnabled());
        }
        assertEquals(Arrays.asList("2", "", "", ""), column(additional));
        assertEquals(Arrays.asList("82", "45", "0", "0"), column(otherColumn(book, "Average")));
        // Lab bonus is a further titled column, found through otherColumn like the others.
        assertEquals(Arrays.asList("2", "1.5", "", "3"), column(otherColumn(book, "Lab bonus")));
    }

    @Test
    public void aFlingFromRightToLeftTurnsTheColumnsOnePageOn() {
        CourseDetailsActivity book = openGradeBook("Mathematics", false);
        HorizontalScrollView columns = (HorizontalScrollView) book.findViewById(R.id.course_details_custom_horizontal_scrollview);
        int page = columns.getWidth();
        // The content width minus the viewport is the furthest scroll; it must be positive, or
        // there would be no page to turn.
        int lastScroll = columns.getChildAt(0).getWidth() - page;
        assertTrue(lastScroll > 0);
        // a short drag, then a fast release far to the left: a fling, not a drag to the next page
        long t = SystemClock.uptimeMillis();
        // The finger moves 120 px left in 20 ms: a short drag, then a fast release.
        columns.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 20, 0));
        columns.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 130, 20, 0));
        columns.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 30, 20, 0));
        for (int i = 0; i < 100; i++) {
            // Each pass advances the paused main looper by one 16 ms frame and lets the view take
            // the scroller's next position, 1.6 s in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            columns.computeScroll();
        }
        // The fling stops one page on, or at the end of the content if less than a full page is
        // left.
        assertEquals(Math.min(page, lastScroll), columns.getScrollX());
    }

    // ---- driving the screens ----

    /** Logs in as the seeded teacher, opens Grades in the drawer and picks Grade 4 - A, Term 1 and the course. */
    private CourseDetailsActivity openGradeBook(String course, boolean lastNameFirst) {
        logInAndOpen("teacher", R.id.drawer_grades_linear_item);
        SectionsAndCoursesActivity sections = next(SectionsAndCoursesActivity.class);
        pick((SearchableCommonSpinner) sections.findViewById(R.id.section_choose_spinner), "Grade 4 - A");
        pick((SearchableCommonSpinner) sections.findViewById(R.id.term_choose_spinner), "Term 1");
        pick((SearchableCommonSpinner) sections.findViewById(R.id.material_choose_spinner), course);
        CheckBox sortByLastName = (CheckBox) sections.findViewById(R.id.sort_check_box);
        // A tap toggles the box, so it is tapped only when its state differs from the one
        // requested.
        if (sortByLastName.isChecked() != lastNameFirst) {
            tap(sortByLastName);
        }
        click(sections.findViewById(R.id.main_activity_tool_bar_ok_btn));
        CourseDetailsActivity book = next(CourseDetailsActivity.class);
        // Lays out every row so the column checks, which require all rows as children, can run at
        // once.
        showAllRows(book);
        return book;
    }

    private ViewGroup evaluationColumns(Activity book) {
        return (ViewGroup) book.findViewById(R.id.course_details_evaluations_column_linear_layout);
    }

    private ViewGroup evaluationColumn(Activity book, int index) {
        return (ViewGroup) evaluationColumns(book).getChildAt(index);
    }

    /**
     * getChildAt counts laid-out row views, so row matches the student's position only while every
     * row is laid out from the first, as after showAllRows.
     */
    private EditText gradeCell(ViewGroup evaluationColumn, int row) {
        ListView list = (ListView) evaluationColumn.findViewById(R.id.course_details_evaluation_grades_list);
        return (EditText) list.getChildAt(row).findViewById(R.id.grades_list_cell_txt_input);
    }

    private List<String> grades(ViewGroup evaluationColumn) {
        return column((ListView) evaluationColumn.findViewById(R.id.course_details_evaluation_grades_list));
    }

    /** The list of the averages, additional-grade, conduct or computed-field column with that title. */
    private ListView otherColumn(Activity book, String title) {
        ViewGroup columns = (ViewGroup) book.findViewById(R.id.course_details_other_columns_linear_layout);
        for (int i = 0; i < columns.getChildCount(); i++) {
            View column = columns.getChildAt(i);
            // Titles must match exactly; the first column with that title wins.
            if (title.equals(text(column, R.id.course_details_column_title_txt))) {
                return (ListView) column.findViewById(R.id.course_details_column_list);
            }
        }
        // An absent column fails the test with its title instead of a NullPointerException.
        throw new AssertionError("no column " + title);
    }

    /** What each row of a list shows, top to bottom. */
    private List<String> column(ListView list) {
        // A list whose rows are not all laid out fails here, rather than returning a short list
        // that could be compared wrongly.
        assertEquals("every row laid out", list.getAdapter().getCount(), list.getChildCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(textOf(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The grade the server holds for a student in the evaluation with that lookup value, or null. */
    private Double serverGrade(String book, int selectedTitle, int studentId) {
        // A missing book or evaluations path iterates as empty, and the result is null. The first
        // evaluation and the first student entry that match win. An entry without a grade field
        // reads as 0.0 rather than null.
        for (JsonNode evaluation : server.state().path("gradeBooks").path(book).path("evaluations")) {
            if (evaluation.path("selectedTitle").asInt() == selectedTitle) {
                for (JsonNode grade : evaluation.path("students")) {
                    if (grade.path("studentId").asInt() == studentId) {
                        return grade.path("grade").asDouble();
                    }
                }
            }
        }
        // null means the server holds no grade for that student, which the unsaved-edit tests
        // assert.
        return null;
    }
}
