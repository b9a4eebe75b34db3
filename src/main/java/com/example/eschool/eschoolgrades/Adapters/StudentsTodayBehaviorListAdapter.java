/*
 * Shows one student's behavior records for today, one row per StudentBehaviorDto, with course,
 * note, place, procedure, grade and remark. The adapter itself handles the clicks. The row's more
 * icon carries the record's hash id in its tag and opens a popup whose delete option calls back
 * into the hosting BehaviorStudentTodayActivity. The notify button, shown only when canNotify is
 * set, carries the row position and sends that item to the activity's notify call. selectedHashId
 * links the popup to its menu handler, so showDisplayOptionsPopMenu must set it before a menu
 * click arrives.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Behavior.StudentBehaviorDto;
import com.example.eschool.eschoolgrades.BehaviorStudentTodayActivity;
import com.example.eschool.eschoolgrades.R;

import java.util.Collection;

public class StudentsTodayBehaviorListAdapter extends ArrayAdapter<StudentBehaviorDto> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private int resource;
    private String locale;
    String selectedHashId;
    /**
     * Must be a BehaviorStudentTodayActivity; onClick and onMenuItemClick cast it to reach the web
     * service calls.
     */
    Context context;
    /**
     * Fixed at construction; when false each row's notify button is hidden.
     */
    boolean canNotify = false;
    Integer selectedPosition;


    public StudentsTodayBehaviorListAdapter(Context context, int resource,String locale, boolean canNotify) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.locale = locale;
        this.canNotify = canNotify;
    }

    @Override
    public void add(StudentBehaviorDto studentBehaviorDto) {
        super.add(studentBehaviorDto);
    }

    @Override
    public void insert(StudentBehaviorDto object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends StudentBehaviorDto> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public StudentBehaviorDto getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so each call inflates a fresh row and attaches fresh tags and
        // listeners.
        View row = inflater.inflate(this.resource, parent, false);



        final DataHandler handler = new DataHandler();
        handler.materialTextView = (TextView) row.findViewById(R.id.behavior_material_text_view);
        handler.noteTextView = (TextView) row.findViewById(R.id.behavior_note_text_view);
        handler.placeTextView = (TextView) row.findViewById(R.id.behavior_place_text_view);
        handler.procedureTextView = (TextView) row.findViewById(R.id.behavior_procedure_text_view);
        handler.gradeTextView = (TextView) row.findViewById(R.id.behavior_grade_text_view);
        handler.remarkTextView = (TextView) row.findViewById(R.id.behavior_remark_text_view);
        handler.moreImageView = (ImageView) row.findViewById(R.id.behavior_item_more_image_view);
        handler.behaviorItemNotifyButton = (Button) row.findViewById(R.id.behavior_item_notify_button);
        row.setTag(handler);



        final StudentBehaviorDto dataProvider = getItem(position);

        // courseName, note and place may be null, and then their text views keep the layout's
        // text; procedure must not be null.
        if(dataProvider.courseName != null)
        handler.materialTextView.setText(dataProvider.courseName.getLocalizedFiledByLocal(locale));

        if(dataProvider.note != null)
        handler.noteTextView.setText(dataProvider.note.getLocalizedFiledByLocal(locale));
        if(dataProvider.place != null)
        handler.placeTextView.setText(dataProvider.place.getLocalizedFiledByLocal(locale));

        handler.procedureTextView.setText(dataProvider.procedure.getLocalizedFiledByLocal(locale));
        // Concatenation with "" converts the grade to text whatever its type.
        handler.gradeTextView.setText(""+dataProvider.grade);
        handler.remarkTextView.setText(dataProvider.remark);

        setListeners(handler.moreImageView,dataProvider.studentBehaviorHashId);

        if(canNotify)
        {
              // The position stored as the tag is parsed back in onClick to look up the item.
              handler.behaviorItemNotifyButton.setTag(position);
              handler.behaviorItemNotifyButton.setOnClickListener(this);
        }
        else
            handler.behaviorItemNotifyButton.setVisibility(View.GONE);


        return row;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


    }

    /**
     * The hash id rides on the icon's tag so onClick can pass it to the popup without keeping the
     * position.
     */
    private void setListeners(ImageView moreImageView,String id) {
        moreImageView.setTag(id);
        moreImageView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so only the more icon and the notify button react; other views
        // fall through to default.
        switch (view.getId())
        {
            case R.id.behavior_item_more_image_view:
                  showDisplayOptionsPopMenu(view,view.getTag().toString());
                 break;
            case R.id.behavior_item_notify_button:
                 ((BehaviorStudentTodayActivity) context).callBehaviorNotifyWebService(getItem(Integer.parseInt(view.getTag().toString())));
                 break;
            default:
                break;
        }
    }


    public static class DataHandler {
        TextView materialTextView;
        TextView noteTextView;
        TextView placeTextView;
        TextView procedureTextView;
        TextView remarkTextView;
        ImageView moreImageView;
        TextView gradeTextView;
        Button behaviorItemNotifyButton;

    }
    public void showDisplayOptionsPopMenu(View view,String hashId) {

        // The popup is anchored to the tapped icon.
        PopupMenu popup = new PopupMenu(context, view);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.behavior_item_menu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(this);

        // Recorded before showing so onMenuItemClick knows which record the delete applies to;
        // opening another popup overwrites it.
        selectedHashId = hashId;
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.behavior_item_delete_option:
                // The item is disabled before the delete request and passed along with the hash
                // id.
                menuItem.setEnabled(false);
                ((BehaviorStudentTodayActivity) context).callBehaviorDeleteWebService(selectedHashId,menuItem);
                break;

        }
        // Returning false reports the click as unhandled to PopupMenu.
        return false;

    }

    public String getSelectedHashId() {
        return selectedHashId;
    }

    public void setSelectedHashId(String selectedHashId) {
        this.selectedHashId = selectedHashId;
    }
}
