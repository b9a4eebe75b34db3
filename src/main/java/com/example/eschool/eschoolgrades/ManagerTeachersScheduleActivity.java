/*
 * Declares an empty class with no fields or methods.
 */
package com.example.eschool.eschoolgrades;

public class ManagerTeachersScheduleActivity {
}
