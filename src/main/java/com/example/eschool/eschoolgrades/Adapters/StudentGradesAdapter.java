/*
 * Builds editable grade cells for one evaluation: each row shows a student's grade, flags values
 * outside the evaluation's minimum and maximum with an error, colours failing grades red and
 * stripes alternate rows. On editable sheets setNameTextChangeListener adds four listeners to the
 * cell, and its text watcher writes the typed value back into the row's StudentGradeDto, marks the
 * Main application as modified and asks the course details activity to recalculate the
 * evaluation's statistics.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.CustomViews.DetailsColumnLayout;
import com.example.eschool.eschoolgrades.GradeBook.GradeEvaluationDto;
import com.example.eschool.eschoolgrades.GradeBook.StudentGradeDto;
import com.example.eschool.eschoolgrades.Main;
import com.example.eschool.eschoolgrades.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StudentGradesAdapter extends ArrayAdapter<StudentGradeDto> {
    private int resource;
    /**
     * Supplies the allowed range (minValue, maxValue) checked on every display and edit, and the
     * isFailGrade rule used for colouring.
     */
    private GradeEvaluationDto gradeEvaluationDto;
    /**
     * Passed on to the statistics recalculation; it stays null when the seven-argument constructor
     * builds the adapter.
     */
    DetailsColumnLayout evaluationHeader;
    /**
     * passGrade and maxGrade feed isFailGrade, and passGrade also goes to the statistics call; the
     * error range comes from gradeEvaluationDto instead.
     */
    private BigDecimal passGrade;
    private BigDecimal maxGrade;
    /**
     * Either a fixed sheet or a missing edit right disables the cell and leaves it without
     * listeners.
     */
    private boolean fixedSheet;
    private boolean canEditSheet;
    Main main;
    Context context;

    public StudentGradesAdapter(Context context, int resource,GradeEvaluationDto gradeEvaluationDto,BigDecimal passGrade,BigDecimal maxGrade,boolean fixedSheet,boolean canEditSheet,DetailsColumnLayout evaluationHeader) {
        super(context, resource);
        this.resource = resource;
        this.gradeEvaluationDto = gradeEvaluationDto;
        this.passGrade = passGrade;
        this.maxGrade = maxGrade;
        this.fixedSheet = fixedSheet;
        this.canEditSheet = canEditSheet;
        this.context = context;
        this.evaluationHeader = evaluationHeader;
        // The application context must be the Main application class, or this cast throws
        // ClassCastException.
        main = (Main) this.getContext().getApplicationContext();

    }
    public StudentGradesAdapter(Context context, int resource,GradeEvaluationDto gradeEvaluationDto,BigDecimal passGrade,BigDecimal maxGrade,boolean fixedSheet,boolean canEditSheet) {
        super(context, resource);
        this.resource = resource;
        this.gradeEvaluationDto = gradeEvaluationDto;
        this.passGrade = passGrade;
        this.maxGrade = maxGrade;
        this.fixedSheet = fixedSheet;
        this.canEditSheet = canEditSheet;
        this.context = context;
        main = (Main) this.getContext().getApplicationContext();

    }
    @Override
    public void add(StudentGradeDto object) {

        super.add(object);
    }

    @Override
    public void insert(StudentGradeDto object, int index) {

        super.insert(object,index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends StudentGradeDto> collection) {

        super.addAll(collection);
    }

    @Override
    public int getCount() {

        return super.getCount();
    }

    @Nullable
    @Override
    public StudentGradeDto getItem(int position) {

        return super.getItem(position);
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent)
    {
        View row;

            LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is ignored: every call inflates a new row, so the listeners from
            // setNameTextChangeListener land on a fresh EditText each time rather than on a
            // recycled one.
            row = inflater.inflate(this.resource, parent, false);

            final DataHandler handler = new DataHandler();
            handler.studentGrade = (EditText) row.findViewById(R.id.grades_list_cell_txt_input);



            final StudentGradeDto dataProvider = getItem(position);
            if (dataProvider.grade != null && !dataProvider.grade.toString().equals("")) {



                // Locale.US fixes '.' as the separator, so the shown text matches what the input
                // filter and Double.valueOf accept; the pattern keeps at most two decimals and
                // drops trailing zeros, e.g. 7.00 shows as "7" and 12.50 as "12.5".
                handler.studentGrade.setText(new DecimalFormat("####.##", new DecimalFormatSymbols(Locale.US)).format(dataProvider.grade));

                // Above maxValue shows the "less than max" message, below minValue the "greater
                // than min" message, and an in-range value clears any error.
                if(dataProvider.grade.compareTo(gradeEvaluationDto.maxValue) > 0 )
                {
                    handler.studentGrade.setError(getContext().getString(R.string.less_than_max_error));
                }
                else if(dataProvider.grade.compareTo(gradeEvaluationDto.minValue)< 0)
                    handler.studentGrade.setError(getContext().getString(R.string.greater_than_min_error));
                  else
                    handler.studentGrade.setError(null);


                if(gradeEvaluationDto.isFailGrade(passGrade,dataProvider.grade,maxGrade)) {

                    handler.studentGrade.setTextColor(Color.RED);
                }
                else
                {
                    handler.studentGrade.setTextColor(Color.BLACK);
                }

                // checkIfOddRow is true for odd positions, so rows 0, 2, 4 and so on get the
                // odd_list_cell_style background.
                if (!checkIfOddRow(position)) {
                    row.setBackgroundResource(R.drawable.odd_list_cell_style);
                }
            } else {
                    // A null grade shows an empty cell with the empty texture, switching to its
                    // striped variant on even positions as above.
                    handler.studentGrade.setText("");

                    handler.studentGrade.setBackgroundResource(R.drawable.empty_cell_texture);


                    if (!checkIfOddRow(position)) {
                        handler.studentGrade.setBackgroundResource(R.drawable.empty_cell_texture_odd);
                    }


            }

            // Listeners are attached only to editable cells, so disabled cells never change the
            // data or the modified flag.
            if(fixedSheet || !canEditSheet) {
                handler.studentGrade.setEnabled(false);

            }
            else
            {
                handler.studentGrade.setEnabled(true);
                setNameTextChangeListener(handler,position);
            }

        return row;
    }
    /**
     * Wires the listeners that turn keystrokes in one grade cell into an updated StudentGradeDto
     * at position; getView calls it after setting the initial text, so that text triggers none of
     * them.
     */
    private void setNameTextChangeListener(final DataHandler handler,final int position) {

        // The tag acts as a flag: it is false until the first focus change, and only afterwards
        // does the text watcher mark the application modified.
        handler.studentGrade.setTag(false);
        handler.studentGrade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

               // Gaining focus turns on select-all so a tap replaces the whole value; the first
               // text change turns it back off.
               if(view.getId() == handler.studentGrade.getId())
               {
                   if(handler.studentGrade.hasFocus())
                   {
                       handler.studentGrade.setSelectAllOnFocus(true);
                   }
               }
                handler.studentGrade.setTag(true);
            }
        });

        handler.studentGrade.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // IME_ACTION_GO re-arms select-all for the next focus; returning false leaves the
                // default action handling in place.
                if(i == EditorInfo.IME_ACTION_GO)
                {
                    handler.studentGrade.setSelectAllOnFocus(true);
                }
                return false;
            }
        });
        // The overridden filter below decides what may be typed, judging the text as it would look
        // after the edit.
        handler.studentGrade.setFilters(new InputFilter[] { new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
            int beforeDecimal = 4, afterDecimal = 3;


            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                StringBuilder sdest = new StringBuilder(dest);
                // sdest is the field's text after the proposed edit, e.g. typing "5" at the end of
                // "12.34" gives "12.345".
                sdest.replace(dstart, dend, source.subSequence(start, end).toString());
                // Allows up to three integer digits and up to two decimal digits
                Pattern mPattern=Pattern.compile("[0-9]{0,"+(beforeDecimal-1)+"}+((\\.[0-9]{0,"+(afterDecimal-1)+"})?)");
                Matcher matcher=mPattern.matcher( sdest.toString() );

                if(!matcher.matches())
                {

                    // A deletion whose result would fail the pattern is undone by handing back the
                    // removed characters, e.g. deleting the '.' from "123.4" would leave four
                    // integer digits, so the dot stays.
                    if (source.length() == 0)
                        return dest.subSequence(dstart, dend);


                     else {

                        // For rejected typing the error is recomputed from the text as it stands
                        // before the edit; stringToDouble returns null for text such as "." that
                        // does not parse.
                        Double value = stringToDouble(dest.toString());

                        if(value != null)
                        {

                            if(!dest.toString().equals("")){
                            if(BigDecimal.valueOf(value).compareTo(gradeEvaluationDto.maxValue) > 0 )
                            {
                                handler.studentGrade.setError(getContext().getString(R.string.less_than_max_error));
                            }
                            else if(BigDecimal.valueOf(value).compareTo(gradeEvaluationDto.minValue)< 0)
                                handler.studentGrade.setError(getContext().getString(R.string.greater_than_min_error));
                            else
                                handler.studentGrade.setError(null);


                        }
                        else
                            handler.studentGrade.setError(null);

                    }
                        else
                        {
                            // Unparseable non-empty current text gets the "greater than min"
                            // message; an empty field clears it.
                            if(!dest.toString().equals(""))
                                handler.studentGrade.setError(getContext().getString(R.string.greater_than_min_error));
                            else
                                handler.studentGrade.setError(null);


                        }

                        // Returning an empty string discards the typed characters, so "12.345"
                        // stays "12.34".
                        return "";

                    }



                }

                return null;
            }
        }
        });
        handler.studentGrade.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                if(handler.studentGrade.getTag().equals(true))
                {
                    main.setModified(true);
                }

                // Any typing turns select-all off again, so a later focus does not select a partly
                // entered value.
                handler.studentGrade.setSelectAllOnFocus(false);



            }

            @Override
            public void afterTextChanged(Editable editable) {



                // A lone sign is skipped because it would not parse; any other non-empty text is
                // parsed and stored straight into the row's StudentGradeDto, so the adapter's
                // items hold the edited grades.
                if(editable.length() > 0 && !(editable.toString().equals("-") || editable.toString().equals("+")))
                {

                      final StudentGradeDto item = getItem(position);
                      // A lone "." passes the filter but not Double.valueOf, so it is stored as
                      // 0.0; "12." parses to 12.0.
                      if(editable.toString().equals(".") && editable.toString().trim().equals("."))
                          item.grade = BigDecimal.valueOf(Double.valueOf("0.0"));
                      else
                        item.grade = BigDecimal.valueOf(Double.valueOf(editable.toString()));





                     handler.studentGrade.setBackgroundResource(R.drawable.list_cell_style);



                    if(item.grade.compareTo(gradeEvaluationDto.maxValue) > 0 )
                    {
                        handler.studentGrade.setError(getContext().getString(R.string.less_than_max_error));
                    }
                    else if(item.grade.compareTo(gradeEvaluationDto.minValue)< 0)
                        handler.studentGrade.setError(getContext().getString(R.string.greater_than_min_error));
                    else
                        handler.studentGrade.setError(null);


                     if (gradeEvaluationDto.isFailGrade(passGrade, item.grade, maxGrade)) {

                                handler.studentGrade.setTextColor(Color.RED);
                            } else {
                                handler.studentGrade.setTextColor(Color.BLACK);
                            }
                            if (!checkIfOddRow(position)) {
                                handler.studentGrade.setBackgroundResource(R.drawable.odd_list_cell_style);
                            }
                        }
                else if(editable.length() == 0) {


                         // Clearing the field sets the grade to null and brings back the
                         // empty-cell texture, striped on even positions.
                         final StudentGradeDto item = getItem(position);

                       item.grade = null;

                        handler.studentGrade.setBackgroundResource(R.drawable.empty_cell_texture);
                        if (!checkIfOddRow(position)) {
                            handler.studentGrade.setBackgroundResource(R.drawable.empty_cell_texture_odd);
                        }


                    }
                                 // Runs after every text change, including the skipped sign case,
                                 // so the evaluation's statistics follow each keystroke;
                                 // main.getCourseDetailsActivity() must return a non-null activity
                                 // here.
                                 main.getCourseDetailsActivity().calculateStatisticsForEvaluation(evaluationHeader,gradeEvaluationDto,passGrade);

            }
        });





    }
    @Override
    public void clear() {
        super.clear();

    }
    public static class DataHandler {
        EditText studentGrade;

    }
    private boolean checkIfOddRow(int position)
    {
        if (position % 2 != 0)
            return true;
        else
            return false;
    }

    /**
     * Returns null instead of throwing when text is empty or not a number, which lets the filter
     * tell unparseable text apart.
     */
    private Double stringToDouble(String text) {
        Double res = null;
        try {
            res = Double.parseDouble(text);
        } catch (Exception e) {}
        return res;
    }
}
