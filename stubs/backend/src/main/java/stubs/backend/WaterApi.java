/*
 * Stand-in for the app's REST server (the backend behind app/network/ApiService.java), for tests
 * and the start command (see BackendServer.main).
 * This part holds the water-intake reminder (usersV2/getWaterReminder, setWaterReminder,
 * waterReminderBySelection, waterReminderMonthData; the answers to a reminder come through
 * DashboardApi's saveWaterReminderResponse and are logged here) and the consumption report
 * (usersV2/getConsumptionByDate, getConsumptionDownloadData), computed from the purifier's daily
 * readings the server holds and the user's plan. Field names are those of the app's models
 * (com.valnoria.safedrink.model.sipSmart.*, com.valnoria.safedrink.consumption.data.*,
 * app.consumption.*).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class WaterApi {

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    /** A user's reminder settings, as the app sent them (SetWRReq). */
    static final class Reminder {
        String gender;
        String age;
        String litre;
        String startTime;
        String endTime;
        String frequency;
        String status;
        JsonArray weekDays;
    }

    private final BackendServer server;
    private final Map<String, Reminder> reminders = new HashMap<>();
    /** userId -> date -> "startTime-endTime" -> action (sipped, missed, snooze). */
    private final Map<String, Map<LocalDate, Map<String, String>>> log = new HashMap<>();
    /** userId -> date -> litres the purifier reported dispensed that day. */
    private final Map<String, TreeMap<LocalDate, Double>> readings = new HashMap<>();

    WaterApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "usersV2/getWaterReminder", this::getWaterReminder);
        server.route("POST", "usersV2/setWaterReminder", this::setWaterReminder);
        server.route("POST", "usersV2/waterReminderBySelection", this::bySelection);
        server.route("POST", "usersV2/waterReminderMonthData", this::monthData);
        server.route("POST", "usersV2/getConsumptionByDate", this::consumptionByDate);
        server.route("POST", "usersV2/getConsumptionDownloadData", this::downloadData);
    }

    /** The purifier's upload of one day's dispensed litres for the user with this phone number; they went through its filter too. */
    void deviceReading(String phone, LocalDate day, double litres) {
        User user = server.store.userByPhone(phone);
        if (user == null) throw new IllegalArgumentException("No user with phone " + phone);
        readings.computeIfAbsent(user.id, k -> new TreeMap<>()).merge(day, litres, Double::sum);
        user.filterLitres += litres;
    }

    /** A reminder answer for one slab of a day (saveWaterReminderResponse). */
    void logAnswer(User user, String date, String startTime, String endTime, String action) {
        LocalDate day = Json.isBlank(date) ? LocalDate.now() : LocalDate.parse(date);
        log.computeIfAbsent(user.id, k -> new HashMap<>())
                .computeIfAbsent(day, k -> new HashMap<>())
                .put(startTime + "-" + endTime, action);
    }

    private JsonObject getWaterReminder(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Reminder r = reminders.get(call.user.id);
        if (r == null) return Json.ok("No water reminder set yet", null);
        return Json.ok("Water reminder fetched", reminderJson(r));
    }

    private JsonObject setWaterReminder(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        LocalTime start = time(call.str("startTime"));
        LocalTime end = time(call.str("endTime"));
        if (start == null || end == null) return Json.fail(400, "Please select the start and end time");
        if (!start.isBefore(end)) return Json.fail(400, "The end time must be after the start time");
        double litre = number(call.str("litre"));
        if (litre <= 0) return Json.fail(400, "Please choose how many litres to drink per day");
        if (hours(call.str("frequency")) <= 0) return Json.fail(400, "Please choose the reminder interval");
        Reminder r = new Reminder();
        r.gender = call.str("gender");
        r.age = call.str("age");
        r.litre = call.str("litre");
        r.startTime = call.str("startTime");
        r.endTime = call.str("endTime");
        r.frequency = call.str("frequency");
        r.status = call.str("status");
        r.weekDays = call.body.has("weekDays") && call.body.get("weekDays").isJsonArray()
                ? call.body.getAsJsonArray("weekDays").deepCopy() : new JsonArray();
        reminders.put(call.user.id, r);
        call.user.waterReminder = "ON".equalsIgnoreCase(r.status);
        return Json.ok("Water reminder saved", null);
    }

    /** {waterLogDate} -> the day's slabs with their answers, the sipped total and the weekdays. */
    private JsonObject bySelection(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Reminder r = reminders.get(call.user.id);
        if (r == null) return Json.fail(404, "No water reminder set yet");
        String date = call.str("waterLogDate");
        LocalDate day = Json.isBlank(date) ? LocalDate.now() : LocalDate.parse(date);
        List<String[]> slabs = slabs(r);
        int litreML = (int) Math.round(number(r.litre) * 1000);
        double perSlab = slabs.isEmpty() ? 0 : (double) litreML / slabs.size();
        Map<String, String> answers = answers(call.user.id, day);
        LocalTime now = LocalTime.now();
        JsonArray list = new JsonArray();
        for (String[] s : slabs) {
            String status = answers.getOrDefault(s[0] + "-" + s[1], "pending");
            boolean current = day.equals(LocalDate.now()) && !now.isBefore(time(s[0])) && now.isBefore(time(s[1]));
            list.add(Json.obj(
                    "startTime", s[0],
                    "endTime", s[1],
                    "status", status,
                    "currentSlab", current,
                    "litre", (int) Math.round(perSlab),
                    "litreReal", perSlab));
        }
        JsonObject logData = Json.obj(
                "litreML", litreML,
                "totalSippedML", sipped(r, answers),
                "slabs", list);
        return Json.ok("Water log fetched", Json.obj(
                "gender", r.gender,
                "logData", logData,
                "weekDays", r.weekDays.deepCopy()));
    }

    /** {logStartDate, logEndDate} -> one entry per day in the range that has reminder answers. */
    private JsonObject monthData(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        Reminder r = reminders.get(call.user.id);
        LocalDate from = LocalDate.parse(call.str("logStartDate"));
        LocalDate to = LocalDate.parse(call.str("logEndDate"));
        JsonArray days = new JsonArray();
        Map<LocalDate, Map<String, String>> mine = log.getOrDefault(call.user.id, Map.of());
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            Map<String, String> answers = mine.get(d);
            if (answers == null || answers.isEmpty() || r == null) continue;
            days.add(Json.obj(
                    "date", d.toString(),
                    "litreML", (int) Math.round(number(r.litre) * 1000),
                    "totalSippedML", sipped(r, answers)));
        }
        return Json.ok("Water log of the month fetched", days);
    }

    /**
     * DateFilterRequest {Dayrequest, Weekrequest, Monthlyrequest} -> ConsumptionResponse: daily
     * litres over the day window (a week), weekly totals over the week window (a month), one row
     * per month of the month window (half a year) with the plan's quota, and the two rings' totals.
     */
    private JsonObject consumptionByDate(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        TreeMap<LocalDate, Double> mine = readings.getOrDefault(call.user.id, new TreeMap<>());
        PlansApi.Plan plan = server.plans.plans.get(call.user.id);
        LocalDate[] dayRange = range(call.body, "Dayrequest");
        LocalDate[] weekRange = range(call.body, "Weekrequest");
        LocalDate[] monthRange = range(call.body, "Monthlyrequest");

        JsonArray daily = new JsonArray();
        if (dayRange != null) for (LocalDate d = dayRange[0]; !d.isAfter(dayRange[1]); d = d.plusDays(1)) {
            daily.add(Json.obj("date", d.toString(), "totalConsumption", fmt(mine.getOrDefault(d, 0.0))));
        }
        JsonArray weekly = new JsonArray();
        if (weekRange != null) for (LocalDate s = weekRange[0]; !s.isAfter(weekRange[1]); s = s.plusDays(7)) {
            LocalDate e = s.plusDays(6).isAfter(weekRange[1]) ? weekRange[1] : s.plusDays(6);
            weekly.add(Json.obj("range", s.getDayOfMonth() + "-" + e.getDayOfMonth(), "totalConsumption", fmt(sum(mine, s, e))));
        }
        JsonArray monthly = new JsonArray();
        if (monthRange != null) for (LocalDate m = monthRange[0].withDayOfMonth(1); !m.isAfter(monthRange[1]); m = m.plusMonths(1)) {
            LocalDate end = m.withDayOfMonth(m.lengthOfMonth());
            boolean covered = plan != null && !end.isBefore(plan.start) && !m.isAfter(plan.expiry);
            boolean current = m.equals(LocalDate.now().withDayOfMonth(1));
            monthly.add(Json.obj(
                    "month", m.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
                    "monthlyQuota", fmt(covered ? plan.liters : 0),
                    "rollover", fmt(covered && current ? plan.rollover : 0),
                    "addlitres", fmt(covered && current ? Math.max(0, plan.quota - plan.liters - plan.rollover) : 0),
                    "totalConsumption", fmt(sum(mine, m, end))));
        }
        JsonObject graph = Json.obj(
                "day", totals(mine, plan, dayRange),
                "week", totals(mine, plan, weekRange));
        return Json.ok("Consumption fetched", Json.obj(
                "daily", daily, "weekly", weekly, "monthly", monthly, "graphpData", graph));
    }

    /** PDFResponse: one row per day the purifier reported, the latest 31 days of readings. */
    private JsonObject downloadData(BackendServer.Call call) {
        if (call.user == null) return unauthorized();
        TreeMap<LocalDate, Double> mine = readings.getOrDefault(call.user.id, new TreeMap<>());
        JsonArray rows = new JsonArray();
        for (Map.Entry<LocalDate, Double> e : mine.descendingMap().entrySet()) {
            if (rows.size() == 31) break;
            rows.add(Json.obj(
                    "day", e.getKey().getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
                    "date", e.getKey().toString(),
                    "totalConsumption", fmt(e.getValue())));
        }
        return Json.ok("Consumption data fetched", Json.obj("data", rows));
    }

    private JsonObject totals(TreeMap<LocalDate, Double> mine, PlansApi.Plan plan, LocalDate[] range) {
        LocalDate from = range == null ? LocalDate.now() : range[0];
        LocalDate to = range == null ? LocalDate.now() : range[1];
        return Json.obj(
                "totalConsumption", fmt(sum(mine, from, to)),
                "litres", fmt(plan == null ? 0 : plan.liters),
                "rollover", fmt(plan == null ? 0 : plan.rollover),
                "month", from.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
    }

    private static LocalDate[] range(JsonObject body, String name) {
        if (body == null || !body.has(name) || !body.get(name).isJsonObject()) return null;
        JsonObject r = body.getAsJsonObject(name);
        String s = Json.str(r, "startDate"), e = Json.str(r, "endDate");
        if (Json.isBlank(s) || Json.isBlank(e)) return null;
        return new LocalDate[]{LocalDate.parse(s), LocalDate.parse(e)};
    }

    private static double sum(TreeMap<LocalDate, Double> mine, LocalDate from, LocalDate to) {
        double total = 0;
        for (double v : mine.subMap(from, true, to, true).values()) total += v;
        return total;
    }

    private Map<String, String> answers(String userId, LocalDate day) {
        return log.getOrDefault(userId, Map.of()).getOrDefault(day, Map.of());
    }

    private double sipped(Reminder r, Map<String, String> answers) {
        List<String[]> slabs = slabs(r);
        if (slabs.isEmpty()) return 0;
        double perSlab = number(r.litre) * 1000 / slabs.size();
        double total = 0;
        for (String[] s : slabs) if ("sipped".equals(answers.get(s[0] + "-" + s[1]))) total += perSlab;
        return total;
    }

    /** The reminder's slabs from startTime to endTime, one per frequency ("HH:mm"). */
    private static List<String[]> slabs(Reminder r) {
        List<String[]> out = new ArrayList<>();
        LocalTime start = time(r.startTime), end = time(r.endTime);
        int step = (int) Math.round(hours(r.frequency) * 60);
        if (start == null || end == null || step <= 0) return out;
        int from = start.toSecondOfDay() / 60, to = end.toSecondOfDay() / 60;
        for (int m = from; m < to; m += step) {
            int e = Math.min(m + step, to);
            out.add(new String[]{clock(m), clock(e)});
        }
        return out;
    }

    private static String clock(int minutes) {
        return minutes >= 24 * 60 ? "11:59 PM" : LocalTime.ofSecondOfDay(minutes * 60L).format(CLOCK);
    }

    private static LocalTime time(String text) {
        if (Json.isBlank(text)) return null;
        try {
            return LocalTime.parse(text.trim().toUpperCase(Locale.ENGLISH), CLOCK);
        } catch (Exception e) {
            return null;
        }
    }

    private static double hours(String hhmm) {
        if (Json.isBlank(hhmm) || !hhmm.contains(":")) return 0;
        String[] p = hhmm.split(":");
        try {
            return Integer.parseInt(p[0].trim()) + Integer.parseInt(p[1].trim()) / 60.0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(String text) {
        try {
            return Json.isBlank(text) ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double liters) {
        return liters == Math.rint(liters) ? String.valueOf((long) liters) : String.format(Locale.US, "%.1f", liters);
    }

    private JsonObject reminderJson(Reminder r) {
        return Json.obj(
                "gender", r.gender,
                "age", r.age,
                "litre", r.litre,
                "startTime", r.startTime,
                "endTime", r.endTime,
                "frequency", r.frequency,
                "weekDays", r.weekDays.deepCopy());
    }

    private static JsonObject unauthorized() {
        return Json.fail(401, "Your session has expired, please log in again");
    }
}
