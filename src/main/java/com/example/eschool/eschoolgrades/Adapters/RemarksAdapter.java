/*
 * Shows one row per student remark held in a RemarksDto and lets the teacher edit remarks in a
 * popup dialog. getView draws each row from studentsRemarksList. When editing is allowed, a tap on
 * a row opens the dialog at that position, and renderDialog fills in the student name, the current
 * text and the optional lookup spinner for selectedPosition. The adapter itself handles the dialog
 * buttons and the spinner: OK, previous and next write the text back through editRemark, which
 * marks the application data as modified, while cancel drops the text. setRemarksDto must be
 * called before the list asks for its count, because getCount reads remarksDto directly.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.GradeBook.CourseInfo;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.Main;
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.Remarks.RemarkLookup;
import com.example.eschool.eschoolgrades.Remarks.RemarksDto;
import com.example.eschool.eschoolgrades.Remarks.StudentRemarkDto;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class RemarksAdapter extends ArrayAdapter<RemarksDto> implements View.OnClickListener , AdapterView.OnItemSelectedListener {
    private int resource;
    private Context context;
    RemarksDto remarksDto;
    List<StudentDto> studentDtos;
    /**
     * Maps student id to display name and is built once in the constructor; renderDialog looks
     * names up here by studentId, so a remark whose student is not in studentDtos shows no name.
     */
    HashMap<Integer,String> studentsMap;
    int sortFlag;
    SearchableCommonSpinner remarksSpinner;
    Dialog remarksEditDialog;
    EditText remarksEditText;
    Button remarksEditDialogCancelButton;
    Button remarksEditDialogOkButton;
    ImageButton remarksEditDialogNextButton;
    ImageButton remarksEditDialogPreviousButton;
    TextView remarksEditDialogStudentName;
    TextView remarksEditDialogTitle;
    /**
     * Index of the remark shown in the dialog: set when the dialog opens, moved by goPrevious and
     * goNext, and reset to -1 when the dialog closes.
     */
    private int selectedPosition;
    CourseInfo courseInfo;
    private String locale;
    /**
     * Maximum remark length in characters, checked in getView only when limitRemark is true.
     */
    Integer remarkSize;
    boolean limitRemark;
    boolean editRemarks;
    Main main;

    public RemarksAdapter(@NonNull Context context, int resource, CourseInfo courseInfo, List<StudentDto> studentDtos, int sortFlag, String locale, Integer remarkSize, boolean limitRemark, boolean editRemarks) {
        super(context, resource);
        this.resource = resource;
        this.courseInfo = courseInfo;
        this.context = context;
        this.studentDtos = studentDtos;
        this.sortFlag = sortFlag;
        this.locale = locale;
        this.remarkSize = remarkSize;
        this.limitRemark = limitRemark;
        this.editRemarks = editRemarks;
        // The application object is cast to Main so that editRemark can flag unsaved changes,
        // which requires the app's Application class to be Main.
        main = (Main) getContext().getApplicationContext();
        // Names are resolved only here, so later changes to studentDtos, sortFlag or locale need
        // createStudentsMap to be called again.
        createStudentsMap();
    }

    /**
     * Picks name or name2 according to sortFlag, localized by locale; if a student id repeats, the
     * last name put wins.
     */
    public void createStudentsMap(){
        studentsMap = new HashMap<>();
        if (sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME) {
            for (StudentDto student : studentDtos)
                studentsMap.put(student.id, student.name.getLocalizedFiledByLocal(locale));
        } else {
            for (StudentDto student : studentDtos)
                studentsMap.put(student.id, student.name2.getLocalizedFiledByLocal(locale));
        }
    }

    public static class DataHandler {
        TextView averageText;
        TextView parentAverageText;
        TextView remarksEditText;
        ImageView emptyRemarkView;
        TextView errorView;
    }

    @Override
    public void onClick(View v) {
        // Every branch except cancel first writes the dialog text into the current remark, so
        // moving between students keeps their edits.
        switch (v.getId()) {
            case R.id.remarks_edit_popup_cancel_button:
                closePopup();
                // -1 marks that no dialog row is selected; the next openRemarksInputDialog sets
                // the position again.
                selectedPosition = -1;
                break;
            case R.id.remarks_edit_popup_ok_button:
                editRemark();
                closePopup();
                selectedPosition = -1;
                break;
            case R.id.remarks_previous_student_button:
                editRemark();
                notifyDataSetChanged();
                goPrevious();
                break;
            case R.id.remarks_next_student_button:
                editRemark();
                notifyDataSetChanged();
                goNext();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.remarks_searchable_spinner:
                RemarkLookup remarkLookup = (RemarkLookup) remarksSpinner.getSelectedItem();
                // Whitespace is removed only for this test: empty or blank text gets the lookup
                // name appended directly, and other text gets it on a new line, e.g. "Good" plus
                // "Late" becomes "Good\nLate".
                if (remarksEditText.getText().toString().replaceAll("\\s+","").equals(""))
                    remarksEditText.append(remarkLookup.getName().getLocalizedFiledByLocal(locale));
                else
                    remarksEditText.append("\n" + remarkLookup.getName().getLocalizedFiledByLocal(locale));
                remarksSpinner.resetAdapter();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Inserts into the remarksDto list, which is what getCount and getView read, rather than
     * ArrayAdapter's own storage; no change notification is sent here.
     */
    public void add(int position, StudentRemarkDto object) {
        remarksDto.studentsRemarksList.add(position,object);
    }

    public void setRemarksDto(RemarksDto remarksDto){
        this.remarksDto = remarksDto;
    }

    @Override
    public int getCount(){
        return this.remarksDto.studentsRemarksList.size();
    }

    /**
     * With 5 items, position 3 returns item 3, position 7 returns item 4, and position -1 or
     * exactly 5 returns item 0; an empty list throws for any position.
     */
    public StudentRemarkDto getItemFromObject(int position){
        if(position < getCount() && position >= 0){
            return this.remarksDto.studentsRemarksList.get(position);
        }else if(position > getCount()){
            return this.remarksDto.studentsRemarksList.get(getCount() - 1);
        }else{
            return this.remarksDto.studentsRemarksList.get(0);
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so each piece of view state below is set from
        // scratch for this position.
        View gradesRow = inflater.inflate(this.resource, parent, false);

        DataHandler handler = new DataHandler();
        handler.remarksEditText = (TextView) gradesRow.findViewById(R.id.remarks_list_cell_txt_input);
        handler.averageText = (TextView) gradesRow.findViewById(R.id.remarks_list_cell_average_txt);
        handler.parentAverageText = (TextView) gradesRow.findViewById(R.id.remarks_list_cell_parent_average_txt);
        handler.emptyRemarkView = (ImageButton) gradesRow.findViewById(R.id.remarks_list_cell_image_button);
        handler.errorView = (TextView) gradesRow.findViewById(R.id.remarks_list_cell_error_view);

        StudentRemarkDto dataProvider = getItemFromObject(position);

        // A non-empty remark shows its text and hides the add image, while a null or empty remark
        // shows the image and hides the text view.
        if (dataProvider.remark != null && !dataProvider.remark.equals("")) {
            handler.averageText.setVisibility(View.VISIBLE);
            handler.emptyRemarkView.setVisibility(View.GONE);

            handler.remarksEditText.setText(dataProvider.remark);
            handler.remarksEditText.setTextColor(Color.DKGRAY);

            // The error shows only when limitRemark is on and the text is longer than remarkSize,
            // e.g. 120 characters against a limit of 100.
            if (dataProvider.remark.length() > remarkSize && limitRemark) {
                handler.errorView.setText("Exceeded maximum size allowed!");
                handler.errorView.setVisibility(View.VISIBLE);
            } else {
                handler.errorView.setError(null);
                handler.errorView.setVisibility(View.GONE);
            }
        } else {
            handler.emptyRemarkView.setVisibility(View.VISIBLE);
            handler.remarksEditText.setVisibility(View.GONE);
        }

        // A null or zero average leaves the average view with its layout default text.
        if (dataProvider.average != null && dataProvider.average != 0) {
            handler.averageText.setText(getDecimalFormat(dataProvider.average));
        }

        // When a usable parent average exists, both averages are shown and the average is centered
        // vertically only; otherwise the parent average is hidden and the average is fully
        // centered.
        if (dataProvider.parentAverage != null && (dataProvider.parentAverage != 0) && !Double.isNaN(dataProvider.parentAverage)) {
            handler.parentAverageText.setText(getDecimalFormat(dataProvider.parentAverage));
            handler.averageText.setGravity(Gravity.CENTER_VERTICAL);
            handler.parentAverageText.setVisibility(View.VISIBLE);
        }else{
            handler.averageText.setGravity(Gravity.CENTER);
            handler.parentAverageText.setVisibility(View.GONE);
        }

        // Tap handlers are attached only when remarks may be edited.
        if (editRemarks) {
            setCellClickListener(handler, position);
        } else {
            handler.remarksEditText.setClickable(false);
            handler.emptyRemarkView.setClickable(false);
        }

        // A fixed course disables the text view and makes the add image unclickable; otherwise
        // both are re-enabled.
        if (courseInfo.isFixed) {
            handler.remarksEditText.setEnabled(false);
            handler.emptyRemarkView.setClickable(false);
        } else {
            handler.remarksEditText.setEnabled(true);
            handler.emptyRemarkView.setClickable(true);
        }

        // Even positions (0, 2, 4) get the alternate background drawable, and odd positions keep
        // the layout default.
        if (!checkIfOddRow(position)) {
            gradesRow.setBackgroundResource(R.drawable.remarks_list_odd_cell_style);
        }
        return gradesRow;
    }

    /**
     * Both the remark text and the empty-remark image open the same dialog at this row's position.
     */
    private void setCellClickListener(DataHandler handler, final int position) {
        handler.remarksEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRemarksInputDialog(v, position);
            }
        });

        handler.emptyRemarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRemarksInputDialog(v, position);
            }
        });
    }

    private boolean checkIfOddRow(int position) {
        return (position % 2 == 0) ? false : true;
    }

    /**
     * Builds a new dialog on each call and binds its views before renderDialog, which reads them;
     * the adapter is the listener for all four buttons and the spinner, dispatched by view id.
     */
    public void openRemarksInputDialog(View v, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        remarksEditDialog = new Dialog(context);
        remarksEditDialog.setContentView(R.layout.remarks_edit_popup_layout);

        // Up to KitKat the custom title view is hidden and the dialog's own title is used instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            remarksEditDialog.findViewById(R.id.remark_edit_popup_title).setVisibility(View.GONE);
            remarksEditDialog.setTitle("Remark");
        }

        remarksSpinner = (SearchableCommonSpinner) remarksEditDialog.findViewById(R.id.remarks_searchable_spinner);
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
        remarksSpinner.setOnItemSelectedListener(this);

        remarksEditDialog.show();
    }

    /**
     * Runs before the dialog closes or moves, while selectedPosition still points at the student
     * being shown.
     */
    public void editRemark() {
        getItemFromObject(selectedPosition).remark = remarksEditText.getText().toString();
        notifyDataSetChanged();
        main.setModified(true);
    }

    public void closePopup() {
        remarksEditDialog.dismiss();
    }

    /**
     * Keeps at most two fraction digits and drops trailing zeros, e.g. 15.456 gives "15.46" and
     * 12.0 gives "12".
     */
    public String getDecimalFormat(Double remark) {
        DecimalFormat df = new DecimalFormat("####.##");
        return df.format(remark);
    }

    /**
     * Stays on the first student at position 0; renderDialog runs either way and reloads that
     * student's saved text.
     */
    public void goPrevious() {
        if (selectedPosition == 0) ;
        else {
            selectedPosition--;
        }
        renderDialog();
    }

    /**
     * Stops at the last index, e.g. with 10 remarks the position stays at 9.
     */
    public void goNext() {
        if (selectedPosition < getCount() - 1) {
            selectedPosition++;
        }
        renderDialog();
    }

    public void renderDialog() {
        String studentDisplayName = studentsMap.get(getItemFromObject(selectedPosition).studentId);
        remarksEditDialogStudentName.setText(studentDisplayName);

        if (getItemFromObject(selectedPosition).remark == null || getItemFromObject(selectedPosition).remark.equals(""))
            remarksEditText.setText("");
        else
            remarksEditText.setText(getItemFromObject(selectedPosition).remark);

        // With no lookups, the spinner, its container and its hint are hidden; otherwise a new
        // adapter holding all lookups is set on every render.
        if (remarksDto.remarksLookups == null || remarksDto.remarksLookups.isEmpty()) {
            remarksSpinner.setVisibility(View.GONE);
            remarksEditDialog.findViewById(R.id.remarks_searchable_spinner_container_view).setVisibility(View.GONE);
            remarksEditDialog.findViewById(R.id.remarks_searchable_spinner_hint_txt).setVisibility(View.GONE);
        } else {
            RemarkLookupsAdapter customAdapter = new RemarkLookupsAdapter(context, R.layout.searchable_spinner_display_item, locale);
            customAdapter.addAll(remarksDto.remarksLookups);
            remarksSpinner.setLocale(locale);
            remarksSpinner.setAdapter(customAdapter);
            remarksSpinner.setVisibility(View.VISIBLE);
            //makes the spinner container visible
            remarksEditDialog.findViewById(R.id.remarks_searchable_spinner_container_view).setVisibility(View.VISIBLE);
            remarksEditDialog.findViewById(R.id.remarks_searchable_spinner_hint_txt).setVisibility(View.VISIBLE);
        }

        // The arrows are hidden at the ends: with 3 remarks, position 0 hides previous and
        // position 2 hides next.
        remarksEditDialogPreviousButton.setVisibility(selectedPosition <= 0 ? View.INVISIBLE : View.VISIBLE);
        remarksEditDialogNextButton.setVisibility(selectedPosition >= remarksDto.studentsRemarksList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

}
