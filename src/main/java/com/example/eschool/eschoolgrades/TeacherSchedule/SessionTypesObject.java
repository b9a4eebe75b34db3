/*
 * Wraps a session type's integer value and plain text. getName builds a new LocalizedField holding
 * that same text for all three languages.
 */
package com.example.eschool.eschoolgrades.TeacherSchedule;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;

public class SessionTypesObject implements SpinnerObject{
    public int value;
    public String text;
    public SessionTypesObject() {
    }

    @Override
    public LocalizedField getName() {
        return new LocalizedField(text, text, text);
    }
}
