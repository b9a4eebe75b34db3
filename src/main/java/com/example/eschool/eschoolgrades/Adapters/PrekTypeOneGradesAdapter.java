/*
 * Shows one selectable cell per competence grade option and highlights the rows whose grade equals
 * selectedCompetenceLookupValue. getView inflates a fresh row, compares the row's grade with that
 * value, sets the highlight, copies the result into the item's selected flag, and then attaches a
 * click listener for the row's position. A click updates the lookup value and flips the flag. It
 * then redraws the list with notifyDataSetChanged, so every row is checked again against the new
 * value, and tells the hosting PrekDetailsActivity that the sheet was modified.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.eschool.eschoolgrades.Main;
import com.example.eschool.eschoolgrades.Prek.CompetenceDto;
import com.example.eschool.eschoolgrades.Prek.StudentCompetenceGrade;
import com.example.eschool.eschoolgrades.PrekDetailsActivity;
import com.example.eschool.eschoolgrades.R;

import java.math.BigDecimal;
import java.util.Collection;

public class PrekTypeOneGradesAdapter extends ArrayAdapter<StudentCompetenceGrade> {
    Context context;
    CompetenceDto competenceDto;
    private int resource;
    private BigDecimal passGrade;

    private boolean fixedSheet;
    Main main;

    /**
     * The current choice; it must be non-null because getView calls equals on it, and a click that
     * clears the selection sets it to 0.
     */
    Integer selectedCompetenceLookupValue;

    public PrekTypeOneGradesAdapter(Context context, int layoutResource, CompetenceDto competenceDto, Integer selectedCompetenceLookupValue) {
        super(context, layoutResource);
        this.resource = layoutResource;
        this.context = context;
        this.competenceDto = competenceDto;
        this.selectedCompetenceLookupValue = selectedCompetenceLookupValue;
        this.main = (Main) this.getContext().getApplicationContext();
    }

    @Override
    public void add(StudentCompetenceGrade object) {
        super.add(object);
    }

    @Override
    public void insert(StudentCompetenceGrade object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends StudentCompetenceGrade> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public StudentCompetenceGrade getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /* Create handler */
        DataHandler handler;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View gradesRow = layoutInflater.inflate(this.resource, parent, false);

        handler = new DataHandler();
        handler.selectedCompetenceContainer = (LinearLayout) gradesRow.findViewById(R.id.prek_list_cell_container_view);
        handler.selectedCompetence = (ImageView) gradesRow.findViewById(R.id.prek_list_cell_image_input);

        /* Get Row Data from the listView */
        final StudentCompetenceGrade dataProvider = getItem(position);

        // Example: with lookup 3, the row whose grade is 3 is highlighted and marked selected, and
        // every other row is cleared; the flag written here is what the click listener reads next.
        if(selectedCompetenceLookupValue.equals(dataProvider.grade)){
            handler.selectedCompetenceContainer.setBackgroundResource(R.drawable.prek_list_selected_cell_style);
            handler.selectedCompetence.setSelected(true);
            dataProvider.selected = true;
        }else{
            handler.selectedCompetenceContainer.setBackgroundResource(R.drawable.list_cell_style);
            handler.selectedCompetence.setSelected(false);
            dataProvider.selected = false;

            // Only unselected rows at positions 0, 2, 4 get the odd style on the whole row.
            if (!checkIfOddRow(position)) {
                gradesRow.setBackgroundResource(R.drawable.odd_prek_list_cell_style);
            }

        }

        // When fixedSheet is true, the image is disabled in every row.
        if(fixedSheet)
            handler.selectedCompetence.setEnabled(false);
        else
            handler.selectedCompetence.setEnabled(true);

        // The listener is bound after the flag is set, so a click sees the state that was just
        // drawn.
        setCellClickListener(handler, position);

        return gradesRow;
    }

    public static class DataHandler {
        ImageView selectedCompetence;
        LinearLayout selectedCompetenceContainer;
    }

    private void setCellClickListener(final DataHandler handler, final int position) {
        handler.selectedCompetenceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentCompetenceGrade dataProvider = getItem(position);

                // The container's look flips at once; the redraw below then sets it again from the
                // lookup value.
                v.setSelected(!dataProvider.selected);

                // Clicking an unselected row makes its grade the lookup value, and clicking the
                // selected row sets 0, which leaves nothing highlighted unless some row's grade is
                // 0. Example: lookup 2, click the grade-4 row, the lookup becomes 4 and the
                // grade-2 row loses its highlight on redraw.
                if(!dataProvider.selected)
                    setSelectedCompetenceLookupValue(dataProvider.grade);
                else
                    setSelectedCompetenceLookupValue(0);

                dataProvider.selected = dataProvider.selected ? false:true;

                // The redraw is needed so other rows drop an earlier highlight, since their flags
                // are only rewritten in getView; the context must be a PrekDetailsActivity, or the
                // cast that follows throws ClassCastException.
                notifyDataSetChanged();

                ((PrekDetailsActivity)context).setMainModified();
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
     * Returns null instead of throwing when the text is not a number.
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

    /**
     * Returns the chosen grade, or 0 after a click has cleared the selection.
     */
    public Integer getSelectedCompetenceLookupValue() {
        return selectedCompetenceLookupValue;
    }

    /**
     * A new value has no visible effect until notifyDataSetChanged runs and getView binds the rows
     * again.
     */
    public void setSelectedCompetenceLookupValue(Integer selectedCompetenceLookupValue) {
        this.selectedCompetenceLookupValue = selectedCompetenceLookupValue;
    }
}
