/*
 * Shows one row per student with the student's remark, and lets the user edit remarks in a dialog.
 * Tapping a row's remark text or empty-remark icon opens the dialog at that row's position. The
 * dialog and the adapter share state through selectedPosition and the dialog view fields. The
 * adapter handles clicks on the four dialog buttons in onClick. Saving writes the typed text into
 * the StudentsPeriodRemark held by the adapter, calls notifyDataSetChanged and calls
 * setModified(true) on the application's Main instance. Next and Previous save first, then move
 * selectedPosition and re-render the dialog for the new student.
 */
package com.example.eschool.eschoolgrades.ManagerRemarksPackage.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.Main;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Responses.StudentsPeriodRemark;
import com.example.eschool.eschoolgrades.R;

public class StudentRemarksListAdapter extends ArrayAdapter<StudentsPeriodRemark> implements View.OnClickListener {

    public static class DataHandler {

        TextView studentNameTextView;
        TextView remarksEditText;
        ImageView emptyRemarkView;
        TextView errorView;
    }

    private Context context;
    private int resource;
    Dialog remarksEditDialog;

    Main main;

    /**
     * Index of the student being edited in the dialog. It is set to -1 when the dialog is closed.
     */
    private int selectedPosition;
    TextView remarksEditDialogStudentName, remarksEditDialogTitle;

    ImageButton remarksEditDialogPreviousButton, remarksEditDialogNextButton;

    EditText remarksEditText;

    Button remarksEditDialogCancelButton, remarksEditDialogOkButton;
    int sortFlag;
    private String locale;


    public StudentRemarksListAdapter(Context context, int resource, int sortFlag , String locale) {
        super(context, resource);
        this.resource = resource;
        this.context = context;
        this.sortFlag = sortFlag;
        this.locale = locale;

        // The application context is cast to Main. editRemark needs it to call setModified after
        // each saved edit.
        main = (Main) getContext().getApplicationContext();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remarks_edit_popup_cancel_button:
                closePopup();
                selectedPosition = -1;

                break;
            case R.id.remarks_edit_popup_ok_button:
                // OK saves the typed text before dismissing. Cancel only dismisses, so its text is
                // dropped.
                editRemark();
                closePopup();
                selectedPosition = -1;

                break;
            case R.id.remarks_next_student_button:
                // Saves the current student's text before moving, so switching students keeps the
                // edit.
                editRemark();
                notifyDataSetChanged();
                goNext();

                break;
            case R.id.remarks_previous_student_button:
                editRemark();
                notifyDataSetChanged();
                goPrevious();

            default:
                break;
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row and ignores convertView. Background and visibility
        // therefore start from the layout defaults and never carry over from another position.
        View gradesRow = inflater.inflate(resource, parent, false);

        StudentRemarksListAdapter.DataHandler ratingHandler = new StudentRemarksListAdapter.DataHandler();
        ratingHandler.remarksEditText= (TextView) gradesRow.findViewById(R.id.remarks_list_cell_txt_input);
        ratingHandler.emptyRemarkView = (ImageButton) gradesRow.findViewById(R.id.remarks_list_cell_image_button);
        ratingHandler.errorView = (TextView) gradesRow.findViewById(R.id.remarks_list_cell_error_view);
        ratingHandler.studentNameTextView =(TextView) gradesRow.findViewById(R.id.students_list_cell_txt);

        StudentsPeriodRemark dataProvider = getItem(position);
        // SORT_FIRST_LAST_NAME shows name. Any other flag shows name2.
        if(dataProvider != null && sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME) {
            ratingHandler.studentNameTextView.setText(dataProvider.name.getLocalizedFiledByLocal(locale));
        }
        else if(dataProvider != null){
            ratingHandler.studentNameTextView.setText(dataProvider.name2.getLocalizedFiledByLocal(locale));
        }
        // A null or empty remark shows the tappable icon and hides the text view. Otherwise the
        // icon is hidden and the remark is shown in dark gray.
        if(dataProvider == null || dataProvider.remark == null || dataProvider.remark.equals("")) {
            ratingHandler.emptyRemarkView.setVisibility(View.VISIBLE);
            ratingHandler.remarksEditText.setVisibility(View.GONE);
        }

        else if(dataProvider != null && dataProvider.remark != null && !dataProvider.remark.equals("")){
            ratingHandler.emptyRemarkView.setVisibility(View.GONE);
            ratingHandler.remarksEditText.setText(dataProvider.remark);
            ratingHandler.remarksEditText.setTextColor(Color.DKGRAY);
        }

        setCellClickListener(ratingHandler , position);

        // Rows at even positions (0, 2, 4…) get the remarks_list_odd_cell_style background. Odd
        // positions keep the layout's own background.
        if (!checkIfOddRow(position)) {

            gradesRow.setBackgroundResource(R.drawable.remarks_list_odd_cell_style);
        }
        return gradesRow;
    }

    private void setCellClickListener(final StudentRemarksListAdapter.DataHandler ratingHandler, final int position) {

        ratingHandler.remarksEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRemarksInputDialog(view , position);
            }
        });

        ratingHandler.emptyRemarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRemarksInputDialog(view , position);
            }
        });
    }

    private boolean checkIfOddRow(int position) {

        // For example, position 3 gives 3 % 2 = 1, which is odd, and position 0 is even.
        return position%2 != 0;
    }

    /**
     * Builds a new Dialog on every tap and looks up its views. renderDialog fills them for the
     * tapped student. The adapter is then registered as click listener on all four buttons.
     */
    private void openRemarksInputDialog(View view, int position) {

        selectedPosition = position;
        remarksEditDialog = new Dialog(context);


        remarksEditDialog.setContentView(R.layout.period_remarks_edit_popup_layout);
        // On API level KITKAT or lower, the layout's title view is hidden and the dialog's own
        // title is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            (remarksEditDialog.findViewById(R.id.remark_edit_popup_title)).setVisibility(View.GONE);

            remarksEditDialog.setTitle("Remark");
        }

        remarksEditText = (EditText) remarksEditDialog.findViewById(R.id.remarks_edit_popup_input);
        remarksEditDialogCancelButton = (Button) remarksEditDialog.findViewById(R.id.remarks_edit_popup_cancel_button);
        remarksEditDialogOkButton = (Button) remarksEditDialog.findViewById(R.id.remarks_edit_popup_ok_button);
        remarksEditDialogPreviousButton = (ImageButton) remarksEditDialog.findViewById(R.id.remarks_previous_student_button);
        remarksEditDialogNextButton = (ImageButton) remarksEditDialog.findViewById(R.id.remarks_next_student_button);
        remarksEditDialogTitle = (TextView) remarksEditDialog.findViewById(R.id.remark_edit_popup_title);
        remarksEditDialogStudentName = (TextView) remarksEditDialog.findViewById(R.id.remarks_student_name);
        renderDialog();

        remarksEditDialogPreviousButton.setOnClickListener(this);
        remarksEditDialogNextButton.setOnClickListener(this);
        remarksEditDialogCancelButton.setOnClickListener(this);
        remarksEditDialogOkButton.setOnClickListener(this);
        remarksEditDialog.show();
    }

    private void editRemark() {
        // Relies on selectedPosition being set by openRemarksInputDialog. The text is stored as
        // typed, so an empty string makes the row show the empty-remark icon again.
        StudentsPeriodRemark studentGrade = getItem(selectedPosition);

        if (studentGrade != null) {
            studentGrade.remark = remarksEditText.getText().toString();
        }
        notifyDataSetChanged();
        main.setModified(true);
    }

    private void closePopup() {
        remarksEditDialog.dismiss();
    }

    private void goPrevious() {
        // At position 0 the index stays at 0, but the dialog is still re-rendered.
        if (selectedPosition != 0) {
            selectedPosition--;
        }

        renderDialog();

    }

    private void goNext() {
        // For example, with 5 students at position 4, the index stays at 4.
        if (selectedPosition < this.getCount() - 1) {
            selectedPosition++;
        }

        renderDialog();
    }

    private void renderDialog() {

        StudentsPeriodRemark grade = getItem(selectedPosition);
        if (grade != null) {
            // The dialog always uses name, whatever sortFlag is, while the list row may show
            // name2.
            String studentDisplayName = grade.name.getLocalizedFiledByLocal(locale);
            remarksEditDialogStudentName.setText(studentDisplayName);
        }
        // Clears the input for a student without a remark, so the previous student's text does not
        // stay in the field.
        if (grade == null || grade.remark == null || grade.remark.equals("")) {
            remarksEditText.setText("");
        } else {
            remarksEditText.setText(grade.remark);
        }

        // hide navigation buttons at the ends of the list
        remarksEditDialogPreviousButton.setVisibility(selectedPosition <= 0 ? View.INVISIBLE : View.VISIBLE);
        // For example, with 5 students, position 0 hides only Previous and position 4 hides only
        // Next. With one student, both buttons are hidden.
        remarksEditDialogNextButton.setVisibility(selectedPosition >= this.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }
}
