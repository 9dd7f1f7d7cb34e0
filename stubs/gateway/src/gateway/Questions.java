/*
 * Part of the stand-in for the app's server: question banks and their categories, practice in
 * ranges, the user's collected and wrong questions and practice progress, and exams (created
 * from a category or a whole bank, graded here on submit) with the user's exam history.
 * A question's number (questionNo) is its place among its category's questions for the examType.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Questions {

    static void install(Gateway g) {
        g.services.put("question.major.list", req -> {
            JsonObject user = req.user();
            int pId = req.getInt("pId", 0);
            JsonArray rows = new JsonArray();
            for (JsonElement e : g.table("questionMajors")) {
                JsonObject major = e.getAsJsonObject();
                int parent = major.get("pId").getAsInt();
                if (pId == 0 ? parent != 0 || !major.get("unityType").getAsString().equals(req.get("unityType")) : parent != pId) {
                    continue;
                }
                JsonObject bank = parent == 0 ? major : g.find("questionMajors", "majorId", parent);
                int id = major.get("majorId").getAsInt();
                JsonObject row = new JsonObject();
                row.addProperty("majorId", id);
                row.addProperty("majorName", major.get("majorName").getAsString());
                row.addProperty("isFree", bank.get("isFree").getAsBoolean());
                row.addProperty("isBuy", Orders.bought(g, user, "question", id, parent));
                int count = inMajor(g, id, req.get("examType")).size();
                for (JsonElement c : parent == 0 ? g.table("questionMajors") : new JsonArray()) {
                    if (c.getAsJsonObject().get("pId").getAsInt() == id) {
                        count += inMajor(g, c.getAsJsonObject().get("majorId").getAsInt(), req.get("examType")).size();
                    }
                }
                row.addProperty("questionCount", count);
                JsonObject history = history(g, user, id, req.get("examType"));
                row.addProperty("historyNo", history == null ? 0 : history.get("historyNo").getAsInt());
                row.addProperty("lastUpdateTime", bank.get("lastUpdateTime").getAsString());
                row.addProperty("unityType", bank.get("unityType").getAsInt());
                row.addProperty("unityTypeStr", bank.get("unityType").getAsInt() == 1 ? "国家电网" : "南方电网");
                rows.add(row);
            }
            return rows;
        });
        g.services.put("question.test.list", req -> {
            JsonObject user = req.user();
            List<JsonObject> questions = inMajor(g, req.getInt("majorId", 0), req.get("examType"));
            int no = req.getInt("questionNo", 1);
            int size = req.getInt("rangeSize", 9);
            int from = "-1".equals(req.get("rangeType")) ? Math.max(no - size, 0) : Math.max(no - 1, 0);
            int to = "-1".equals(req.get("rangeType")) ? Math.min(no, questions.size()) : Math.min(from + size, questions.size());
            JsonArray range = new JsonArray();
            for (int i = from; i < to; i++) {
                range.add(view(g, user, questions.get(i), i + 1));
            }
            return range(range, questions.size());
        });
        g.services.put("synchronize.history.question", req -> {
            JsonObject user = req.user();
            JsonObject history = history(g, user, req.getInt("parentId", 0), req.get("examType"));
            if (history == null) {
                history = new JsonObject();
                history.add("userId", user.get("userId"));
                history.addProperty("majorId", req.getInt("parentId", 0));
                history.addProperty("examType", req.get("examType", ""));
                g.table("questionHistory").add(history);
            }
            history.addProperty("historyNo", req.getInt("synParam", 0));
            return Gateway.reply(100, "进度已保存", null);
        });
        g.services.put("question.collect.test", req -> mark(g, req, "questionCollects", !"2".equals(req.get("type"))));
        g.services.put("question.collect.list", req -> marked(g, req, "questionCollects"));
        g.services.put("question.error.mark", req -> mark(g, req, "questionErrors", true));
        g.services.put("question.error.list", req -> marked(g, req, "questionErrors"));
        g.services.put("question.error.remove", req -> mark(g, req, "questionErrors", false));

        g.services.put("exam.data.init", req -> {
            JsonObject user = req.user();
            boolean whole = "2".equals(req.get("type"));
            JsonObject major = g.find("questionMajors", "majorId", req.getInt("majorId", 0));
            if (major == null) {
                return Gateway.reply(0, "题库不存在", null);
            }
            int bankId = whole ? major.get("majorId").getAsInt() : major.get("pId").getAsInt();
            JsonObject bank = g.find("questionMajors", "majorId", bankId);
            if (bank == null) {
                return Gateway.reply(0, "题库不存在", null);
            }
            if (!bank.get("isFree").getAsBoolean() && !Orders.bought(g, user, "question", bankId)) {
                return Gateway.reply(0, "您尚未购买该题库", null);
            }
            List<JsonObject> pool = new ArrayList<>();
            for (JsonElement e : g.table("questionMajors")) {
                int id = e.getAsJsonObject().get("majorId").getAsInt();
                if (whole ? e.getAsJsonObject().get("pId").getAsInt() == bankId : id == major.get("majorId").getAsInt()) {
                    pool.addAll(inMajor(g, id, req.get("examType")));
                }
            }
            if (pool.isEmpty()) {
                return Gateway.reply(0, "该类别下暂无题目", null);
            }
            JsonObject rule = g.item("examRules").getAsJsonObject(whole ? "2" : "1");
            int examId = g.nextId("exams", "examId");
            JsonArray items = new JsonArray();
            for (int i = 0; i < pool.size() && i < rule.get("questionCount").getAsInt(); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("examExtId", examId * 1000 + i + 1);
                item.add("questionId", pool.get(i).get("questionId"));
                items.add(item);
            }
            JsonObject exam = new JsonObject();
            exam.addProperty("examId", examId);
            exam.add("userId", user.get("userId"));
            exam.addProperty("type", whole ? "2" : "1");
            exam.addProperty("examType", req.get("examType", ""));
            exam.addProperty("examTitle", major.get("majorName").getAsString() + (whole ? "模拟考试" : "章节考试"));
            exam.addProperty("questionCount", items.size());
            exam.add("examTime", rule.get("examTime"));
            exam.add("total", rule.get("total"));
            exam.addProperty("initTime", now());
            exam.add("items", items);
            g.table("exams").add(exam);
            JsonObject start = new JsonObject();
            for (String key : new String[]{"examId", "examTitle", "questionCount", "examTime", "total", "initTime"}) {
                start.add(key, exam.get(key));
            }
            JsonObject who = new JsonObject();
            who.addProperty("userId", user.get("userId").getAsString());
            who.add("userName", user.get("nickName"));
            who.add("headImg", user.get("headImg"));
            start.add("user", who);
            return start;
        });
        g.services.put("exam.data.question", req -> {
            JsonObject user = req.user();
            JsonObject exam = exam(g, user, req.getInt("examId", 0));
            JsonArray items = exam.getAsJsonArray("items");
            JsonArray range = new JsonArray();
            for (int i = Math.max(req.getInt("questionNo", 1) - 1, 0); i < items.size() && range.size() < req.getInt("rangeSize", 9); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                JsonObject question = view(g, user, g.find("questions", "questionId", item.get("questionId").getAsInt()), i + 1);
                question.add("examExtId", item.get("examExtId"));
                range.add(question);
            }
            return range(range, items.size());
        });
        g.services.put("exam.data.update", req -> {
            JsonObject user = req.user();
            JsonObject exam = exam(g, user, req.getInt("examId", 0));
            if (exam.has("endTime")) {
                return Gateway.reply(0, "试卷已提交", null);
            }
            JsonArray items = exam.getAsJsonArray("items");
            double each = exam.get("total").getAsDouble() / items.size();
            int right = 0;
            for (JsonElement e : new JsonParser().parse(req.get("jsonData", "[]")).getAsJsonArray()) {
                JsonObject answer = e.getAsJsonObject();
                for (JsonElement i : items) {
                    JsonObject item = i.getAsJsonObject();
                    if (item.get("examExtId").getAsInt() != answer.get("examExtId").getAsInt() || item.has("answerIds")) {
                        continue;
                    }
                    String chosen = answer.has("answerIds") ? answer.get("answerIds").getAsString() : "";
                    item.addProperty("answerIds", chosen);
                    JsonObject question = g.find("questions", "questionId", item.get("questionId").getAsInt());
                    if (rightIds(question).equals(ids(chosen))) {
                        right++;
                    } else {
                        mark(g, user, "questionErrors", question.get("questionId").getAsInt(), true);
                    }
                }
            }
            exam.addProperty("result", Math.round(right * each * 10) / 10.0);
            exam.addProperty("endTime", now());
            JsonObject result = new JsonObject();
            result.add("result", exam.get("result"));
            result.addProperty("description", "共" + items.size() + "题，答对" + right + "题");
            return result;
        });
        g.services.put("user.info.exam", req -> {
            JsonObject user = req.user();
            JsonArray rows = new JsonArray();
            JsonArray exams = g.table("exams");
            for (int i = exams.size() - 1; i >= 0; i--) {
                JsonObject exam = exams.get(i).getAsJsonObject();
                if (exam.get("userId").equals(user.get("userId")) && exam.has("endTime") && exam.get("type").getAsString().equals(req.get("type", "1"))
                        && exam.get("examType").getAsString().equals(req.get("examType", ""))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"examId", "examTitle", "result", "total", "questionCount", "initTime", "endTime"}) {
                        row.add(key, exam.get(key));
                    }
                    rows.add(row);
                }
            }
            return Gateway.page(rows, req);
        });
    }

    /** The questions of a category for the examType, in their order (their numbers 1..n). */
    private static List<JsonObject> inMajor(Gateway g, int majorId, String examType) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement e : g.table("questions")) {
            JsonObject question = e.getAsJsonObject();
            if (question.get("majorId").getAsInt() == majorId
                    && (!question.has("examType") || examType == null || question.get("examType").getAsString().equals(examType))) {
                questions.add(question);
            }
        }
        return questions;
    }

    /** A question as the app reads it: numbered no, with its options (ids questionId*10+1...). */
    private static JsonObject view(Gateway g, JsonObject user, JsonObject question, int no) {
        int id = question.get("questionId").getAsInt();
        JsonObject view = new JsonObject();
        view.addProperty("questionId", id);
        view.addProperty("questionNo", no);
        view.add("type", question.get("type"));
        view.add("questionTitle", question.get("questionTitle"));
        view.add("analytics", question.get("analytics"));
        view.addProperty("isCollect", marks(g, user, "questionCollects").contains(id));
        JsonArray answers = new JsonArray();
        JsonArray options = question.getAsJsonArray("options");
        for (int i = 0; i < options.size(); i++) {
            JsonObject answer = new JsonObject();
            answer.addProperty("answerId", id * 10 + i + 1);
            answer.addProperty("isTrue", question.get("right").getAsString().indexOf('A' + i) >= 0);
            answer.add("content", options.get(i));
            answers.add(answer);
        }
        view.add("answers", answers);
        return view;
    }

    private static JsonObject range(JsonArray questions, int total) {
        if (questions.size() == 0) {
            return Gateway.reply(101, "没有更多题目了", null);
        }
        JsonObject range = new JsonObject();
        range.addProperty("totalCount", String.valueOf(total));
        range.add("questions", questions);
        return range;
    }

    private static JsonObject history(Gateway g, JsonObject user, int majorId, String examType) {
        for (JsonElement e : g.table("questionHistory")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("userId").equals(user.get("userId")) && row.get("majorId").getAsInt() == majorId
                    && row.get("examType").getAsString().equals(examType == null ? "" : examType)) {
                return row;
            }
        }
        return null;
    }

    /** The ids of the questions the user holds in table (collected or wrong ones). */
    private static Set<Integer> marks(Gateway g, JsonObject user, String table) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : g.table(table)) {
            if (e.getAsJsonObject().get("userId").equals(user.get("userId"))) {
                ids.add(e.getAsJsonObject().get("questionId").getAsInt());
            }
        }
        return ids;
    }

    private static JsonObject mark(Gateway g, Req req, String table, boolean add) {
        int questionId = req.getInt("questionId", 0);
        if (g.find("questions", "questionId", questionId) == null) {
            return Gateway.reply(0, "题目不存在", null);
        }
        mark(g, req.user(), table, questionId, add);
        return Gateway.reply(100, "操作成功", null);
    }

    private static void mark(Gateway g, JsonObject user, String table, int questionId, boolean add) {
        JsonArray rows = g.table(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.get("userId").equals(user.get("userId")) && row.get("questionId").getAsInt() == questionId) {
                rows.remove(i);
            }
        }
        if (add) {
            JsonObject row = new JsonObject();
            row.add("userId", user.get("userId"));
            row.addProperty("questionId", questionId);
            rows.add(row);
        }
    }

    /** The user's questions of table in the category, from questionNo on, keeping their numbers. */
    private static JsonObject marked(Gateway g, Req req, String table) {
        JsonObject user = req.user();
        Set<Integer> ids = marks(g, user, table);
        List<JsonObject> questions = inMajor(g, req.getInt("majorId", 0), req.get("examType"));
        JsonArray range = new JsonArray();
        int total = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (ids.contains(questions.get(i).get("questionId").getAsInt())) {
                total++;
                if (i + 1 >= req.getInt("questionNo", 1) && range.size() < req.getInt("rangeSize", 9)) {
                    range.add(view(g, user, questions.get(i), i + 1));
                }
            }
        }
        return range(range, total);
    }

    private static JsonObject exam(Gateway g, JsonObject user, int examId) {
        JsonObject exam = g.find("exams", "examId", examId);
        if (exam == null || !exam.get("userId").equals(user.get("userId"))) {
            throw new Gateway.Fail(0, "考试不存在");
        }
        return exam;
    }

    private static Set<Integer> rightIds(JsonObject question) {
        Set<Integer> ids = new HashSet<>();
        String right = question.get("right").getAsString();
        for (int i = 0; i < right.length(); i++) {
            ids.add(question.get("questionId").getAsInt() * 10 + right.charAt(i) - 'A' + 1);
        }
        return ids;
    }

    private static Set<Integer> ids(String answerIds) {
        Set<Integer> ids = new HashSet<>();
        for (String id : answerIds.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
