/*
 * Replacement for the school's web service, used for development and tests only (not the real
 * server): the work behind each of its 32 POST routes. Every answer is computed from the state tree
 * held by SchoolServer (shape documented there) and from the request; saves change that tree.
 * "Today" is the machine's current date (for schedule and attendance, settings.today when set);
 * dayNumber is its ISO weekday (1 Monday ... 7 Sunday).
 */
package com.example.eschool.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.example.eschool.stubserver.SchoolServer.MAPPER;

final class SchoolRoutes {

    interface Route {
        JsonNode handle(ObjectNode user, JsonNode body);
    }

    static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    static final String LOGIN = "/account/webservice/account/apploginservice/appsLogin";
    static final String PROFILE = "/webservice/eschool/notifications/getUserProfile";
    private static final String GB = "/gradebook/webservice/appGradeBook/";
    private static final String TS = "/gradebook/webservice/appTeacherSchedule/";
    private static final String BH = "/gradebook/webservice/appBehavior/";
    private static final String NT = "/gradebook/webservice/app/notification/";
    private static final String DEFAULT_COLOR = "#f96ee5";

    private final SchoolServer server;
    private final Map<String, Route> routes = new HashMap<>();

    SchoolRoutes(SchoolServer server) {
        this.server = server;
        routes.put(PROFILE, this::userProfile);                                          // E07
        routes.put(GB + "getSectionsAndCourses", this::sectionsAndCourses);              // E02
        routes.put(GB + "getGradeBook", (u, b) -> gradeBook(u, b, false));               // E03
        routes.put(GB + "getRemarks", (u, b) -> gradeBook(u, b, true));                  // E04
        routes.put(GB + "saveAppGradeBook", this::saveGradeBook);                        // E05
        routes.put(GB + "saveGradeBookRemarks", this::saveRemarks);                      // E06
        routes.put(TS + "getTeacherSchedule", this::todaySchedule);                      // E08
        routes.put(TS + "getTeacherDayScheduleBySection", this::todayScheduleBySection); // E09
        routes.put(TS + "getTeacherFullSchedule", this::fullSchedule);                   // E10
        routes.put(TS + "saveTeacherSchedule", this::saveSchedule);                      // E11
        routes.put(TS + "getTeacherSectionAttendance", this::attendance);                // E12
        routes.put(TS + "saveTeacherSectionAttendance", this::saveAttendance);           // E13
        routes.put(TS + "saveManagerSectionAttendance", this::saveAttendance);           // E14
        routes.put(GB + "getPrekStudentsGrades", this::prekGrid);                        // E15
        routes.put(GB + "getCourseAvailableStudents", this::prekStudents);               // E16
        routes.put(GB + "savePrekStudentsGrades", this::savePrekGrid);                   // E17
        routes.put(GB + "getStudentPrek", this::prekStudent);                            // E18
        routes.put(GB + "saveStudentPrek", this::savePrekStudent);                       // E19
        routes.put(TS + "getScheduleCellsByTeacher", this::scheduleByTeacher);           // E20
        routes.put(TS + "getScheduleCellsBySection", this::scheduleBySection);           // E21
        routes.put(BH + "getBehaviorSettings", this::behaviorSettings);                  // E22
        routes.put(BH + "getStudentsBySection", this::behaviorStudents);                 // E23
        routes.put(BH + "getStudentsByCourse", this::behaviorStudents);                  // E24
        routes.put(BH + "getTodayStudentBehavior", this::todayBehavior);                 // E25
        routes.put(BH + "addStudentBehavior", (u, b) -> addBehavior(u, b, true));        // E26
        routes.put(BH + "addStudentsBehavior", (u, b) -> addBehavior(u, b, false));      // E27
        routes.put(BH + "deleteStudentBehavior", this::deleteBehavior);                  // E28
        routes.put(NT + "behavior/notifyParents", (u, b) -> notify(u, b, "behavior", NT + "behavior/notifyParents"));       // E29
        routes.put(NT + "attendance/notifyParents", (u, b) -> notify(u, b, "attendance", NT + "attendance/notifyParents")); // E30
        routes.put(GB + "getPeriodRemarks", this::periodRemarks);                        // E31
        routes.put(GB + "savePeriodRemarks", this::savePeriodRemarks);                   // E32
    }

    Route get(String path) {
        return routes.get(path);
    }

    // =============================== login and profile ===============================

    /** E01: checks the seeded user name and password; a wrong pair is a 200 with loggedIn false. */
    JsonNode login(JsonNode body) {
        String userName = str(body, "userName") != null ? str(body, "userName") : str(body, "username");
        String password = str(body, "password");
        ObjectNode out = obj();
        for (JsonNode u : st().path("users")) {
            if (u.path("userName").asText().equals(userName) && u.path("password").asText().equals(password)) {
                out.put("loggedIn", true);
                out.put("jwt", server.issueToken(userName));
                return out;
            }
        }
        out.put("loggedIn", false);
        out.putNull("jwt");
        return out;
    }

    /** E07: the profile of the token's user. */
    private JsonNode userProfile(ObjectNode user, JsonNode body) {
        JsonNode p = user.path("profile");
        ObjectNode out = obj();
        out.set("userCompositeId", p.path("userCompositeId").deepCopy());
        out.set("userNumber", p.path("userNumber").deepCopy());
        out.set("profileImage", p.hasNonNull("profileImage") ? p.get("profileImage").deepCopy() : null);
        out.set("userLocalizedName", lf(p.path("userLocalizedName")));
        return out;
    }

    // =============================== sections and grade book ===============================

    /** E02: the sections (with periods and courses) the user may see, plus the school settings. */
    private JsonNode sectionsAndCourses(ObjectNode user, JsonNode body) {
        JsonNode set = st().path("settings");
        ObjectNode out = obj();
        out.put("isManager", isManager(user));
        for (String f : new String[]{"manageAssessments", "canApproveAssessment", "behaviorNotification",
                "attendanceNotification", "showGradesNotification", "limitRemarkSize", "selectStudentsWhoTakeCourse",
                "allowAdditionalGrade", "editRemarks", "enableWorkFlow"}) {
            out.put(f, set.path(f).asBoolean(false));
        }
        out.put("remarkSize", set.path("remarkSize").asInt(200));
        out.put("sessionExpired", false);
        ArrayNode sections = out.putArray("sections");
        for (ObjectNode sec : visibleSections(user)) {
            ObjectNode s = sections.addObject();
            s.set("sectionName", lf(sec.path("sectionName")));
            ArrayNode periods = s.putArray("periods");
            for (JsonNode p : st().path("periods")) {
                ObjectNode po = periods.addObject();
                po.set("periodName", lf(p.path("periodName")));
                po.put("periodOrder", p.path("periodOrder").asInt());
                po.put("prd_id", p.path("prd_id").asInt());
                po.put("remarksOnly", p.path("remarksOnly").asBoolean(false));
            }
            ArrayNode courses = s.putArray("courses");
            for (ObjectNode c : coursesOf(user, sec)) {
                ObjectNode co = courses.addObject();
                co.put("crs_id", c.path("crs_id").asInt());
                co.put("courseOrder", c.path("courseOrder").asInt());
                co.put("isParent", c.path("isParent").asBoolean(false));
                co.set("parentId", intNode(c, "parentId"));
                co.set("competenceGradeType", intNode(c, "competenceGradeType"));
                co.set("courseName", lf(c.path("courseName")));
                ObjectNode parent = courseIn(sec, integer(c, "parentId"));
                if (parent != null) co.set("parentName", lf(parent.path("courseName")));
            }
            s.put("sec_id", sec.path("sec_id").asInt());
            s.set("class_id", intNode(sec, "class_id"));
            s.put("sectionOrder", sec.path("sectionOrder").asInt());
        }
        out.set("conductLookups", lookups(st().path("conductLookups"), false));
        ArrayNode evaluationLookups = out.putArray("evaluationLookups");
        for (JsonNode cat : st().path("gradeCategories")) {
            evaluationLookups.addAll(lookups(cat.path("evaluationLookups"), false));
        }
        ArrayNode types = out.putArray("periodRemarkTypeList");
        for (JsonNode t : st().path("periodRemarkTypes")) {
            ObjectNode to = types.addObject();
            to.set("remark", t.path("remark").deepCopy());
            to.set("text", lf(t.path("text")));
            to.put("value", t.path("value").asInt());
        }
        return out;
    }

    /** E03 (grades) and E04 (remarks): the stored grade book of (sec_id, crs_id, prd_id). */
    private JsonNode gradeBook(ObjectNode user, JsonNode body, boolean remarks) {
        Integer secId = required(body, "sec_id"), crsId = required(body, "crs_id"), prdId = required(body, "prd_id");
        ObjectNode course = course(secId, crsId);
        boolean allowed = coursesOf(user, section(secId)).contains(course);
        JsonNode book = st().path("gradeBooks").path(key(secId, crsId, prdId));
        JsonNode set = st().path("settings");
        double maxGrade = course.path("maxGrade").asDouble(set.path("maxGrade").asDouble(100));
        boolean fixed = book.path("isFixed").asBoolean(false);

        ObjectNode out = obj();
        out.put("sessionExpired", false);
        out.put("status", "AUTHENTICATED");
        out.put("teacherName", teacherName(integer(course, "teacherId")));
        ObjectNode info = out.putObject("courseInfo");
        info.set("maxGrade", course.has("maxGrade") ? course.get("maxGrade").deepCopy() : set.path("maxGrade").deepCopy());
        info.set("passGrade", course.has("passGrade") ? course.get("passGrade").deepCopy() : set.path("passGrade").deepCopy());
        info.put("prd_id", prdId);
        info.put("crs_id", crsId);
        info.put("sec_id", secId);
        info.put("isFixed", fixed);
        out.put("canEditGrades", allowed && !fixed);
        out.put("canViewGrades", allowed);
        out.put("studentsModified", false);
        JsonNode settings = book.path("gradeBookSettings");
        out.set("gradeBookSettings", settings.isTextual() ? settings.deepCopy() : null);

        List<ObjectNode> students = allowed ? students(secId) : Collections.emptyList();
        ArrayNode list = out.putArray("studentsList");
        ArrayNode remarkList = MAPPER.createArrayNode();
        for (ObjectNode s : students) {
            int id = s.path("id").asInt();
            JsonNode data = book.path("students").path(String.valueOf(id));
            Double average = average(book, id, maxGrade);
            ObjectNode so = list.addObject();
            so.put("id", id);
            so.set("name", lf(s.path("name")));
            so.set("name2", lf(s.path("name2")));
            so.put("courseTaken", true);
            so.put("average", average == null ? 0.0 : average);
            so.set("remark", data.hasNonNull("remark") ? data.get("remark").deepCopy() : null);
            so.put("additionalGrade", data.path("additionalGrade").asDouble(0));
            so.set("conduct", intNode(data, "conduct"));
            so.putNull("remarkId");
            ObjectNode ro = remarkList.addObject();
            ro.set("remark", so.get("remark"));
            if (average == null) ro.putNull("average"); else ro.put("average", average);
            ro.put("parentAverage", 0.0);
            ro.put("studentId", id);
        }
        ArrayNode categories = out.putArray("categories");
        if (allowed && !remarks) {
            for (JsonNode cat : st().path("gradeCategories")) {
                int catId = cat.path("categoryId").asInt();
                ObjectNode co = categories.addObject();
                co.set("title", lf(cat.path("title")));
                co.set("percentage", cat.path("percentage").deepCopy());
                co.put("categoryId", catId);
                ArrayNode evaluations = co.putArray("evaluations");
                for (JsonNode ev : book.path("evaluations")) {
                    if (ev.path("categoryId").asInt() != catId) continue;
                    ObjectNode eo = evaluations.addObject();
                    JsonNode title = lookupText(cat.path("evaluationLookups"), integer(ev, "selectedTitle"));
                    eo.set("evalTitle", title == null ? null : lf(title));
                    eo.set("maxValue", ev.hasNonNull("maxValue") ? ev.get("maxValue").deepCopy() : MAPPER.getNodeFactory().numberNode(100));
                    eo.set("minValue", ev.hasNonNull("minValue") ? ev.get("minValue").deepCopy() : MAPPER.getNodeFactory().numberNode(0));
                    eo.set("date", ev.path("date").isMissingNode() ? null : ev.get("date").deepCopy());
                    eo.put("categoryId", catId);
                    eo.set("note", ev.path("note").isMissingNode() ? null : ev.get("note").deepCopy());
                    ArrayNode grades = eo.putArray("students");
                    for (ObjectNode s : students) {
                        int id = s.path("id").asInt();
                        ObjectNode g = grades.addObject();
                        g.put("studentId", id);
                        g.set("grade", gradeOf(ev, id));
                    }
                    eo.put("submitted", ev.path("submitted").asBoolean(false));
                    eo.put("toBeSubmittedApprove", ev.path("toBeSubmittedApprove").asBoolean(false));
                    eo.put("approved", ev.path("approved").asBoolean(false));
                    eo.set("selectedTitle", intNode(ev, "selectedTitle"));
                }
                co.set("evaluationLookups", lookups(cat.path("evaluationLookups"), false));
            }
        }
        ObjectNode remarksDto = out.putObject("remarksDto");
        remarksDto.set("studentsRemarksList", remarkList);
        remarksDto.set("remarksLookups", lookups(st().path("remarkLookups"), true));
        return out;
    }

    /** E05: replaces the evaluations of every category sent, and the students' conduct and additional grade. */
    private JsonNode saveGradeBook(ObjectNode user, JsonNode body) {
        JsonNode info = body.path("courseInfo");
        Integer secId = required(info, "sec_id"), crsId = required(info, "crs_id"), prdId = required(info, "prd_id");
        course(secId, crsId);
        ObjectNode book = book(secId, crsId, prdId);
        ArrayNode old = (ArrayNode) book.get("evaluations");
        List<Integer> sentCategories = new ArrayList<>();
        ArrayNode evaluations = MAPPER.createArrayNode();
        for (JsonNode cat : body.path("categories")) {
            Integer catId = integer(cat, "categoryId");
            if (catId == null) continue;
            sentCategories.add(catId);
            for (JsonNode ev : cat.path("evaluations")) {
                Integer title = integer(ev, "selectedTitle");
                ObjectNode previous = null;
                for (JsonNode o : old) {
                    if (o.path("categoryId").asInt() == catId && o.hasNonNull("selectedTitle") && title != null
                            && o.path("selectedTitle").asInt() == title) previous = (ObjectNode) o;
                }
                ObjectNode e = evaluations.addObject();
                e.put("categoryId", catId);
                e.set("selectedTitle", title == null ? null : MAPPER.getNodeFactory().numberNode(title));
                e.set("minValue", ev.hasNonNull("minValue") ? ev.get("minValue").deepCopy() : MAPPER.getNodeFactory().numberNode(0));
                e.set("maxValue", ev.hasNonNull("maxValue") ? ev.get("maxValue").deepCopy() : MAPPER.getNodeFactory().numberNode(100));
                e.set("date", ev.hasNonNull("date") ? ev.get("date").deepCopy() : null);
                e.set("note", ev.hasNonNull("note") ? ev.get("note").deepCopy() : null);
                e.put("submitted", ev.path("submitted").asBoolean(false));
                e.put("approved", ev.path("approved").asBoolean(false));
                // the app never sends this flag back (it is not copied into its working object)
                e.put("toBeSubmittedApprove", previous != null && previous.path("toBeSubmittedApprove").asBoolean(false));
                ArrayNode grades = e.putArray("students");
                for (JsonNode g : ev.path("students")) {
                    if (g.hasNonNull("studentId") && g.hasNonNull("grade") && g.get("grade").isNumber()) {
                        ObjectNode go = grades.addObject();
                        go.put("studentId", g.get("studentId").asInt());
                        go.set("grade", g.get("grade").deepCopy());
                    }
                }
            }
        }
        for (JsonNode o : old) {
            if (!sentCategories.contains(o.path("categoryId").asInt())) evaluations.add(o);
        }
        book.set("evaluations", evaluations);
        ObjectNode data = (ObjectNode) book.get("students");
        for (JsonNode s : body.path("studentsList")) {
            Integer id = integer(s, "id");
            if (id == null) continue;
            ObjectNode d = data.has(String.valueOf(id)) ? (ObjectNode) data.get(String.valueOf(id)) : data.putObject(String.valueOf(id));
            d.set("conduct", intNode(s, "conduct"));
            d.put("additionalGrade", s.path("additionalGrade").asDouble(0));
        }
        JsonNode settings = body.path("gradeBookSettings");
        book.set("gradeBookSettings", settings.isTextual() && !settings.asText().isEmpty() ? settings.deepCopy() : null);
        return ack(true);
    }

    /** E06: stores each student's remark for the grade book of courseInfo; null or "" clears it. */
    private JsonNode saveRemarks(ObjectNode user, JsonNode body) {
        JsonNode info = body.path("courseInfo");
        Integer secId = required(info, "sec_id"), crsId = required(info, "crs_id"), prdId = required(info, "prd_id");
        course(secId, crsId);
        ObjectNode data = (ObjectNode) book(secId, crsId, prdId).get("students");
        JsonNode list = body.path("remarksDto").path("studentsRemarksList");
        boolean fromRemarks = list.isArray();
        for (JsonNode r : fromRemarks ? list : body.path("studentsList")) {
            Integer id = integer(r, fromRemarks ? "studentId" : "id");
            if (id == null || !isStudentOf(id, secId)) continue;
            ObjectNode d = data.has(String.valueOf(id)) ? (ObjectNode) data.get(String.valueOf(id)) : data.putObject(String.valueOf(id));
            String remark = str(r, "remark");
            if (remark == null || remark.isEmpty()) d.remove("remark"); else d.put("remark", remark);
        }
        return ack(true);
    }

    // =============================== schedule ===============================

    /** E08: today's sessions; a teacher gets their own cells, a manager the section list only. */
    private JsonNode todaySchedule(ObjectNode user, JsonNode body) {
        ObjectNode out = scheduleAnswer(user, !isManager(user));
        ArrayNode cells = out.putArray("scheduleCells");
        if (!isManager(user)) {
            for (JsonNode c : st().path("scheduleCells")) {
                if (sameInt(c, "teacherId", teacherId(user)) && c.path("dayNumber").asInt() == todayNumber()) cells.add(cell(c));
            }
        }
        return out;
    }

    /** E09: today's cells of one section, all teachers. */
    private JsonNode todayScheduleBySection(ObjectNode user, JsonNode body) {
        Integer secId = required(body, "sectionId");
        ObjectNode out = scheduleAnswer(user, false);
        ArrayNode cells = out.putArray("scheduleCells");
        for (JsonNode c : st().path("scheduleCells")) {
            if (sameInt(c, "sectionId", secId) && c.path("dayNumber").asInt() == todayNumber()) cells.add(cell(c));
        }
        return out;
    }

    /** E10: a teacher's whole week (editable); a manager gets teachers and sections to choose from. */
    private JsonNode fullSchedule(ObjectNode user, JsonNode body) {
        ObjectNode out = scheduleAnswer(user, !isManager(user));
        ArrayNode cells = out.putArray("scheduleCells");
        if (out.path("editable").asBoolean()) {
            for (JsonNode c : st().path("scheduleCells")) {
                if (sameInt(c, "teacherId", teacherId(user))) cells.add(cell(c));
            }
        }
        return out;
    }

    /** E11: replaces the logged-in teacher's weekly cells by the complete week sent (cells outside 1..7 x 1..numberOfSessions are dropped). */
    private JsonNode saveSchedule(ObjectNode user, JsonNode body) {
        Integer teacherId = teacherId(user);
        if (isManager(user) || teacherId == null) return ack(false);
        int sessions = numberOfSessions();
        ArrayNode kept = MAPPER.createArrayNode();
        for (JsonNode c : st().path("scheduleCells")) {
            if (!sameInt(c, "teacherId", teacherId)) kept.add(c);
        }
        for (JsonNode c : body.path("scheduleCells")) {
            Integer session = integer(c, "sessionNumber"), day = integer(c, "dayNumber");
            if (session == null || session <= 0 || session > sessions || day == null || day < 1 || day > 7) continue;
            if (c.path("deleted").asBoolean(false)) continue;
            Integer type = integer(c, "sessionType") == null ? Integer.valueOf(1) : integer(c, "sessionType");
            Integer secId = type == 1 ? integer(c, "sectionId") : null;
            Integer crsId = type == 1 ? integer(c, "courseId") : null;
            // a class session without a known section/course (the editor may send -1) is not kept
            if (type == 1 && courseIn(findSection(secId), crsId) == null) continue;
            String color = str(c, "color");
            ObjectNode n = kept.addObject();
            n.put("teacherId", teacherId);
            n.put("dayNumber", day);
            n.put("sessionNumber", session);
            n.put("sessionType", type);
            n.set("sectionId", secId == null ? null : MAPPER.getNodeFactory().numberNode(secId));
            n.set("courseId", crsId == null ? null : MAPPER.getNodeFactory().numberNode(crsId));
            n.put("color", color != null && color.matches("#[0-9a-fA-F]{6}") ? color : DEFAULT_COLOR);
        }
        st().set("scheduleCells", kept);
        return ack(true);
    }

    /** E20: one teacher's week; sections are all sections with all their courses. */
    private JsonNode scheduleByTeacher(ObjectNode user, JsonNode body) {
        Integer teacherId = required(body, "teacherId");
        ObjectNode out = scheduleAnswer(user, false);
        ArrayNode cells = out.putArray("scheduleCells");
        for (JsonNode c : st().path("scheduleCells")) {
            if (sameInt(c, "teacherId", teacherId)) cells.add(cell(c));
        }
        return out;
    }

    /** E21: one section's week, all teachers. */
    private JsonNode scheduleBySection(ObjectNode user, JsonNode body) {
        Integer secId = required(body, "sectionId");
        ObjectNode out = scheduleAnswer(user, false);
        ArrayNode cells = out.putArray("scheduleCells");
        for (JsonNode c : st().path("scheduleCells")) {
            if (sameInt(c, "sectionId", secId)) cells.add(cell(c));
        }
        return out;
    }

    /** The fields shared by every schedule answer (isManager and editable from the user's role); ownSections limits sections/courses to the user's. */
    private ObjectNode scheduleAnswer(ObjectNode user, boolean ownSections) {
        ObjectNode out = obj();
        ArrayNode sections = out.putArray("sections");
        for (JsonNode secNode : st().path("sections")) {
            ObjectNode sec = (ObjectNode) secNode;
            List<ObjectNode> courses = ownSections ? coursesOf(user, sec) : allCourses(sec);
            if (courses.isEmpty()) continue;
            ObjectNode s = sections.addObject();
            s.put("sec_id", sec.path("sec_id").asInt());
            s.put("sectionOrder", sec.path("sectionOrder").asInt());
            s.put("checked", false);
            s.set("sectionName", lf(sec.path("sectionName")));
            ArrayNode cs = s.putArray("courses");
            for (ObjectNode c : courses) {
                ObjectNode co = cs.addObject();
                co.put("crs_id", c.path("crs_id").asInt());
                co.put("courseOrder", c.path("courseOrder").asInt());
                co.set("courseName", lf(c.path("courseName")));
            }
        }
        ArrayNode teachers = out.putArray("teachers");
        if (isManager(user)) {
            for (JsonNode t : st().path("teachers")) {
                ObjectNode to = teachers.addObject();
                to.put("id", t.path("id").asInt());
                to.put("name", t.path("name").asText());
                to.put("checked", false);
            }
        }
        out.put("dayNumber", todayNumber());
        out.put("numberOfSessions", numberOfSessions());
        out.put("isManager", isManager(user));
        out.put("editable", !isManager(user) && teacherId(user) != null);
        out.put("attendanceNotification", st().path("settings").path("attendanceNotification").asBoolean(false));
        return out;
    }

    /** A stored cell as the app reads it (no sectionName: the app prints it raw, api-spec §6.8). */
    private ObjectNode cell(JsonNode c) {
        Integer secId = integer(c, "sectionId"), crsId = integer(c, "courseId");
        ObjectNode course = courseIn(findSection(secId), crsId);
        int type = c.path("sessionType").asInt(1);
        ObjectNode o = obj();
        o.set("sectionId", intNode(c, "sectionId"));
        o.put("sessionType", type);
        o.set("courseId", intNode(c, "courseId"));
        o.put("teacherName", teacherName(integer(c, "teacherId")));
        o.set("courseName", course == null ? null : lf(course.path("courseName")));
        o.put("color", c.path("color").asText(DEFAULT_COLOR));
        o.put("deleted", false);
        o.put("dayNumber", c.path("dayNumber").asInt());
        o.put("sessionNumber", c.path("sessionNumber").asInt());
        o.put("officeSession", type == 2);
        return o;
    }

    // =============================== attendance ===============================

    /** E12: the section's students and today's saved records; acknowledgement false when the day is not today. */
    private JsonNode attendance(ObjectNode user, JsonNode body) {
        Integer secId = required(body, "sec_id");
        section(secId);
        Integer crsId = integer(body, "crs_id"), day = integer(body, "dayNumber"), session = integer(body, "sessionNumber");
        boolean current = isCurrent(day, session);
        ObjectNode out = obj();
        out.set("courseId", crsId == null ? null : MAPPER.getNodeFactory().numberNode(crsId));
        out.set("sessionNumber", session == null ? null : MAPPER.getNodeFactory().numberNode(session));
        out.set("dayNumber", day == null ? null : MAPPER.getNodeFactory().numberNode(day));
        ArrayNode list = out.putArray("studentsList");
        for (ObjectNode s : students(secId)) {
            ObjectNode so = list.addObject();
            so.set("name", lf(s.path("name")));
            so.set("name2", lf(s.path("name2")));
            so.put("id", s.path("id").asInt());
            so.set("parentId", intNode(s, "parentId"));
        }
        out.put("sessionsNumber", numberOfSessions());
        out.put("sectionId", secId);
        ArrayNode records = out.putArray("attendanceRecordList");
        if (current) {
            for (JsonNode r : st().path("attendance").path(key(secId, today(), session)).path("records")) {
                ObjectNode ro = (ObjectNode) r.deepCopy();
                ro.put("editable", true);
                records.add(ro);
            }
        }
        ArrayNode sessionsCourses = out.putArray("sessionsCourses");
        for (JsonNode c : st().path("scheduleCells")) {
            if (sameInt(c, "sectionId", secId) && c.path("dayNumber").asInt() == todayNumber()) {
                ObjectNode course = courseIn(findSection(secId), integer(c, "courseId"));
                ObjectNode sc = sessionsCourses.addObject();
                sc.put("sessionNumber", c.path("sessionNumber").asInt());
                sc.put("courseName", course == null ? "" : course.path("courseName").path("en").asText());
                sc.put("editable", true);
            }
        }
        out.putObject("acknowledgement").put("acknowledgement", current);
        return out;
    }

    /** E13 (teacher) and E14 (manager): stores one record per student for today's session. */
    private JsonNode saveAttendance(ObjectNode user, JsonNode body) {
        Integer secId = integer(body, "sectionId"), day = integer(body, "dayNumber"), session = integer(body, "sessionNumber");
        if (secId == null || section(secId) == null || !isCurrent(day, session)) return ack(false);
        Integer crsId = integer(body, "courseId");
        for (JsonNode r : body.path("attendanceRecordList")) {
            Integer studentId = integer(r, "studentId");
            if (studentId == null || !isStudentOf(studentId, secId)) continue;
            boolean absent = r.path("isAbsent").asBoolean(false), late = r.path("isLate").asBoolean(false);
            boolean allPresent = r.path("isPresentAllSessions").asBoolean(false);
            boolean allAbsent = r.path("isAbsentAllSessions").asBoolean(false);
            putRecord(user, secId, session, crsId, studentId, absent, late, allPresent, allAbsent);
            if (allPresent || allAbsent) {
                for (int s = 1; s <= numberOfSessions(); s++) {
                    if (s != session) putRecord(user, secId, s, null, studentId, allAbsent, false, false, false);
                }
            }
        }
        return ack(true);
    }

    private void putRecord(ObjectNode user, int secId, int session, Integer crsId, int studentId,
                           boolean absent, boolean late, boolean allPresent, boolean allAbsent) {
        ObjectNode attendance = objectField(st(), "attendance");
        String k = key(secId, today(), session);
        ObjectNode entry = attendance.has(k) ? (ObjectNode) attendance.get(k) : attendance.putObject(k);
        entry.put("sectionId", secId);
        entry.put("date", today().toString());
        entry.put("dayNumber", todayNumber());
        entry.put("sessionNumber", session);
        if (crsId != null) entry.put("courseId", crsId);
        else if (!entry.has("courseId")) entry.putNull("courseId");
        entry.put("savedBy", user.path("userName").asText());
        ArrayNode records = entry.has("records") ? (ArrayNode) entry.get("records") : entry.putArray("records");
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).path("studentId").asInt() == studentId) records.remove(i);
        }
        ObjectNode student = student(studentId);
        ObjectNode r = records.addObject();
        r.put("studentId", studentId);
        r.set("name", lf(student.path("name")));
        r.put("sessionNumber", session);
        r.put("isAbsent", absent);
        r.put("isLate", late && !absent);
        r.put("isPresentAllSessions", allPresent);
        r.put("isAbsentAllSessions", allAbsent);
        r.put("editable", true);
        r.set("parentId", intNode(student, "parentId"));
    }

    private boolean isCurrent(Integer day, Integer session) {
        return day != null && day == todayNumber() && session != null && session >= 1 && session <= numberOfSessions();
    }

    // =============================== pre-K ===============================

    /** E15: type-2 grid: the course's competences and the stored grades. */
    private JsonNode prekGrid(ObjectNode user, JsonNode body) {
        Integer secId = required(body, "sec_id"), crsId = required(body, "crs_id"), prdId = required(body, "prd_id");
        ObjectNode course = course(secId, crsId);
        ObjectNode out = obj();
        out.put("teacherName", teacherName(integer(course, "teacherId")));
        out.set("competenceDtos", competences(secId, course));
        ArrayNode grades = out.putArray("studentCompetencesGrade");
        st().path("prekGrades").path(key(secId, crsId, prdId)).fields().forEachRemaining(e -> {
            String[] ids = e.getKey().split("\\|");
            ObjectNode g = grades.addObject();
            g.put("studentId", Integer.parseInt(ids[0]));
            g.set("gradeValue", e.getValue().deepCopy());
            g.put("competenceId", Integer.parseInt(ids[1]));
            g.put("isSelected", false);
        });
        return out;
    }

    /** E16: the students of the section who take the course. */
    private JsonNode prekStudents(ObjectNode user, JsonNode body) {
        Integer secId = required(body, "sec_id"), crsId = required(body, "crs_id");
        course(secId, crsId);
        ObjectNode out = obj();
        ArrayNode list = out.putArray("studentsList");
        for (ObjectNode s : students(secId)) {
            ObjectNode so = list.addObject();
            so.put("id", s.path("id").asInt());
            so.set("name", lf(s.path("name")));
            so.set("name2", lf(s.path("name2")));
            so.put("courseTaken", true);
        }
        return out;
    }

    /** E17: upserts the grid grades; a null grade deletes. */
    private JsonNode savePrekGrid(ObjectNode user, JsonNode body) {
        Integer secId = required(body, "sec_id"), crsId = required(body, "crs_id"), prdId = required(body, "prd_id");
        course(secId, crsId);
        ObjectNode grid = objectField(objectField(st(), "prekGrades"), key(secId, crsId, prdId));
        for (JsonNode g : body.path("studentCompetenceGrades")) {
            Integer studentId = integer(g, "studentId"), competenceId = integer(g, "competenceId");
            if (studentId == null || competenceId == null) continue;
            String k = key(studentId, competenceId);
            if (g.hasNonNull("grade") && g.get("grade").isNumber()) grid.set(k, g.get("grade").deepCopy());
            else grid.remove(k);
        }
        return ack(true);
    }

    /** E18: type-1, one student: competences, the student's chosen lookup values and remark, and the lookups. */
    private JsonNode prekStudent(ObjectNode user, JsonNode body) {
        Integer studentId = required(body, "std_id"), secId = required(body, "sec_id"),
                crsId = required(body, "crs_id"), prdId = required(body, "prd_id");
        ObjectNode course = course(secId, crsId);
        JsonNode stored = st().path("prekStudent").path(key(secId, crsId, prdId, studentId));
        ObjectNode out = obj();
        out.set("studentPrekCourseRemark", stored.hasNonNull("remark") ? stored.get("remark").deepCopy() : null);
        out.set("competenceGradeType", intNode(course, "competenceGradeType"));
        out.set("competenceDtos", competences(secId, course));
        ArrayNode grades = out.putArray("studentCompetencesGrade");
        stored.path("choices").fields().forEachRemaining(e -> {
            for (JsonNode v : e.getValue()) {
                ObjectNode g = grades.addObject();
                g.put("gradeValue", v.asInt());
                g.put("competenceId", Integer.parseInt(e.getKey()));
                g.put("competenceGradeLookup", v.asInt());
            }
        });
        out.set("prekGradesLookup", lookups(st().path("prekGradesLookup"), false));
        return out;
    }

    /** E19: per competence sent, the options with grade > 0 become the choice (grade 0 only = cleared); stores the remark. */
    private JsonNode savePrekStudent(ObjectNode user, JsonNode body) {
        Integer studentId = required(body, "studentId"), secId = required(body, "sec_id"),
                crsId = required(body, "crs_id"), prdId = required(body, "prd_id");
        course(secId, crsId);
        ObjectNode stored = objectField(objectField(st(), "prekStudent"), key(secId, crsId, prdId, studentId));
        ObjectNode choices = objectField(stored, "choices");
        Map<String, ArrayNode> sent = new LinkedHashMap<>();
        for (JsonNode g : body.path("studentCompetenceGrades")) {
            Integer competenceId = integer(g, "competenceId");
            if (competenceId == null) continue;
            ArrayNode values = sent.computeIfAbsent(String.valueOf(competenceId), k -> MAPPER.createArrayNode());
            Integer grade = integer(g, "grade");
            if (grade != null && grade > 0) values.add(grade);
        }
        sent.forEach((competenceId, values) -> {
            if (values.isEmpty()) choices.remove(competenceId); else choices.set(competenceId, values);
        });
        String remark = str(body, "studentPrekCourseRemark");
        if (remark == null || remark.isEmpty()) stored.putNull("remark"); else stored.put("remark", remark);
        return ack(true);
    }

    private ArrayNode competences(int secId, ObjectNode course) {
        ArrayNode list = MAPPER.createArrayNode();
        for (JsonNode c : st().path("prekCompetences")) {
            if (c.path("courseId").asInt() != course.path("crs_id").asInt()) continue;
            ObjectNode o = list.addObject();
            o.put("id", c.path("id").asInt());
            o.put("sectionId", secId);
            o.put("courseId", course.path("crs_id").asInt());
            o.put("courseOrder", course.path("courseOrder").asInt());
            o.set("mainCompetence", c.path("mainCompetence").deepCopy());
            o.put("intermediateCompetence", c.path("intermediateCompetence").asText(""));
            o.set("leafCompetence", c.path("leafCompetence").deepCopy());
            o.put("competenceOrder", c.path("competenceOrder").asInt());
            o.set("maxGrade", c.hasNonNull("maxGrade") ? c.get("maxGrade").deepCopy() : MAPPER.getNodeFactory().numberNode(10));
        }
        return list;
    }

    // =============================== behaviour ===============================

    /** E22: the parent notes of the class (classIds absent = every class), their notes and procedures, and the places. */
    private JsonNode behaviorSettings(ObjectNode user, JsonNode body) {
        Integer classId = integer(body, "classId");
        JsonNode set = st().path("behaviorSettings");
        List<Integer> parents = new ArrayList<>();
        ObjectNode out = obj();
        ArrayNode parentNotes = out.putArray("parentNotes");
        for (JsonNode p : set.path("parentNotes")) {
            boolean forClass = !p.has("classIds");
            for (JsonNode c : p.path("classIds")) forClass |= classId != null && c.asInt() == classId;
            if (!forClass) continue;
            parents.add(p.path("id").asInt());
            parentNotes.add(setting(p));
        }
        ArrayNode notes = out.putArray("notes");
        for (JsonNode n : set.path("notes")) {
            if (parents.contains(n.path("parentId").asInt())) notes.add(setting(n));
        }
        ArrayNode procedures = out.putArray("procedures");
        for (JsonNode n : set.path("procedures")) {
            if (parents.contains(n.path("parentId").asInt())) procedures.add(setting(n));
        }
        out.set("places", lookups(set.path("places"), false));
        return out;
    }

    private ObjectNode setting(JsonNode n) {
        ObjectNode o = obj();
        o.set("title", lf(n.path("title")));
        o.put("id", n.path("id").asInt());
        o.set("parentId", intNode(n, "parentId"));
        o.set("grades", n.hasNonNull("grades") ? n.get("grades").deepCopy() : null);
        o.set("defaultGrade", n.hasNonNull("defaultGrade") ? n.get("defaultGrade").deepCopy() : null);
        o.put("order", n.path("order").asInt());
        return o;
    }

    /** E23 (section) and E24 (section + course): students with hasBehavior = a record today in that period (and course). */
    private JsonNode behaviorStudents(ObjectNode user, JsonNode body) {
        Integer secId = required(body, "sectionId"), prdId = integer(body, "periodId"), crsId = integer(body, "courseId");
        section(secId);
        ObjectNode out = obj();
        ArrayNode list = out.putArray("students");
        for (ObjectNode s : students(secId)) {
            int id = s.path("id").asInt();
            ObjectNode so = list.addObject();
            so.put("id", id);
            so.set("parentId", intNode(s, "parentId"));
            so.set("name", lf(s.path("name")));
            so.set("name2", lf(s.path("name2")));
            so.set("name3", lf(s.path("name3")));
            so.put("isSelected", false);
            so.put("hasBehavior", !todayBehaviors(id, prdId, crsId).isEmpty());
        }
        return out;
    }

    /** E25: the student's behaviour records of today in the period (and course, when given). */
    private JsonNode todayBehavior(ObjectNode user, JsonNode body) {
        Integer studentId = required(body, "studentId");
        ObjectNode out = obj();
        ArrayNode list = out.putArray("studentBehaviors");
        for (JsonNode b : todayBehaviors(studentId, integer(body, "periodId"), integer(body, "courseId"))) list.add(behavior(b));
        return out;
    }

    /** E26 (one student, answers the new record) and E27 (any number of students). */
    private JsonNode addBehavior(ObjectNode user, JsonNode body, boolean single) {
        Integer note = required(body, "note"), procedure = required(body, "procedure");
        JsonNode set = st().path("behaviorSettings");
        JsonNode noteNode = byId(set.path("notes"), note);
        if (noteNode == null || byId(set.path("procedures"), procedure) == null) throw new BadRequest("unknown note or procedure");
        List<Integer> ids = new ArrayList<>();
        for (JsonNode id : body.path("studentIdList")) ids.add(id.asInt());
        if (single && ids.size() != 1) throw new BadRequest("exactly one student expected");
        ArrayNode behaviors = st().has("behaviors") ? (ArrayNode) st().get("behaviors") : st().putArray("behaviors");
        ObjectNode last = null;
        for (Integer studentId : ids) {
            if (student(studentId) == null) throw new BadRequest("unknown student " + studentId);
            ObjectNode b = behaviors.addObject();
            b.put("studentBehaviorHashId", UUID.randomUUID().toString().replace("-", ""));
            b.put("date", LocalDate.now().toString());
            b.put("studentId", studentId);
            b.set("periodId", intNode(body, "periodId"));
            b.set("sectionId", body.hasNonNull("sectionId") ? intNode(body, "sectionId") : intNode(student(studentId), "sec_id"));
            b.set("classId", intNode(body, "classId"));
            b.set("courseId", intNode(body, "courseId"));
            b.put("note", note);
            b.set("noteParent", body.hasNonNull("noteParent") ? intNode(body, "noteParent") : intNode(noteNode, "parentId"));
            b.put("procedure", procedure);
            b.set("place", intNode(body, "place"));
            b.set("grade", body.hasNonNull("grade") && body.get("grade").isNumber() ? body.get("grade").deepCopy() : null);
            b.set("remark", body.hasNonNull("remark") ? body.get("remark").deepCopy() : null);
            b.put("userName", user.path("userName").asText());
            last = b;
        }
        ObjectNode out = ack(true);
        if (single) out.set("studentBehavior", behavior(last));
        return out;
    }

    /** E28: deletes the record with that hash id; acknowledgement false when there is none. */
    private JsonNode deleteBehavior(ObjectNode user, JsonNode body) {
        String hash = str(body, "studentBehaviorHashId");
        ArrayNode behaviors = (ArrayNode) st().path("behaviors");
        for (int i = 0; hash != null && i < behaviors.size(); i++) {
            if (hash.equals(behaviors.get(i).path("studentBehaviorHashId").asText())) {
                behaviors.remove(i);
                return ack(true);
            }
        }
        return ack(false);
    }

    private List<JsonNode> todayBehaviors(int studentId, Integer periodId, Integer courseId) {
        List<JsonNode> list = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (JsonNode b : st().path("behaviors")) {
            if (b.path("studentId").asInt() == studentId && today.equals(b.path("date").asText())
                    && (periodId == null || sameInt(b, "periodId", periodId))
                    && (courseId == null || sameInt(b, "courseId", courseId))) list.add(b);
        }
        return list;
    }

    private ObjectNode behavior(JsonNode b) {
        JsonNode set = st().path("behaviorSettings");
        JsonNode note = byId(set.path("notes"), integer(b, "note"));
        JsonNode procedure = byId(set.path("procedures"), integer(b, "procedure"));
        JsonNode place = lookupText(set.path("places"), integer(b, "place"));
        ObjectNode course = courseIn(findSection(integer(b, "sectionId")), integer(b, "courseId"));
        ObjectNode o = obj();
        o.put("studentBehaviorHashId", b.path("studentBehaviorHashId").asText());
        o.set("note", note == null ? null : lf(note.path("title")));
        o.set("place", place == null ? null : lf(place));
        o.set("procedure", lf(procedure == null ? MAPPER.createObjectNode() : procedure.path("title")));
        o.set("grade", b.hasNonNull("grade") ? b.get("grade").deepCopy() : null);
        o.set("remark", b.hasNonNull("remark") ? b.get("remark").deepCopy() : null);
        o.set("courseName", course == null ? null : lf(course.path("courseName")));
        return o;
    }

    // =============================== notifications ===============================

    /** E29, E30: nothing to change; the request is recorded for tests. */
    private JsonNode notify(ObjectNode user, JsonNode body, String kind, String path) {
        ObjectNode n = obj();
        n.put("kind", kind);
        n.put("path", path);
        n.put("userName", user.path("userName").asText());
        n.set("body", body.deepCopy());
        server.recordNotification(n);
        return ack(true);
    }

    // =============================== period remarks ===============================

    /** E31: the section's students with their remark of (sec, prd, remarkType). */
    private JsonNode periodRemarks(ObjectNode user, JsonNode body) {
        Integer secId = required(body, "sec_id"), prdId = required(body, "prd_id"), type = required(body, "remarkType");
        section(secId);
        JsonNode stored = st().path("periodRemarks").path(key(secId, prdId, type));
        ObjectNode out = obj();
        ArrayNode list = out.putArray("studentsPeriodRemarksList");
        for (ObjectNode s : students(secId)) {
            int id = s.path("id").asInt();
            ObjectNode so = list.addObject();
            so.put("studentId", id);
            so.set("name", lf(s.path("name")));
            so.set("name2", lf(s.path("name2")));
            so.set("name3", lf(s.path("name3")));
            so.set("remark", stored.hasNonNull(String.valueOf(id)) ? stored.get(String.valueOf(id)).deepCopy() : null);
        }
        return out;
    }

    /** E32: upserts each student's remark; null or "" clears it. */
    private JsonNode savePeriodRemarks(ObjectNode user, JsonNode body) {
        Integer secId = required(body, "sec_id"), prdId = required(body, "prd_id"), type = required(body, "remarkType");
        section(secId);
        ObjectNode stored = objectField(objectField(st(), "periodRemarks"), key(secId, prdId, type));
        for (JsonNode r : body.path("studentsPeriodRemarksList")) {
            Integer id = integer(r, "studentId");
            if (id == null || !isStudentOf(id, secId)) continue;
            String remark = str(r, "remark");
            if (remark == null || remark.isEmpty()) stored.remove(String.valueOf(id)); else stored.put(String.valueOf(id), remark);
        }
        return ack(true);
    }

    // =============================== state look-ups ===============================

    private ObjectNode st() {
        return server.stateRef();
    }

    private static boolean isManager(JsonNode user) {
        return "manager".equals(user.path("role").asText());
    }

    private static Integer teacherId(JsonNode user) {
        return integer(user, "teacherId");
    }

    private int todayNumber() {
        return today().getDayOfWeek().getValue();
    }

    /** The schedule's and attendance's today: settings.today (yyyy-mm-dd) when set, else the machine's date. */
    private LocalDate today() {
        String today = st().path("settings").path("today").asText("");
        return today.isEmpty() ? LocalDate.now() : LocalDate.parse(today);
    }

    private int numberOfSessions() {
        return st().path("settings").path("numberOfSessions").asInt(7);
    }

    /** The section with that id; a BadRequest (400) when there is none. */
    private ObjectNode section(Integer secId) {
        ObjectNode s = findSection(secId);
        if (s == null) throw new BadRequest("unknown section " + secId);
        return s;
    }

    /** The course of that section; a BadRequest (400) when there is none. */
    private ObjectNode course(Integer secId, Integer crsId) {
        ObjectNode c = courseIn(section(secId), crsId);
        if (c == null) throw new BadRequest("no course " + crsId + " in section " + secId);
        return c;
    }

    private ObjectNode findSection(Integer secId) {
        for (JsonNode s : st().path("sections")) {
            if (secId != null && s.path("sec_id").asInt() == secId) return (ObjectNode) s;
        }
        return null;
    }

    private static ObjectNode courseIn(ObjectNode section, Integer crsId) {
        if (section == null || crsId == null) return null;
        for (JsonNode c : section.path("courses")) {
            if (c.path("crs_id").asInt() == crsId) return (ObjectNode) c;
        }
        return null;
    }

    private static List<ObjectNode> allCourses(ObjectNode section) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode c : section.path("courses")) list.add((ObjectNode) c);
        return list;
    }

    /** A manager sees every course; a teacher the courses they teach (and the parents of those). */
    private static List<ObjectNode> coursesOf(JsonNode user, ObjectNode section) {
        if (isManager(user)) return allCourses(section);
        List<ObjectNode> list = new ArrayList<>();
        Integer me = teacherId(user);
        if (me == null) return list;
        for (ObjectNode c : allCourses(section)) {
            if (sameInt(c, "teacherId", me)) list.add(c);
        }
        for (ObjectNode c : allCourses(section)) {
            if (!list.contains(c) && c.path("isParent").asBoolean(false)) {
                for (ObjectNode child : new ArrayList<>(list)) {
                    if (sameInt(child, "parentId", c.path("crs_id").asInt()) && !list.contains(c)) list.add(c);
                }
            }
        }
        return list;
    }

    private List<ObjectNode> visibleSections(JsonNode user) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode s : st().path("sections")) {
            if (!coursesOf(user, (ObjectNode) s).isEmpty()) list.add((ObjectNode) s);
        }
        return list;
    }

    private List<ObjectNode> students(int secId) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode s : st().path("students")) {
            if (s.path("sec_id").asInt() == secId) list.add((ObjectNode) s);
        }
        return list;
    }

    private ObjectNode student(int id) {
        for (JsonNode s : st().path("students")) {
            if (s.path("id").asInt() == id) return (ObjectNode) s;
        }
        return null;
    }

    private boolean isStudentOf(int studentId, int secId) {
        ObjectNode s = student(studentId);
        return s != null && s.path("sec_id").asInt() == secId;
    }

    private String teacherName(Integer teacherId) {
        for (JsonNode t : st().path("teachers")) {
            if (teacherId != null && t.path("id").asInt() == teacherId) return t.path("name").asText();
        }
        return "";
    }

    /** The grade book of (sec, crs, prd), created empty when missing. */
    private ObjectNode book(int secId, int crsId, int prdId) {
        ObjectNode book = objectField(objectField(st(), "gradeBooks"), key(secId, crsId, prdId));
        if (!book.has("isFixed")) book.put("isFixed", false);
        if (!book.has("gradeBookSettings")) book.putNull("gradeBookSettings");
        if (!book.path("evaluations").isArray()) book.putArray("evaluations");
        objectField(book, "students");
        return book;
    }

    private static JsonNode gradeOf(JsonNode evaluation, int studentId) {
        for (JsonNode g : evaluation.path("students")) {
            if (g.path("studentId").asInt() == studentId && g.hasNonNull("grade")) return g.get("grade").deepCopy();
        }
        return null;
    }

    /** Weighted average (category percentages) of the student's grades, on the course's maxGrade scale; null without grades. */
    private Double average(JsonNode book, int studentId, double maxGrade) {
        double sum = 0, weights = 0;
        for (JsonNode cat : st().path("gradeCategories")) {
            double ratios = 0;
            int count = 0;
            for (JsonNode ev : book.path("evaluations")) {
                JsonNode grade = gradeOf(ev, studentId);
                double min = ev.path("minValue").asDouble(0), max = ev.path("maxValue").asDouble(100);
                if (ev.path("categoryId").asInt() != cat.path("categoryId").asInt() || grade == null || max <= min) continue;
                ratios += (grade.asDouble() - min) / (max - min);
                count++;
            }
            if (count == 0) continue;
            double weight = cat.path("percentage").asDouble(1);
            sum += weight * ratios / count;
            weights += weight;
        }
        return weights == 0 ? null : Math.round(sum / weights * maxGrade * 100) / 100.0;
    }

    // =============================== JSON helpers ===============================

    private static ObjectNode obj() {
        return MAPPER.createObjectNode();
    }

    private static ObjectNode ack(boolean value) {
        ObjectNode n = obj();
        n.put("acknowledgement", value);
        return n;
    }

    private static String key(Object... parts) {
        StringBuilder b = new StringBuilder();
        for (Object p : parts) b.append(b.length() == 0 ? "" : "|").append(p);
        return b.toString();
    }

    private static ObjectNode objectField(ObjectNode parent, String name) {
        JsonNode n = parent.get(name);
        return n != null && n.isObject() ? (ObjectNode) n : parent.putObject(name);
    }

    /** An int property (numbers may arrive as doubles or strings); null when absent or null. */
    static Integer integer(JsonNode n, String field) {
        JsonNode v = n == null ? null : n.get(field);
        if (v == null || v.isNull()) return null;
        if (v.isNumber()) return v.asInt();
        if (v.isTextual()) {
            try {
                return (int) Double.parseDouble(v.asText().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static Integer required(JsonNode n, String field) {
        Integer v = integer(n, field);
        if (v == null) throw new BadRequest(field + " is required");
        return v;
    }

    private static JsonNode intNode(JsonNode n, String field) {
        Integer v = integer(n, field);
        return v == null ? null : MAPPER.getNodeFactory().numberNode(v);
    }

    private static boolean sameInt(JsonNode n, String field, Integer value) {
        Integer v = integer(n, field);
        return v != null && v.equals(value);
    }

    private static String str(JsonNode n, String field) {
        JsonNode v = n == null ? null : n.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    /** A LocalizedField with all of en, fr and ar as non-null strings (a missing language takes another's text). */
    private static ObjectNode lf(JsonNode n) {
        String en = n.path("en").asText(""), fr = n.path("fr").asText(""), ar = n.path("ar").asText("");
        String any = !en.isEmpty() ? en : !fr.isEmpty() ? fr : ar;
        ObjectNode o = obj();
        o.put("ar", ar.isEmpty() ? any : ar);
        o.put("en", en.isEmpty() ? any : en);
        o.put("fr", fr.isEmpty() ? any : fr);
        return o;
    }

    /** Lookups as {value, text} (plus order when asked). */
    private static ArrayNode lookups(JsonNode list, boolean withOrder) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode l : list) {
            ObjectNode o = out.addObject();
            o.put("value", l.path("value").asInt());
            o.set("text", lf(l.path("text")));
            if (withOrder) o.put("order", l.path("order").asInt());
        }
        return out;
    }

    private static JsonNode lookupText(JsonNode list, Integer value) {
        for (JsonNode l : list) {
            if (value != null && l.path("value").asInt() == value) return l.path("text");
        }
        return null;
    }

    private static JsonNode byId(JsonNode list, Integer id) {
        for (JsonNode l : list) {
            if (id != null && l.path("id").asInt() == id) return l;
        }
        return null;
    }
}
