/*
 * Backs a list of students for behavior entry, where each row shows a localized name, a marker
 * when the student already has behavior, and an optional checkbox. Checkbox changes and taps on
 * the name or marker come back to this adapter. It finds the row from a tag of the form
 * "id@position", updates that item's isSelected flag, and calls the hosting
 * BehaviorStudentsActivity, so the adapter's context must be that activity. The allSelected,
 * multipleSelected and selectAllVisible flags are shared between getView and the listeners. They
 * decide whether rows show checked boxes and whether names can be tapped.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.Behavior.BehaviorStudentDto;
import com.example.eschool.eschoolgrades.BehaviorStudentsActivity;
import com.example.eschool.eschoolgrades.R;

import java.util.Collection;

public class BehaviorStudentsListAdapter extends ArrayAdapter<BehaviorStudentDto> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
    Context context;
    private int resource;
    /**
     * Chooses which of the two name fields getView shows; any value other than
     * SORT_FIRST_LAST_NAME uses name2.
     */
    int sortFlag = CONSTANTS.SORT_FIRST_LAST_NAME;
    /**
     * When true, every rendered checkbox is drawn checked whatever the item's own isSelected flag
     * says.
     */
    boolean allSelected = false;
    /**
     * True while at least one item is selected; setListeners then makes the name and marker
     * unclickable.
     */
    boolean multipleSelected = false;
    private String locale;
    /**
     * Checkboxes are GONE unless this is set, and setting it also disables name taps; the setter
     * does not redraw rows by itself.
     */
    boolean selectAllVisible = false;

    public BehaviorStudentsListAdapter(Context context, int resource, int sortFlag, String locale, boolean allSelected) {
        super(context,resource);
        this.context = context;
        this.resource = resource;
        this.sortFlag = sortFlag;
        this.locale = locale;
        this.allSelected = allSelected;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is "id@position", so index 1 is the row position; for example "57@3" updates
        // item 3.
        String[] tags = buttonView.getTag().toString().split("@");
        int position = Integer.parseInt(tags[1]);
        getItem(position).isSelected = isChecked;
        // Recomputed by scanning the whole list, so it stays correct after any mix of checks and
        // unchecks.
        multipleSelected = checkIfAnyStudentSelected();
        // Unchecking any row clears the all-selected state. Checking sets it only once the scan
        // finds every item selected.
        if(!isChecked){
            allSelected = false;
            ((BehaviorStudentsActivity) context).handleAllStudentsButton(false);
        }
        else if (checkIfAllStudentSelected()){
            allSelected = true;
            ((BehaviorStudentsActivity) context).handleAllStudentsButton(true);
        }
        ((BehaviorStudentsActivity) context).handleToolbarAdditionButton(multipleSelected);
        // Redraws rows so they pick up new clickability and checked state.
        notifyDataSetChanged();
    }

    /**
     * Linear scan; returns false on an empty list.
     */
    private boolean checkIfAnyStudentSelected() {
        for (int i = 0; i < getCount(); i++){
            if(getItem(i).isSelected)
                return true;
        }
        return false;
    }

    /**
     * Linear scan; returns true on an empty list, since no item fails the check.
     */
    private boolean checkIfAllStudentSelected() {
        for (int i = 0; i < getCount(); i++){
            if(!getItem(i).isSelected)
                return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The name text and the behavior marker share this handler and carry the same
        // "id@position" tag.
        switch (v.getId()){
            case R.id.behavior_student_list_item_text_view:
            case R.id.behavior_student_list_item_has_behavior_image:
                // The view stays disabled only while this synchronous block runs and is re-enabled
                // at its end.
                v.setEnabled(false);
                ((BehaviorStudentsActivity) context).showLoader("Retrieving Data");
                String[] studentsTagSplit = v.getTag().toString().split("@");
                // A tap makes that student the only selected one: all flags are cleared, then the
                // tapped row is set. For example, tag "57@3" selects item 3 and requests data for
                // student id 57.
                resetStudentsSelections();
                getItem(Integer.parseInt(studentsTagSplit[1])).isSelected = true;
                ((BehaviorStudentsActivity)context).callGetStudentTodayBehaviorService(Integer.parseInt(studentsTagSplit[0]));
                v.setEnabled(true);
                break;
        }
    }

    private void resetStudentsSelections() {
        for (int i = 0; i < getCount(); i++){
            getItem(i).isSelected = false;
        }
    }

    @Override
    public void add(@Nullable BehaviorStudentDto object) {
        super.add(object);
    }

    @Override
    public void insert(@Nullable BehaviorStudentDto object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends BehaviorStudentDto> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public BehaviorStudentDto getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so tags and listeners
        // are always set on new views.
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gradesRow;
        gradesRow = inflater.inflate(resource,parent,false);
        final DataHandler handler = new DataHandler();
        handler.studentName = (TextView) gradesRow.findViewById(R.id.behavior_student_list_item_text_view);
        handler.studentCheckbox = (CheckBox) gradesRow.findViewById(R.id.behavior_student_list_item_checkbox);
        handler.studentHasBehaviorImageView = (ImageView) gradesRow.findViewById(R.id.behavior_student_list_item_has_behavior_image);
        BehaviorStudentDto dataProvider = getItem(position);
        if (this.sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME)
            handler.studentName.setText(dataProvider.name.getLocalizedFiledByLocal(locale));
        else
            handler.studentName.setText(dataProvider.name2.getLocalizedFiledByLocal(locale));
        if (dataProvider.hasBehavior)
            handler.studentHasBehaviorImageView.setVisibility(View.VISIBLE);
        else
            handler.studentHasBehaviorImageView.setVisibility(View.INVISIBLE);
        // allSelected forces the checked display but does not write isSelected on the items.
        if(allSelected){
            handler.studentCheckbox.setChecked(allSelected);
        } else{
            handler.studentCheckbox.setChecked(dataProvider.isSelected);
        }
        // Listeners are attached after setChecked, so the initial state set above does not call
        // onCheckedChanged.
        setListeners(handler.studentCheckbox,handler.studentName, handler.studentHasBehaviorImageView, dataProvider.id, position);
        if(!selectAllVisible){
            handler.studentCheckbox.setVisibility(View.GONE);
        }
        else{
            handler.studentCheckbox.setVisibility(View.VISIBLE);
        }

        return gradesRow;
    }

    private void setListeners(final CheckBox checkBox, final TextView studentNameTextView, final ImageView hasBehaviorImageView, int id, final int position) {
        // The checkbox always gets its tag and listener, even while it is hidden.
        checkBox.setTag(id + "@" + position);
        checkBox.setOnCheckedChangeListener(this);

        // While any selection mode is active, the name and marker are not clickable, so a tap
        // cannot reset the multi-selection to a single student through onClick.
        if (allSelected || multipleSelected || selectAllVisible){
            studentNameTextView.setClickable(false);
            hasBehaviorImageView.setClickable(false);
        }
        else{
            studentNameTextView.setClickable(true);
            hasBehaviorImageView.setClickable(true);
            studentNameTextView.setTag(id + "@"+position);
            studentNameTextView.setOnClickListener(this);
            hasBehaviorImageView.setTag(id + "@"+position);
            hasBehaviorImageView.setOnClickListener(this);
        }
    }

    public boolean isSelectAllVisible() {
        return selectAllVisible;
    }

    public void setSelectAllVisible(boolean selectAllVisible) {
        this.selectAllVisible = selectAllVisible;
    }

    /**
     * Holds the three row views found in getView; it is created per call and is not stored on the
     * row.
     */
    public static class DataHandler{
        TextView studentName;
        ImageView studentHasBehaviorImageView;
        CheckBox studentCheckbox;
    }
}
