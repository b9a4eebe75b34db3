/*
 * Shows a column of average strings and colours each one against the course's pass grade. An entry
 * is either a plain number or text with a number after its last "=". Any other non-empty text is
 * shown with its colour unchanged. Null or empty entries become blank cells with the empty
 * texture. Every add path writes to the adapter's own averageList and to ArrayAdapter's storage;
 * getCount and getItem read averageList.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.GradeBook.CourseInfo;
import com.example.eschool.eschoolgrades.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AverageListAdapter extends ArrayAdapter<String>
{
    List<String> averageList = new ArrayList<String>();
    private int resource;
    /**
     * Kept separately and used to get the inflater service in getView.
     */
    private Context context;
    CourseInfo courseInfo;
    private String locale;

    public AverageListAdapter(Context context, int resource, CourseInfo courseInfo)
    {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.courseInfo = courseInfo;
    }

    @Override
    public void add(String object)
    {
        averageList.add(object);
        super.add(object);
    }

    @Override
    public void insert(String object, int index)
    {
        averageList.add(index,object);
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends String> collection)
    {
        averageList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public void clear()
    {
        averageList.clear();
        super.clear();
    }

    @Override
    public int getCount()
    {
        return averageList.size();
    }

    @Override
    public String getItem(int position)
    {
        return averageList.get(position);
    }

    @NonNull
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent)
    {
        final DataHandler handler;
        LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gradesRow = layoutInflater.inflate(this.resource, parent, false);
        handler = new DataHandler();
        handler.averageValue = (TextView) gradesRow.findViewById(R.id.average_list_cell_txt);

        final String dataProvider = getItem(position);
        // An empty string is treated like null and shown as an empty cell.
        if(dataProvider != null && !dataProvider.isEmpty())
        {
                handler.averageValue.setText(dataProvider);
                if(isDouble(dataProvider) == true)
                {
                    checkIfPassWhenDouble(handler, dataProvider);
                }
                else if(dataProvider.contains(" = ".toString().trim()) && isDouble(dataProvider.substring(dataProvider.lastIndexOf
                        (" = ".toString().trim()) + 1, dataProvider.length())) == true)
                {
                    checkIfPassWhenString(handler, dataProvider);
                }
                // Even positions get the odd style, since checkIfOddRow is true only for odd
                // positions.
                if(!checkIfOddRow(position))
                {
                    handler.averageValue.setBackgroundResource(R.drawable.odd_list_cell_style);
                }
        }
        else
        {
            handler.averageValue.setText("");
            handler.averageValue.setBackgroundResource(R.drawable.empty_cell_texture);
            if(!checkIfOddRow(position))
            {
                handler.averageValue.setBackgroundResource(R.drawable.empty_cell_texture_odd);
            }
        }

        return gradesRow;
    }

    /**
     * Uses Double.parseDouble only to test the text; any NumberFormatException means false.
     */
    boolean isDouble(String str)
    {
        try
        {
            Double.parseDouble(str);
        }
        catch(NumberFormatException e)
        {
            return false;
        }
        return true;
    }

    private void checkIfPassWhenString(DataHandler handler, String dataProvider)
    {
        // Only a value strictly above passGrade turns black; with passGrade 50, "= 50" is red and
        // "= 50.5" is black.
        if(BigDecimal.valueOf(Double.parseDouble(dataProvider.substring(dataProvider.lastIndexOf(" = ".toString().trim()) + 1,
                dataProvider.length()))).compareTo(this.courseInfo.passGrade) > 0)
            handler.averageValue.setTextColor(Color.BLACK);
        else
            handler.averageValue.setTextColor(Color.RED);
    }

    /**
     * Same rule as checkIfPassWhenString, applied to the whole string: "50" is red when passGrade
     * is 50.
     */
    private void checkIfPassWhenDouble(DataHandler handler, String dataProvider)
    {
        if(BigDecimal.valueOf(Double.parseDouble(dataProvider)).compareTo(this.courseInfo.passGrade) > 0)
            handler.averageValue.setTextColor(Color.BLACK);
        else
            handler.averageValue.setTextColor(Color.RED);
    }

    private boolean checkIfOddRow(int position)
    {
        return position %2 !=0;
    }
    /**
     * Holds the row's TextView; a new one is created on every getView call.
     */
    public static class DataHandler
    {
        TextView averageValue;
    }
}
