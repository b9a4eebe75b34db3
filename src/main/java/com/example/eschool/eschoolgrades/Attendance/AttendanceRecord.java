/*
 * One student's attendance state for a session as exchanged in JSON, with flags for absence,
 * lateness and all-sessions status plus an editable marker; unknown properties are ignored.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceRecord {
    public Integer studentId;
    public LocalizedField name;
    public Integer sessionNumber;
    public boolean isAbsent;
    public boolean isLate;
    public boolean isPresentAllSessions;
    public boolean isAbsentAllSessions;
    public boolean editable;
    public Integer parentId;

}
