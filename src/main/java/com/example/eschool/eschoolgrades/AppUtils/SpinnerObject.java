package com.example.eschool.eschoolgrades.AppUtils;

import java.io.Serializable;

/**
 * Interface of objects to be shown in spinners
 */
public interface SpinnerObject extends Serializable{
    /**
     * Spinner items must give a localized name to show.
     */
    LocalizedField getName();
}
