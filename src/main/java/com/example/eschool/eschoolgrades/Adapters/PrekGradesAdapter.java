/*
 * Binds each student's competence grade to an editable numeric cell in a list, and writes the
 * user's edits back into that grade object. getView builds a fresh row, shows the stored value
 * with a dot separator, flags values above competenceDto.maxGrade with an error, and shades empty
 * cells and even-position rows. setNameTextChangeListener then attaches a focus listener, an input
 * filter and a text watcher, all bound to that row's position. The filter limits what can be
 * typed. The watcher parses accepted text into gradeValue and marks the application-wide Main as
 * modified once the cell has had a focus change.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.example.eschool.eschoolgrades.Main;
import com.example.eschool.eschoolgrades.Prek.CompetenceDto;
import com.example.eschool.eschoolgrades.Prek.StudentsCompetenceGrade;
import com.example.eschool.eschoolgrades.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;

public class PrekGradesAdapter extends ArrayAdapter<StudentsCompetenceGrade> {
    Context context;
    CompetenceDto competenceDto;
    private int resource;
    private BigDecimal passGrade;
    private BigDecimal maxGrade;
    private boolean fixedSheet;
    Main main;

    public PrekGradesAdapter(Context context, int layoutResource, CompetenceDto competenceDto, BigDecimal maxGrade) {
        super(context, layoutResource);
        this.resource = layoutResource;
        this.maxGrade = maxGrade;
        this.context = context;
        this.competenceDto = competenceDto;
        // Main is taken from the application context, so the modified flag set by the watcher is
        // shared across the app; the cast requires the application class to be Main.
        this.main = (Main) this.getContext().getApplicationContext();
    }

    @Override
    public void add(StudentsCompetenceGrade object) {
        super.add(object);
    }

    @Override
    public void insert(StudentsCompetenceGrade object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends StudentsCompetenceGrade> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public StudentsCompetenceGrade getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /* Create handler */
        DataHandler handler;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is not reused, so each row gets its
        // own listeners tied to its own position.
        View gradesRow = layoutInflater.inflate(this.resource, parent, false);

        handler = new DataHandler();
        handler.competenceGrade = (EditText) gradesRow.findViewById(R.id.prek_list_cell_txt_input);

        /* Get Row Data from the listView */
        final StudentsCompetenceGrade dataProvider = getItem(position);
        if(dataProvider.gradeValue != null && dataProvider.gradeValue.toString() != ""){
            // US symbols keep '.' as the separator, so the text matches the filter's pattern and
            // Double parsing; the pattern drops trailing zeros and rounds to two decimals, e.g.
            // 12.50 shows as 12.5 and 3.456 as 3.46.
            handler.competenceGrade.setText(new DecimalFormat("####.##", new DecimalFormatSymbols(Locale.US)).format(dataProvider.gradeValue));

            if (dataProvider.gradeValue.compareTo(competenceDto.maxGrade) > 0) {
                handler.competenceGrade.setError(getContext().getString(R.string.less_than_max_error));
            } else {
                handler.competenceGrade.setError(null);
            }

            // checkIfOddRow is false for positions 0, 2, 4, so those rows get the
            // odd_list_cell_style background on the whole row.
            if (!checkIfOddRow(position)) {
                gradesRow.setBackgroundResource(R.drawable.odd_list_cell_style);
            }
        }else{
            handler.competenceGrade.setText("");

            // Empty cells get the texture on the EditText rather than on the row, and even
            // positions get the odd variant instead.
            handler.competenceGrade.setBackgroundResource(R.drawable.empty_cell_texture);

            if (!checkIfOddRow(position)) {
                handler.competenceGrade.setBackgroundResource(R.drawable.empty_cell_texture_odd);
            }
        }
        // Listeners are attached after setText, so filling the cell here does not run the watcher
        // and rewrite gradeValue.
        setNameTextChangeListener(handler, position);

        return gradesRow;
    }

    public static class DataHandler {
        EditText competenceGrade;
    }

    /**
     * The tag acts as a gate: it is reset to false on each bind and becomes true on the first
     * focus change, gained or lost, and only after that do text changes mark Main as modified.
     */
    private void setNameTextChangeListener(final DataHandler handler, final int position) {
        handler.competenceGrade.setTag(false);

        handler.competenceGrade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                handler.competenceGrade.setTag(true);
            }
        });

        handler.competenceGrade.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
            int beforeDecimal = 4;
            // With these values the pattern below accepts up to 3 digits before the dot and up to
            // 2 after it, because each bound is reduced by one.
            int afterDecimal = 3;

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                          Spanned dest, int dstart, int dend) {
                // The check runs on the text as it would look after the edit, which is dest with
                // its dstart..dend range replaced by the new characters.
                StringBuilder tempDest = new StringBuilder(dest);
                tempDest.replace(dstart, dend, source
                        .subSequence(start, end).toString());

                // Example: typing 5 after "123" gives "1235", which fails (four integer digits);
                // typing 4 after "12.3" gives "12.34", which passes; "" and "." also pass.
                if (!tempDest.toString().matches(
                        "[0-9]{0,"+(beforeDecimal-1)+"}+((\\.[0-9]{0,"+(afterDecimal-1)+"})?)")) {
                        // A rejected deletion returns the removed characters, so the text stays as
                        // it was.
                        if(source.length() == 0)
                            return dest.subSequence(dstart, dend);
                        else{
                            // A rejected insertion leaves the text unchanged, so the error is
                            // based on the current text: a value above maxGrade gets the max
                            // message, and non-empty text that will not parse gets the
                            // greater_than_min_error message.
                            Double editTextGrade = stringToDouble(dest.toString());
                            if(editTextGrade != null){
                                if(!dest.toString().equals("") && BigDecimal.valueOf(editTextGrade).compareTo(competenceDto.maxGrade) > 0) {
                                    handler.competenceGrade.setError(getContext().getString(R.string.less_than_max_error));
                                }else
                                    handler.competenceGrade.setError(null);
                            }else{
                                if(!dest.toString().equals("")){
                                    handler.competenceGrade.setError(getContext().getString(R.string.greater_than_min_error));
                                }else
                                    handler.competenceGrade.setError(null);
                            }
                            // Returning an empty string discards the typed characters.
                            return "";
                        }
                }

                // null accepts the input as typed.
                return null;
            }
        }});
        handler.competenceGrade.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int a, int b,
                                      int c) {
                if (handler.competenceGrade.getTag().equals(true))
                    main.setModified(true);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone sign is skipped so that Double.valueOf is never given "-" or "+" alone.
                if(editable.length() > 0 && !editable.toString().equals("-")&& !editable.toString().equals("+")){
                    StudentsCompetenceGrade dataProvider = getItem(position);
                    // A lone dot is stored as zero, so "." gives gradeValue 0.0; other text goes
                    // through Double, so "12.5" becomes 12.5.
                    if(editable.toString().equals(".") && editable.toString().trim().equals("."))
                        dataProvider.gradeValue = BigDecimal.valueOf(Double.valueOf("0.").doubleValue());
                    else
                        dataProvider.gradeValue = BigDecimal.valueOf(Double.valueOf(editable.toString()).doubleValue());

                    // The plain style replaces any empty texture; the max check and the
                    // even-position style then run as they do in getView.
                    handler.competenceGrade.setBackgroundResource(R.drawable.list_cell_style);

                    if (dataProvider.gradeValue.compareTo(competenceDto.maxGrade) > 0) {
                        handler.competenceGrade.setError(getContext().getString(R.string.less_than_max_error));
                    } else {
                        handler.competenceGrade.setError(null);
                    }

                    if(!checkIfOddRow(position)){
                        handler.competenceGrade.setBackgroundResource(R.drawable.odd_list_cell_style);
                    }
                }else{
                    // Clearing the cell sets gradeValue to null, so the next bind shows it as
                    // empty; a lone sign leaves gradeValue unchanged.
                    if(editable.length() == 0){
                        StudentsCompetenceGrade dataProvider = getItem(position);
                        dataProvider.gradeValue = null;

                        handler.competenceGrade.setBackgroundResource(R.drawable.empty_cell_texture);

                        if(!checkIfOddRow(position)){
                            handler.competenceGrade.setBackgroundResource(R.drawable.empty_cell_texture_odd);
                        }
                    }
                }
            }

        });

    }

    @Override
    public void clear() {
        super.clear();
    }

    private boolean checkIfOddRow(int position) {
        /* to check whether the row is odd or not */
        return (position % 2) != 0;
    }

    /**
     * Returns null instead of throwing when the text is not a number, e.g. "abc" or "", which lets
     * the filter tell unparsable text apart.
     */
    private Double stringToDouble(String doubleString){
        Double doubleValue = null;
        try {
            doubleValue = Double.parseDouble(doubleString);
        }catch(Exception ex){
            // Do nothing
        }

        return doubleValue;
    }
}
