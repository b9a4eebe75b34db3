/*
 * Shows one editable additional-grade cell per student and keeps a per-row list of averages in
 * step with what the user types. getView inflates a fresh row each time and derives the cell's
 * text, background, error message and enabled state from the student's additionalGrade and the
 * average at the same position. setListeners then attaches a focus flag, an input filter that
 * limits the number format, and a TextWatcher that adjusts the average, stores the new grade and
 * marks the application-wide Main as modified. getCount and getItem read only studentGradesList,
 * so that list must stay aligned by position with averages.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.example.eschool.eschoolgrades.GradeBook.CourseInfo;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.Main;
import com.example.eschool.eschoolgrades.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class AdditionalGradesAdapter extends ArrayAdapter<StudentDto>
{
    private int resource;
    /**
     * The adapter's own copy of the rows; getCount and getItem read only this list, not
     * ArrayAdapter's storage.
     */
    List<StudentDto> studentGradesList = new ArrayList<StudentDto>();
    private String locale;
    CourseInfo courseInfo;
    /**
     * Averages indexed by row position; this is the same list object the caller passed in, so
     * every edit made here is visible to the caller. A null entry marks a row that cannot be
     * edited.
     */
    List<Double> averages;
    List<Double> originalAverages;
    Main main;

    public AdditionalGradesAdapter(Context context, int resource, CourseInfo courseInfo, List<Double> averages)
    {
        super(context, resource);
        this.resource = resource;
        this.courseInfo = courseInfo;
        this.averages = averages;
        this.originalAverages = new ArrayList<Double>(averages.size());
        // The application context must be Main; it receives setModified(true) when the user edits
        // a cell.
        main = (Main)this.getContext().getApplicationContext();

    }

    @Override
    public void add(StudentDto object)
    {
        studentGradesList.add(object);
        super.add(object);
    }

    public void add(int index, StudentDto object)
    {
        studentGradesList.add(index, object);
        super.add(object);
    }

    @Override
    public void insert(StudentDto object, int index)
    {
        super.insert(object, index);
        studentGradesList.add(index, object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends StudentDto> collection)
    {
        studentGradesList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public int getCount()
    {
        return studentGradesList.size();
    }

    @Override
    public StudentDto getItem(int position)
    {
        return studentGradesList.get(position);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final DataHandler handler;
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gradesRow = layoutInflater.inflate(this.resource, parent, false);
        handler = new DataHandler();
        handler.additionalGrade = gradesRow.findViewById(R.id.additional_grades_list_cell_txt_input);

        final StudentDto dataProvider = getItem(position);
        // A grade of exactly 0.0 is shown as an empty cell rather than as "0".
        if(dataProvider.additionalGrade == 0.0)
        {
            handler.additionalGrade.setText("");
            handler.additionalGrade.setBackgroundResource(R.drawable.empty_cell_texture);
            // checkIfOddRow is true for odd positions, so the "odd" drawable goes on even
            // positions: position 0 gives false, which is negated to true, so it gets the odd
            // texture.
            if(!checkIfOddRow(position))
            {
                handler.additionalGrade.setBackgroundResource(R.drawable.empty_cell_texture_odd);
            }
        }
        else
        {
            // Up to two fraction digits with a dot separator whatever the device locale, and no
            // trailing zeros: 8.0 shows as "8", 7.5 as "7.5".
            DecimalFormat df = new DecimalFormat("####.##", new DecimalFormatSymbols(Locale.US));
            handler.additionalGrade.setText(""+df.format(dataProvider.additionalGrade));
            if(!checkIfOddRow(position))
            {
                handler.additionalGrade.setBackgroundResource(R.drawable.odd_list_cell_style);
            }

            if(averages.get(position) != null)
            {
                // The average already includes this grade and must lie in the inclusive range 0 to
                // maxGrade; with maxGrade 100, an average of 100 passes and 101 shows the error.
                if(this.courseInfo.maxGrade.compareTo(BigDecimal.valueOf(averages.get(position))) >= 0 &&
                        BigDecimal.valueOf(0).compareTo(BigDecimal.valueOf(averages.get(position))) <= 0)
                {
                    handler.additionalGrade.setError(null);
                }
                else
                {
                    handler.additionalGrade.setError("Additional grade + average must be less than or equal to " +
                            "course maximum grade and greater than zero!");
                }
            }
            else
            {
                // A stored grade on a row with no average is reset to 0 in the list. This text is
                // set before setListeners runs, so no TextWatcher sees it and the row is not
                // marked modified.
                studentGradesList.get(position).additionalGrade = (double) 0;
                handler.additionalGrade.setText("0");
            }
        }

        if(averages.get(position) == null)
        {
            handler.additionalGrade.setEnabled(false);
        }
        else
        {
            handler.additionalGrade.setEnabled(true);
        }

        // The fixed-course check runs last; a row stays disabled when the course is fixed or its
        // average is null.
        if(courseInfo.isFixed || averages.get(position) == null)
        {
            handler.additionalGrade.setEnabled(false);
        }
        else
        {
            handler.additionalGrade.setEnabled(true);
        }
        // Turning off long-click stops the long-press that would start text selection on this
        // cell.
        handler.additionalGrade.setLongClickable(false);

        // Listeners are attached only after the initial text is set, so filling the row does not
        // run the filter or the watcher.
        setListeners(handler, position);

        return gradesRow;
    }

    private void setListeners(final DataHandler handler, final int position)
    {

        // The tag stays false until the cell gains or loses focus. Only after that do text changes
        // mark Main as modified or let clearing the cell reset the grade.
        handler.additionalGrade.setTag(false);
        handler.additionalGrade.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                handler.additionalGrade.setTag(true);
            }
        });


        // The filter builds the text as it would be after the edit and accepts it only if it
        // matches: an optional sign, at most three digits, then an optional dot with at most two
        // digits. So "123.45" is accepted while "1234" and "1.234" are refused.
        handler.additionalGrade.setFilters(new InputFilter[]
        {
            new DigitsKeyListener(Boolean.FALSE,Boolean.TRUE)
            {
                int beforeDecimal=4, afterDecimal=3;

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
                {
                    StringBuilder resultOfEdit = new StringBuilder(dest);
                    resultOfEdit.replace(dstart,dend,source.subSequence(start,end).toString());
                    // A refused insertion returns "", which drops the typed characters. A refused
                    // deletion (empty source) returns the removed span, which keeps it: deleting
                    // the dot from "123.4" would give "1234", so the dot stays.
                    if (!resultOfEdit.toString().matches("[-+]?[0-9]{0," + (this.beforeDecimal -1) + "}+((\\.[0-9]{0," + (this.afterDecimal -1) + "})?)"))
                    {
                        if(source.length()==0)
                            return dest.subSequence(dstart, dend);
                        return "";
                    }
                    // Null tells the framework to accept the edit unchanged.
                    return null;
                }
            }
        });

        //Take listener action after text change
        handler.additionalGrade.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Before the first focus change the tag is false, so text set from code does not
                // mark Main as modified.
                if(handler.additionalGrade.getTag().equals(true))
                {
                    main.setModified(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // A lone sign, a lone dot, or a sign followed by a dot is not parsed, because
                // Double.valueOf would throw on it.
                if(s.length() > 0 && !s.toString().matches("[-+]?\\.?"))
                {
                    // The row's StudentDto is changed in place, so the list and any other holder
                    // of the same object see the new grade.
                    StudentDto dataProvider = studentGradesList.get(position);
                    handler.additionalGrade.setBackgroundResource(R.drawable.list_cell_style);
                    if(!checkIfOddRow(position))
                    {
                        handler.additionalGrade.setBackgroundResource(R.drawable.odd_list_cell_style);
                    }
                    if(averages.get(position) != null)
                    {
                        // The old grade is removed from the average and the new one added: average
                        // 80, old grade 5, typed "7" gives 80 - 5 + 7 = 82. This assumes the
                        // stored average already includes dataProvider.additionalGrade.
                        averages.set(position, averages.get(position) - dataProvider.additionalGrade + Double.valueOf(s.toString()));
                        if(courseInfo.maxGrade.compareTo(BigDecimal.valueOf(averages.get(position))) >= 0 &&
                                BigDecimal.valueOf(0).compareTo(BigDecimal.valueOf(averages.get(position))) <= 0)
                        {
                            handler.additionalGrade.setError(null);
                        }
                        else
                        {
                            handler.additionalGrade.setError("Additional grade + average must be less than or equal to course " +
                                    "maximum grade and greater than zero!");
                        }
                        // The grade is stored only after the average has been updated, because
                        // that update needs the old value.
                        dataProvider.additionalGrade = Double.valueOf(s.toString());
                        studentGradesList.set(position, dataProvider);
                    }
                    else
                    {
                        // When a row has no average, only the typed grade is recorded and averages
                        // is left untouched.
                        if(s.toString() != "")
                            dataProvider.additionalGrade = Double.valueOf(s.toString());
                        else
                            dataProvider.additionalGrade = Double.valueOf("0");
                        studentGradesList.set(position, dataProvider);
                    }
                }
                else if(s.length() == 0)
                {
                    if(handler.additionalGrade.getTag().equals(true))
                    {
                        StudentDto dataProvider = getItem(position);
                        if(averages != null && averages.get(position) != null)
                            averages.set(position, averages.get(position) - dataProvider.additionalGrade);

                        dataProvider.additionalGrade = (double) 0;
                        handler.additionalGrade.setBackgroundResource(R.drawable.empty_cell_texture);
                        if(!checkIfOddRow(position))
                        {
                            handler.additionalGrade.setBackgroundResource(R.drawable.empty_cell_texture_odd);
                        }
                    }
                }
            }
        });
    }

    private boolean checkIfOddRow(int position)
    {
        // True for odd positions (1, 3, ...); callers negate it to style even rows.
        return position %2 !=0;
    }
    /**
     * Holds the row's EditText; a new one is created on every getView call and is not reused
     * across rows.
     */
    public static class DataHandler
    {
        EditText additionalGrade;
    }
}
