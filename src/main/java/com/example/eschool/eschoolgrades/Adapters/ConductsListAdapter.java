/*
 * Shows one conduct spinner per student and writes the chosen conduct value back into that
 * StudentDto. The adapter keeps its own studentConductList alongside ArrayAdapter's storage, and
 * getCount and getItem read only that list, so every add path must update it. The lookup list
 * built in the constructor puts a hint entry at index 0, ahead of the supplied lookups, and each
 * row's spinner indexes into that list. A touch marks the spinner as user-driven, so only those
 * selections flag the shared Main application state as modified.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.GradeBook.CourseInfo;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.Main;
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.SectionsAndCourses.ConductLookUp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConductsListAdapter extends ArrayAdapter<StudentDto> {
    private int resource;
    /**
     * Source of truth for the count and the items; it holds the same StudentDto objects passed to
     * the superclass.
     */
    List<StudentDto> studentConductList = new ArrayList<>();
    List<ConductLookUp> conductLookUps;
    private String locale;
    Main main;
    CourseInfo courseInfo;

    public ConductsListAdapter(Context context, int resource, List<ConductLookUp> conductLookUps,
                               CourseInfo courseInfo, String locale){
        super(context,resource);
        this.resource = resource;
        this.conductLookUps = new ArrayList<>();
        // The hint entry has the same hint string in all three localized slots and no value
        // assigned, so index 0 stands for no choice.
        ConductLookUp conductLookUpTemplate = new ConductLookUp();
        conductLookUpTemplate.text = new LocalizedField(getContext().getString(R.string.conducts_hint),
                getContext().getString(R.string.conducts_hint), getContext().getString(R.string.conducts_hint));
        this.conductLookUps.add(conductLookUpTemplate);
        this.conductLookUps.addAll(conductLookUps);
        this.courseInfo = courseInfo;
        this.locale = locale;
        // The cast requires the application object to be Main.
        main = (Main) getContext().getApplicationContext();
    }

    @Override
    public void add(@Nullable StudentDto object) {
        studentConductList.add(object);
        super.add(object);
    }

    public void add(int position, @Nullable StudentDto object) {
        studentConductList.add(position, object);
        super.add(object);
    }

    @Override
    public void insert(@Nullable StudentDto object, int index) {
        super.insert(object, index);
        studentConductList.add(index, object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends StudentDto> collection) {
        studentConductList.addAll(collection);
        super.addAll(collection);
    }

    /**
     * The count and item lookups below read studentConductList, not the superclass list.
     */
    @Override
    public int getCount() {
        return this.studentConductList.size();
    }

    @Override
    public StudentDto getItem(int position) {
        return this.studentConductList.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View gradesRow = null;
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gradesRow = inflater.inflate(resource,parent,false);
        final DataHandler dataHandler = new DataHandler();
        dataHandler.conductsSpinner = (Spinner) gradesRow.findViewById(R.id.conducts_list_cell_spinner);

        // A new spinner adapter is built per row; every row shares the same conductLookUps list.
        ConductsSpinnerAdapter adapter = new ConductsSpinnerAdapter(getContext(), conductLookUps, locale);
        dataHandler.conductsSpinner.setAdapter(adapter);

        boolean isAlreadySet = false;
        StudentDto dataProvider = this.getItem(position);
        // Selects the lookup whose value equals the student's conduct; for example, a conduct
        // matching the lookup at index 2 selects 2. An unmatched value falls back to the hint at
        // 0, and a null conduct leaves the spinner's selection untouched.
        if(dataProvider != null && dataProvider.conduct != null){
            for (int i = 0; i < conductLookUps.size(); i++){
                if (dataProvider.conduct.equals(conductLookUps.get(i).value)){
                    dataHandler.conductsSpinner.setSelection(i);
                    isAlreadySet = true;
                    break;
                }
            }
            if (! isAlreadySet)
                dataHandler.conductsSpinner.setSelection(0);
        }

        // Courses marked fixed show the current selection but do not allow it to be changed.
        if(courseInfo.isFixed){
            dataHandler.conductsSpinner.setEnabled(false);
        }
        else{
            dataHandler.conductsSpinner.setEnabled(true);
        }

        if(!checkIfOddRow(position)){
            gradesRow.setBackgroundResource(R.drawable.odd_list_cell_style);
        }
        // Listeners are attached after the selection is set, and each row reads and writes only
        // its own position.
        setSpinnerListeners(dataHandler, position);

        return gradesRow;
    }

    private void setSpinnerListeners(final DataHandler dataHandler, final int position) {
        // The tag starts as false for selections made during binding, and the first touch flips it
        // to true.
        dataHandler.conductsSpinner.setTag(false);
        dataHandler.conductsSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dataHandler.conductsSpinner.setTag(true);
                // Returning false leaves the touch unconsumed, so the spinner still opens
                // normally.
                return false;
            }
        });
        dataHandler.conductsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedIndex, long id) {
                // Index 0 is the hint, so picking it leaves the student's stored conduct
                // unchanged.
                if (selectedIndex > 0){
                    StudentDto studentDto = studentConductList.get(position);
                    studentDto.conduct = conductLookUps.get(selectedIndex).value;
                    // This stores the same object back; the change is already visible through the
                    // reference that getItem returns.
                    studentConductList.set(position, studentDto);
                }
                // Selections made without a touch, such as the one set during binding, still run
                // the write above but do not mark the data as modified.
                if (dataHandler.conductsSpinner.getTag().equals(true))
                    main.setModified(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * True for odd indexes, so the even rows are the ones that get odd_list_cell_style above.
     */
    private boolean checkIfOddRow(int position){
        return (position % 2) != 0;
    }

    public static class DataHandler{
        Spinner conductsSpinner;
    }
}
