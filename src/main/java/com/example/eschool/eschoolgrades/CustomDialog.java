/*
 * Shows a confirmation dialog that cannot be cancelled, with its title and message taken from a
 * ContentValues bundle, and reports which button was pressed to the owning CustomDialogInterface.
 * The constructor stores the settings, onCreate builds the views from them, and onClick forwards
 * each press together with the dialog itself. The receiver can then read getTag() or id to tell
 * apart several dialogs that share one handler.
 */
package com.example.eschool.eschoolgrades;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;

public class CustomDialog extends Dialog implements
        android.view.View.OnClickListener {

    public CustomDialogInterface activity;
    private String title;
    public Button yesButton;
    public Button noButton;
    private String message;
    private boolean hasTitle;
    private CONSTANTS.DIALOG_TYPE tag;
    public int id;
    private boolean showCancelBtn;

    /**
     * The owner must also be a Context, since it is cast to one for the Dialog superclass. cv must
     * hold dialogHasTitle, and dialogTitle and dialogMessage are read from it. An empty title
     * falls back to a default text.
     */
    public CustomDialog(CustomDialogInterface _context, ContentValues cv, CONSTANTS.DIALOG_TYPE tag, boolean showCBtn, int id) {
        super((Context) _context);
        this.showCancelBtn = showCBtn;
        this.activity = _context;
        this.hasTitle = cv.getAsBoolean("dialogHasTitle");
        if (hasTitle) {
            this.title = cv.getAsString("dialogTitle");
            if (this.title.equals(""))
                this.title = "Alert Message";
        }
        this.message = cv.getAsString("dialogMessage");
        this.tag = tag;
        this.id = id;
        // Back presses and outside touches cannot dismiss the dialog, so only its buttons can act
        // on it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which is why the title is
        // handled first.
        if (!hasTitle) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            setTitle(title);
        }
        setContentView(R.layout.are_you_sure_popup);
        TextView alertMessageTxt = ((TextView) findViewById(R.id.are_you_sure_popup_message_txt));
        alertMessageTxt.setText(message);
        yesButton = (Button) findViewById(R.id.are_you_sure_popup_yes_button);
        noButton = (Button) findViewById(R.id.are_you_sure_popup_cancel_button);
        yesButton.setText("ok");
        noButton.setText("cancel");
        // GONE rather than INVISIBLE, so a hidden cancel button takes no room in the layout.
        if (showCancelBtn) {
            noButton.setVisibility(View.VISIBLE);
        } else {
            noButton.setVisibility(View.GONE);
        }
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, so closing it is left to the receiver.
        switch (v.getId()) {

            case R.id.are_you_sure_popup_cancel_button:
                activity.noDialogPressed(this);
                break;

            case R.id.are_you_sure_popup_yes_button:
                activity.yesDialogPressed(this);
                break;
            default:
                break;
        }
    }

    public CONSTANTS.DIALOG_TYPE getTag() {
        return tag;
    }
}
