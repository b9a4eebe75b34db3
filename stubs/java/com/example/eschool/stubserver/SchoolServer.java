/*
 * Replacement for the school's web service, used for development and tests only. It is NOT the
 * real server: a small in-memory stand-in that serves the 32 POST routes the app calls
 * (see the project's API notes), with state loaded from a seed JSON file.
 *
 * Start it alone:   java -cp <classes>:<jackson jars> com.example.eschool.stubserver.SchoolServer [port]
 * From a test:      SchoolServer server = SchoolServer.start(0); ... server.port() ... server.stop();
 *
 * The seed file is stubs/seed.json relative to the working directory (the Maven project root), or
 * the path in the system property "eschool.seed".
 *
 * Shape of the live state tree returned by state() (the seed file has the same shape; the keyed
 * maps use "|"-joined keys):
 *   settings          {numberOfSessions, attendanceNotification, behaviorNotification, limitRemarkSize,
 *                      remarkSize, editRemarks, manageAssessments, canApproveAssessment,
 *                      showGradesNotification, allowAdditionalGrade, selectStudentsWhoTakeCourse,
 *                      enableWorkFlow, maxGrade, passGrade, today (optional yyyy-mm-dd: the schedule's
 *                      and attendance's today; the machine's date when absent)}
 *   users             [{userName, password, role: "teacher"|"manager"|other, teacherId,
 *                       profile: {userCompositeId {id1,id2,sessionId}, userNumber, profileImage, userLocalizedName}}]
 *   teachers          [{id, name, userName}]
 *   periods           [{prd_id, periodOrder, periodName, remarksOnly}]
 *   sections          [{sec_id, class_id, sectionOrder, sectionName,
 *                       courses: [{crs_id, courseOrder, teacherId, isParent, parentId, competenceGradeType, courseName}]}]
 *   students          [{id, sec_id, parentId, name, name2, name3}]      (every student takes every course of the section)
 *   gradeCategories   [{categoryId, title, percentage, evaluationLookups: [{value, text}]}]
 *   conductLookups, remarkLookups [{value, text(, order)}], periodRemarkTypes [{value, remark, text}]
 *   scheduleCells     [{teacherId, dayNumber 1..7, sessionNumber, sessionType, sectionId, courseId, color}]
 *   gradeBooks        {"sec|crs|prd": {isFixed, gradeBookSettings (string or null),
 *                       evaluations: [{categoryId, selectedTitle, minValue, maxValue, date, note, submitted,
 *                                      approved, toBeSubmittedApprove, students: [{studentId, grade}]}],
 *                       students: {"<studentId>": {conduct, additionalGrade, remark}}}}
 *   attendance        {"sec|yyyy-mm-dd|session": {sectionId, date, dayNumber, sessionNumber, courseId, savedBy,
 *                       records: [{studentId, name, sessionNumber, isAbsent, isLate, isPresentAllSessions,
 *                                  isAbsentAllSessions, editable, parentId}]}}
 *   behaviorSettings  {parentNotes: [{id, order, classIds, title}], notes: [{id, parentId, order, grades, defaultGrade, title}],
 *                      procedures: [{id, parentId (= parent note id), order, title}], places: [{value, text}]}
 *   behaviors         [{studentBehaviorHashId, date yyyy-mm-dd, studentId, periodId, sectionId, classId, courseId,
 *                       note, noteParent, procedure, place, grade, remark, userName}]
 *   prekCompetences   [{id, courseId, competenceOrder, mainCompetence, intermediateCompetence, leafCompetence, maxGrade}]
 *   prekGradesLookup  [{value, text}]
 *   prekGrades        {"sec|crs|prd": {"studentId|competenceId": grade}}                       (pre-K type 2 grid)
 *   prekStudent       {"sec|crs|prd|studentId": {remark, choices: {"competenceId": [lookup values]}}}  (pre-K type 1)
 *   periodRemarks     {"sec|prd|remarkType": {"studentId": remark}}
 *
 * notifications() lists the notify-parents requests received (behaviour E29, attendance E30), each
 * {kind: "behavior"|"attendance", path, userName, body}.
 */
package com.example.eschool.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

public final class SchoolServer {

    static final ObjectMapper MAPPER = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final Path seedPath;
    private final SchoolRoutes routes;
    // token -> userName; like signed tokens, those issued stay valid when the server restarts in this JVM
    private static final Map<String, String> tokens = new HashMap<>();
    private final List<ObjectNode> notifications = new ArrayList<>();
    private ObjectNode state;

    private SchoolServer(HttpServer http, Path seedPath) {
        this.http = http;
        this.seedPath = seedPath;
        this.routes = new SchoolRoutes(this);
        this.state = loadSeed();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static SchoolServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SchoolServer server = new SchoolServer(http, Paths.get(System.getProperty("eschool.seed", "stubs/seed.json")));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed state and forgets every issued token and recorded notification. */
    public synchronized void reset() {
        state = loadSeed();
        tokens.clear();
        notifications.clear();
    }

    /** The live state tree (shape in the comment at the top of this file). */
    public synchronized ObjectNode state() {
        return state;
    }

    /** Notify-parents requests received so far (E29 behaviour, E30 attendance), oldest first. */
    public synchronized List<ObjectNode> notifications() {
        return new ArrayList<>(notifications);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer server = start(port);
        System.out.println(server.baseUrl());
    }

    // ---- used by SchoolRoutes ----

    ObjectNode stateRef() {
        return state;
    }

    String issueToken(String userName) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, userName);
        return token;
    }

    void recordNotification(ObjectNode n) {
        notifications.add(n);
    }

    // ---- transport ----

    private ObjectNode loadSeed() {
        try {
            return (ObjectNode) MAPPER.readTree(Files.readAllBytes(seedPath));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + seedPath.toAbsolutePath(), e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, error("POST only"));
                return;
            }
            boolean login = SchoolRoutes.LOGIN.equals(path);
            SchoolRoutes.Route route = routes.get(path);
            if (!login && route == null) {
                reply(ex, 404, error("unknown path"));
                return;
            }
            JsonNode body;
            try {
                body = in.length == 0 ? null : MAPPER.readTree(in);
            } catch (IOException e) {
                reply(ex, 400, error("malformed JSON"));
                return;
            }
            if (body == null || body.isNull() || body.isMissingNode()) body = MAPPER.createObjectNode();
            if (!body.isObject()) {
                reply(ex, 400, error("a JSON object is expected"));
                return;
            }
            JsonNode answer;
            synchronized (this) {
                if (login) {
                    answer = routes.login(body);
                } else {
                    ObjectNode user = userOf(ex.getRequestHeaders().getFirst("Authorization"));
                    if (user == null) {
                        reply(ex, 401, error("not authenticated"));
                        return;
                    }
                    String role = user.path("role").asText();
                    if (!SchoolRoutes.PROFILE.equals(path) && !"teacher".equals(role) && !"manager".equals(role)) {
                        reply(ex, 403, error("not staff"));
                        return;
                    }
                    answer = route.handle(user, body);
                }
            }
            reply(ex, 200, answer);
        } catch (SchoolRoutes.BadRequest e) {
            reply(ex, 400, error(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private ObjectNode userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String userName = tokens.get(authorization.substring("Bearer ".length()).trim());
        if (userName == null) return null;
        for (JsonNode u : state.path("users")) {
            if (userName.equals(u.path("userName").asText())) return (ObjectNode) u;
        }
        return null;
    }

    private static ObjectNode error(String message) {
        ObjectNode n = MAPPER.createObjectNode();
        n.put("error", message);
        return n;
    }

    private static void reply(HttpExchange ex, int code, JsonNode body) throws IOException {
        byte[] bytes = MAPPER.writeValueAsString(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
