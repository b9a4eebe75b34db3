/*
 * Callback contract that a CustomDialog uses to report ok and cancel presses.
 */
package com.example.eschool.eschoolgrades;

public interface CustomDialogInterface {


    public void yesDialogPressed(CustomDialog dialog);

    public void noDialogPressed(CustomDialog dialog);
}
