/*
 * Describes a class section with its periods and courses, and builds locale-specific course lists
 * from them. Both sort methods copy each course through createCourse and prefix a child's name
 * with its parent's name in the chosen language. They then order the copies by courseOrder, so the
 * section's own courses never change. sortCourseList keeps only courses whose isParent is false,
 * while sortPrekCourseList keeps every course.
 */
package com.example.eschool.eschoolgrades.SectionsAndCourses;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Section implements SpinnerObject {

    public LocalizedField sectionName;
    public List<Period> periods;
    public List<Course> courses;
    public Integer sec_id;
    public Integer class_id;
    public Integer sectionOrder;

    @Override
    public LocalizedField getName() {
        return sectionName;
    }

    /**
     * Returns the same list as sortCourseList. courses and each course's isParent must be set,
     * since the loops iterate over the list and unbox the flag.
     */
    public List<Course> getSortedCourses(String locale){
        return sortCourseList(locale);
    }

    public List<Course> sortCourseList(String locale){

       List< Course > allCoursesResponse = new ArrayList<>();
        HashMap <Integer,String> coursesNamesHashMap = new HashMap<Integer, String>();
        for(Course course : courses){
            coursesNamesHashMap.put(course.crs_id,course.courseName.getLocalizedFiledByLocal(locale));
        }

        List < Course > parentCourses = new ArrayList<>();
        // Only courses whose isParent is false are collected here, and they keep their original
        // order.
        for(Course course : courses){
            if(!course.isParent)
                parentCourses.add(course);
        }

        // Each pass appends exactly one copy, so allCoursesResponse.get(i) is the copy of
        // parentCourses.get(i).
        for(int i = 0;i<parentCourses.size();i++){
            allCoursesResponse.add(createCourse(parentCourses.get(i)));
            // The name is built from the original course, not the copy, so the prefix never stacks
            // across calls. For example, parent Science and course Physics with locale en give
            // Science \ Physics.
            if(parentCourses.get(i).parentName != null){
                //add parent name to course name
                String newName = parentCourses.get(i).parentName.getLocalizedFiledByLocal(locale) +
                        " \\ " + parentCourses.get(i).courseName.getLocalizedFiledByLocal(locale);
                // Only ar, en and fr are written; any other locale leaves the copy's name as it
                // was.
                switch (locale){
                    case "ar" : allCoursesResponse.get(i).courseName.setAr(newName);
                       break;
                    case "en" : allCoursesResponse.get(i).courseName.setEn(newName);
                        break;
                    case "fr" : allCoursesResponse.get(i).courseName.setFr(newName);
                        break;
                }
            }
        }


        // Sorts ascending by courseOrder; Collections.sort is stable, so courses with equal orders
        // keep their insertion order.
        Collections.sort(allCoursesResponse, new Comparator<Course>() {
            public int compare(Course object1, Course object2) {
                return Integer.valueOf(object1.courseOrder).compareTo(Integer.valueOf(object2.courseOrder));
            }
        });
        return allCoursesResponse;
    }

    /**
     * Unlike sortCourseList, parent courses are kept too, copied without renaming, so the result
     * holds one copy for every course.
     */
    public List<Course> sortPrekCourseList(String locale){

        List< Course > allCoursesResponse = new ArrayList<>();
        HashMap <Integer,String> coursesNamesHashMap = new HashMap<Integer, String>();
        for(Course course : courses){
            coursesNamesHashMap.put(course.crs_id,course.courseName.getLocalizedFiledByLocal(locale));
        }

        for(int i = 0; i < courses.size(); i++){
            // Both branches append exactly one copy, so allCoursesResponse.get(i) below is the
            // copy of courses.get(i).
            if(!courses.get(i).isParent){
                allCoursesResponse.add(createCourse(courses.get(i)));
                if(courses.get(i).parentName != null){
                    //add parent name to course name
                    String newName = courses.get(i).parentName.getLocalizedFiledByLocal(locale) +
                            " \\ " + courses.get(i).courseName.getLocalizedFiledByLocal(locale);
                    switch (locale){
                        case "ar" : allCoursesResponse.get(i).courseName.setAr(newName);
                            break;
                        case "en" : allCoursesResponse.get(i).courseName.setEn(newName);
                            break;
                        case "fr" : allCoursesResponse.get(i).courseName.setFr(newName);
                            break;
                    }
                }
            } else {
                allCoursesResponse.add(createCourse(courses.get(i)));

            }

        }
        // Applies the same sort as sortCourseList; for example, orders 3, 1, 2 come out as 1, 2,
        // 3.
        Collections.sort(allCoursesResponse, new Comparator<Course>() {
            public int compare(Course object1, Course object2) {
                return Integer.valueOf(object1.courseOrder).compareTo(Integer.valueOf(object2.courseOrder));
            }
        });
        return allCoursesResponse;
    }

    // duplicated method for values only to prevent permanent change to courses
    private Course createCourse( Course c ){
        Course res = new Course();
        res.competenceGradeType = c.competenceGradeType;
        // A fresh LocalizedField lets the sort methods rename the copy without touching c.
        // parentName, by contrast, is the same object as c's.
        res.courseName = new LocalizedField( c.courseName.getAr() , c.courseName.getEn() , c.courseName.getFr() );
        res.courseOrder = c.courseOrder;
        res.crs_id = c.crs_id;
        res.isParent = c.isParent;
        res.parentId = c.parentId;
        res.parentName = c.parentName;

        return res;
    }
}
