/*
 * Holds a single acknowledgement flag read from JSON, with unknown properties ignored.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Acknowledgement {
    public boolean acknowledgement;
}
