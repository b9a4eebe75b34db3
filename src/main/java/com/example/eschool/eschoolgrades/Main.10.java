/*
 * Holds process-wide state in a single Application subclass: references to the screens currently
 * registered, server responses for schedule, attendance and behavior data, the signed-in user and
 * a modified flag. Code holding the Main instance stores and reads this shared state through the
 * paired setters and getters, and values stay until overwritten or the process ends.
 * periodRemarksOtherScreensClose walks the registered screens, dismisses their loaders and
 * drawers, finishes them and clears each reference. getSortedList orders student lists in place by
 * a localized name picked through a numeric flag, which is kept on the user object.
 */
package com.example.eschool.eschoolgrades;

import android.app.Application;
import com.example.eschool.eschoolgrades.AppUtils.UserInfo;
import com.example.eschool.eschoolgrades.Attendance.TeacherAttendanceData;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.Behavior.GetBehaviorSettingsResponse;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsBySectionResponse;
import com.example.eschool.eschoolgrades.Behavior.GetTodayStudentBehaviorResponse;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookDto;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.Login.LoginActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import com.example.eschool.eschoolgrades.TeacherSchedule.NonTeacherScheduleResponse;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * When registered as the application class, Android creates one instance per process before any
 * activity, so every field here is shared by all screens for the life of the process.
 */
public class Main extends Application {
    /**
     * Both start as null and this class exposes only getters for them.
     */
    private GradeBookDto gradeBookDto;
    private SectionAndCourses sectionAndCourses;
    /**
     * Starts false and changes only through setModified; nothing in this class acts on its value.
     */
    private boolean modified = false;



    /**
     * Public and starts null; getSortFlag and setSortFlag dereference it, so it must be assigned
     * before either is called or they throw NullPointerException.
     */
    public UserInfo user;
    /**
     * Package-private screen references, so code in the same package can assign them directly as
     * well as through the setters. A non-null value is what periodRemarksOtherScreensClose uses to
     * decide which screens to finish.
     */
    CourseDetailsActivity courseDetailsActivity;
    LoginActivity loginActivity;
    RemarksDetailsActivity remarksDetailsActivity;
    RemarksFiltersActivity remarksFiltersActivity;
    DashBoardsActivity dashBoardsActivity;
    ScheduleActivity scheduleActivity;
    AttendanceActivity attendanceActivity;
    PrekDetailsActivity prekDetailsActivity;
    PrekFiltersActivity prekFiltersActivity;
    /**
     * Cached teacher schedule and attendance data, null until set through their setters.
     */
    private TeacherScheduleData teacherScheduleData;
    /**
     * Returned by getNonTeacherScheduleData; no setter is declared, so only same-package code
     * assigning the field directly changes it from null.
     */
    NonTeacherScheduleResponse nonTeacherScheduleCellsResponse;
    private TeacherAttendanceData teacherAttendanceData;
    TeacherScheduleActivity teacherScheduleActivity;
    NonTeacherScheduleActivity nonTeacherScheduleActivity;
    ManagerAttendanceActivity managerAttendanceActivity;
    NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity;

    BehaviorFiltersActivity behaviorFiltersActivity;
    BehaviorManagerFiltersActivity behaviorManagerFiltersActivity;
    BehaviorStudentsActivity behaviorStudentsActivity;
    /**
     * Behavior responses with plain getters and setters, each null until set.
     */
    private GetStudentsBySectionResponse getStudentsBySectionResponse;
    private GetBehaviorSettingsResponse getBehaviorSettingsResponse;
    BehaviorStudentTodayActivity behaviorStudentTodayActivity;
    GetTodayStudentBehaviorResponse getTodayStudentBehaviorResponse;
    BehaviorStudentAdditionActivity behaviorStudentAdditionActivity;
    SectionsAndCoursesActivity sectionsAndCoursesActivity;
    ManagerRemarksFilterActivity managerRemarksFilterActivity;

    /**
     * For each screen field that is non-null, runs the same four steps: dismiss its loader, close
     * its drawer, finish the activity and clear the field through its setter. The null checks let
     * it run with any subset of screens open, and clearing after finish means a repeated call
     * skips screens already closed. Screens held in loginActivity, attendanceActivity,
     * managerAttendanceActivity, behaviorStudentTodayActivity, behaviorStudentAdditionActivity and
     * managerRemarksFilterActivity are not touched.
     */
    public void periodRemarksOtherScreensClose()
    {
        if (prekFiltersActivity != null)
        {
            // The loader and drawer are dismissed while the activity is still running, before
            // finish() starts tearing it down.
            prekFiltersActivity.hideLoader();
            prekFiltersActivity.closeDrawer();
            prekFiltersActivity.finish();
            // Clearing the reference keeps this block from running again on a later call and drops
            // this class's hold on the finished activity.
            setPrekFiltersActivity(null);
        }

        if (prekDetailsActivity != null)
        {
            // Screens differ in the loader method they expose: some have hideLoaders, others
            // hideLoader.
            prekDetailsActivity.hideLoaders();
            prekDetailsActivity.closeDrawer();
            prekDetailsActivity.finish();
            setPrekDetailsActivity(null);
        }
        if (teacherScheduleActivity != null)
        {
            teacherScheduleActivity.hideLoaders();
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }
        if (nonTeacherScheduleActivity != null)
        {
            nonTeacherScheduleActivity.hideLoaders();
            nonTeacherScheduleActivity.closeDrawer();
            nonTeacherScheduleActivity.finish();
            setNonTeacherScheduleActivity(null);

        }
        if (sectionsAndCoursesActivity != null)
        {
            sectionsAndCoursesActivity.hideLoader();
            sectionsAndCoursesActivity.closeDrawer();
            sectionsAndCoursesActivity.finish();
            setSectionsAndCoursesActivity(null);

        }
        if (courseDetailsActivity != null)
        {
            courseDetailsActivity.hideLoaders();
            courseDetailsActivity.closeDrawer();
            courseDetailsActivity.finish();
            setCourseDetailsActivity(null);


        }
        if (dashBoardsActivity != null)
        {
            dashBoardsActivity.hideLoader();
            dashBoardsActivity.closeDrawer();
            dashBoardsActivity.finish();
            setDashBoardsActivity(null);

        }
        if (scheduleActivity != null)
        {
            scheduleActivity.hideLoaders();
            scheduleActivity.closeDrawer();
            scheduleActivity.finish();
            setScheduleActivity(null);


        }
        if (teacherScheduleActivity != null)
        {
            teacherScheduleActivity.hideLoaders();
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);


        }
        if (nonTeacherScheduleActivity != null)
        {
            nonTeacherScheduleActivity.hideLoaders();
            nonTeacherScheduleActivity.closeDrawer();
            nonTeacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);


        }
        if (nonTeacherAttendanceScheduleActivity != null)
        {
            nonTeacherAttendanceScheduleActivity.hideLoaders();
            nonTeacherAttendanceScheduleActivity.closeDrawer();
            nonTeacherAttendanceScheduleActivity.finish();
            setNonTeacherAttendanceScheduleActivity(null);


        }
        // Each block is independent, so the order here only decides which screen's finish() runs
        // first.
        if (behaviorManagerFiltersActivity != null)
        {
            behaviorManagerFiltersActivity.hideLoader();
            behaviorManagerFiltersActivity.closeDrawer();
            behaviorManagerFiltersActivity.finish();
            setBehaviorManagerFiltersActivity(null);


        }
        if (behaviorFiltersActivity != null)
        {
            behaviorFiltersActivity.hideLoader();
            behaviorFiltersActivity.closeDrawer();
            behaviorFiltersActivity.finish();
            setBehaviorFiltersActivity(null);


        }
        if (behaviorStudentsActivity != null)
        {
            behaviorStudentsActivity.hideLoader();
            behaviorStudentsActivity.closeDrawer();
            behaviorStudentsActivity.finish();
            setBehaviorStudentsActivity(null);


        }
        if (remarksFiltersActivity != null)
        {
            remarksFiltersActivity.hideLoader();
            remarksFiltersActivity.closeDrawer();
            remarksFiltersActivity.finish();
            setRemarksFiltersActivity(null);


        }
        // Remarks details is the last screen closed; after this point every field handled above is
        // null.
        if (remarksDetailsActivity != null)
        {
            remarksDetailsActivity.hideLoader();
            remarksDetailsActivity.closeDrawer();
            remarksDetailsActivity.finish();
            setRemarksDetailsActivity(null);


        }
    }
    // flag 200 sorts by name, flag 201 by name2; other flags leave the list as it is
    public List<StudentDto> getSortedList(List<StudentDto> list,int flag)
    {
        // Collections.sort reorders the caller's list in place and is stable, so students whose
        // names compare equal keep their input order; the list must be modifiable. Example: with
        // flag 200 and localized names carl, Alice, bob the list becomes Alice, bob, carl, because
        // compareToIgnoreCase ignores letter case. A null list throws NullPointerException for
        // flags 200 and 201 but is returned unchanged for any other flag.
        if (flag == 200)
         Collections.sort(list, new Comparator<StudentDto>() {
             @Override
             public int compare(StudentDto object1, StudentDto object2) {
                 // Both students' names go through getLocalizedFiledByLocal(getLocale()) on every
                 // comparison; a null name or null localized value throws NullPointerException
                 // mid-sort.
                 return object1.name.getLocalizedFiledByLocal(getLocale()).compareToIgnoreCase(object2.name.getLocalizedFiledByLocal(getLocale()));
             }
         });
        else if (flag == 201)
            Collections.sort(list, new Comparator<StudentDto>() {
                @Override
                public int compare(StudentDto object1, StudentDto object2) {
                    // Same comparison as the flag 200 branch, applied to name2.
                    return object1.name2.getLocalizedFiledByLocal(getLocale()).compareToIgnoreCase(object2.name2.getLocalizedFiledByLocal(getLocale()));
                }
            });

        // Returns the very list it was given, sorted or not, so callers may ignore the return
        // value.
        return list;
    }
    /**
     * No getter for loginActivity exists here, and periodRemarksOtherScreensClose does not close
     * it.
     */
    public void setLoginActivity(LoginActivity loginActivity)
    {
        this.loginActivity = loginActivity;
    }
    public void setCourseDetailsActivity(CourseDetailsActivity courseDetailsActivity)
    {
        this.courseDetailsActivity = courseDetailsActivity;
    }
    public CourseDetailsActivity getCourseDetailsActivity()
    {
        return this.courseDetailsActivity;
    }

    public GradeBookDto getGradeBookDto() {
        return gradeBookDto;
    }
    public SectionAndCourses getSectionAndCourses() {
        return sectionAndCourses;
    }

    /**
     * The sort preference lives on user, so it changes whenever user is replaced; a caller can
     * pass it straight to getSortedList.
     */
    public int getSortFlag()
    {
        return user.sortFlag;
    }
    public void setSortFlag(int flag)
    {
        user.sortFlag = flag;
    }
    public boolean isModified() {
        return modified;
    }

    /**
     * Any caller can set or clear it; the last write wins and nothing here resets it.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }
    /**
     * Setters accept null, which is how periodRemarksOtherScreensClose unregisters a screen.
     */
    public void setRemarksDetailsActivity(RemarksDetailsActivity remarksDetailsActivity)
    {
        this.remarksDetailsActivity = remarksDetailsActivity;
    }
    public RemarksDetailsActivity getRemarksDetailsActivity()
    {
        return this.remarksDetailsActivity;
    }
    public RemarksFiltersActivity getRemarksFiltersActivity() {
        return remarksFiltersActivity;
    }

    public void setRemarksFiltersActivity(RemarksFiltersActivity remarksFiltersActivity) {
        this.remarksFiltersActivity = remarksFiltersActivity;
    }
    public DashBoardsActivity getDashBoardsActivity() {
        return dashBoardsActivity;
    }

    public void setDashBoardsActivity(DashBoardsActivity dashBoardsActivity) {
        this.dashBoardsActivity = dashBoardsActivity;
    }
    public ScheduleActivity getScheduleActivity() {
        return scheduleActivity;
    }

    public void setScheduleActivity(ScheduleActivity scheduleActivity) {
        this.scheduleActivity = scheduleActivity;
    }
    public AttendanceActivity getAttendanceActivity() {
        return attendanceActivity;
    }

    public void setAttendanceActivity(AttendanceActivity attendanceActivity) {
        this.attendanceActivity = attendanceActivity;
    }

    public TeacherScheduleData getTeacherScheduleData() {
        return teacherScheduleData;
    }


    /**
     * Returns the field nonTeacherScheduleCellsResponse despite the shorter getter name.
     */
    public NonTeacherScheduleResponse getNonTeacherScheduleData() {
        return nonTeacherScheduleCellsResponse;
    }


    public void setTeacherScheduleData(TeacherScheduleData teacherScheduleData) {
        this.teacherScheduleData = teacherScheduleData;
    }

    public TeacherAttendanceData getTeacherAttendanceData() {
        return teacherAttendanceData;
    }

    public void setTeacherAttendanceData(TeacherAttendanceData teacherAttendanceData) {
        this.teacherAttendanceData = teacherAttendanceData;
    }

    public PrekDetailsActivity getPrekDetailsActivity() {
        return prekDetailsActivity;
    }

    public void setPrekDetailsActivity(PrekDetailsActivity prekDetailsActivity) {
        this.prekDetailsActivity = prekDetailsActivity;
    }

    public PrekFiltersActivity getPrekFiltersActivity() {
        return prekFiltersActivity;
    }

    public void setPrekFiltersActivity(PrekFiltersActivity prekFiltersActivity) {
        this.prekFiltersActivity = prekFiltersActivity;
    }

    public TeacherScheduleActivity getTeacherScheduleActivity() {
        return teacherScheduleActivity;
    }

    public void setTeacherScheduleActivity(TeacherScheduleActivity teacherScheduleActivity) {
        this.teacherScheduleActivity = teacherScheduleActivity;
    }

    public NonTeacherScheduleActivity getNonTeacherScheduleActivity() {
        return nonTeacherScheduleActivity;
    }

    public void setNonTeacherScheduleActivity(NonTeacherScheduleActivity nonTeacherScheduleActivity) {
        this.nonTeacherScheduleActivity = nonTeacherScheduleActivity;
    }

    public NonTeacherAttendanceScheduleActivity getNonTeacherAttendanceScheduleActivity() {
        return nonTeacherAttendanceScheduleActivity;
    }

    public void setNonTeacherAttendanceScheduleActivity(NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity) {
        this.nonTeacherAttendanceScheduleActivity = nonTeacherAttendanceScheduleActivity;
    }

    public ManagerAttendanceActivity getManagerAttendanceActivity() {
        return managerAttendanceActivity;
    }

    public void setManagerAttendanceActivity(ManagerAttendanceActivity managerAttendanceActivity) {
        this.managerAttendanceActivity = managerAttendanceActivity;
    }

    public BehaviorFiltersActivity getBehaviorFiltersActivity() {
        return behaviorFiltersActivity;
    }

    public void setBehaviorFiltersActivity(BehaviorFiltersActivity behaviorFiltersActivity) {
        this.behaviorFiltersActivity = behaviorFiltersActivity;
    }

    public BehaviorManagerFiltersActivity getBehaviorManagerFiltersActivity() {
        return behaviorManagerFiltersActivity;
    }

    public void setBehaviorManagerFiltersActivity(BehaviorManagerFiltersActivity behaviorManagerFiltersActivity) {
        this.behaviorManagerFiltersActivity = behaviorManagerFiltersActivity;
    }

    public BehaviorStudentsActivity getBehaviorStudentsActivity() {
        return behaviorStudentsActivity;
    }

    public void setBehaviorStudentsActivity(BehaviorStudentsActivity behaviorStudentsActivity) {
        this.behaviorStudentsActivity = behaviorStudentsActivity;
    }

    /**
     * Response getters are get plus the type name, which gives the doubled getGet prefix.
     */
    public GetStudentsBySectionResponse getGetStudentsBySectionResponse() {
        return getStudentsBySectionResponse;
    }

    public void setGetStudentsBySectionResponse(GetStudentsBySectionResponse getStudentsBySectionResponse) {
        this.getStudentsBySectionResponse = getStudentsBySectionResponse;
    }

    public BehaviorStudentTodayActivity getBehaviorStudentTodayActivity() {
        return behaviorStudentTodayActivity;
    }

    public void setBehaviorStudentTodayActivity(BehaviorStudentTodayActivity behaviorStudentTodayActivity) {
        this.behaviorStudentTodayActivity = behaviorStudentTodayActivity;
    }

    public GetTodayStudentBehaviorResponse getGetTodayStudentBehaviorResponse() {
        return getTodayStudentBehaviorResponse;
    }

    public void setGetTodayStudentBehaviorResponse(GetTodayStudentBehaviorResponse getTodayStudentBehaviorResponse) {
        this.getTodayStudentBehaviorResponse = getTodayStudentBehaviorResponse;
    }

    public BehaviorStudentAdditionActivity getBehaviorStudentAdditionActivity() {
        return behaviorStudentAdditionActivity;
    }

    public void setBehaviorStudentAdditionActivity(BehaviorStudentAdditionActivity behaviorStudentAdditionActivity) {
        this.behaviorStudentAdditionActivity = behaviorStudentAdditionActivity;
    }

    public GetBehaviorSettingsResponse getGetBehaviorSettingsResponse() {
        return getBehaviorSettingsResponse;
    }

    public void setGetBehaviorSettingsResponse(GetBehaviorSettingsResponse getBehaviorSettingsResponse) {
        this.getBehaviorSettingsResponse = getBehaviorSettingsResponse;
    }

    public ManagerRemarksFilterActivity getManagerRemarksFilterActivity() {
        return managerRemarksFilterActivity;
    }

    /**
     * Stored like the other screens but not finished by periodRemarksOtherScreensClose, so it
     * stays registered until a caller clears it.
     */
    public void setManagerRemarksFilterActivity(ManagerRemarksFilterActivity managerRemarksFilterActivity) {
        this.managerRemarksFilterActivity = managerRemarksFilterActivity;
    }
}
