/*
 * Entries the searchable list can show: a localized name, which the adapter filters on, and an
 * enabled flag.
 */
package com.example.eschool.eschoolgrades.ObjectsSearchableSpinnerPackage;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;

public interface ModifiedSpinnerObject{
    LocalizedField getName();
    boolean getEnabled();
}
