/*
 * Stand-in for the app's backend: the state and the answers of every endpoint APIHelper calls
 * (accounts, profile, diets and their meals, recipes, shop lists, plans, subscriptions, weights,
 * measurements, files, notices, forms, ...), kept in memory and seeded from
 * stubs/resources/backend/seed.json. BackendServer serves it over HTTP.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;

final class Backend {
    /** Dates as the app's APIHelper reads and writes them (local time). */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /** Meal types 0 to 4: breakfast, snack, lunch, afternoon snack, dinner. */
    static final String[] DEFAULT_TIMES = {"08:00", "11:00", "14:00", "17:30", "21:00"};
    static final Set<String> EU = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE",
            "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE"));

    static final class Account {
        final int id;
        /** The user record as the app reads it; weight and reference fields follow the weights. */
        final JsonObject user = new JsonObject();
        String password;
        String googleId;
        String groupCode;
        String groupToken;
        final List<JsonObject> weights = new ArrayList<>();
        final List<JsonObject> files = new ArrayList<>();
        final Set<String> pushTokens = new HashSet<>();
        final int[] notify = {1, 1, 1};
        final Map<String, JsonArray> measurements = new HashMap<>();
        final JsonArray achievements = new JsonArray();
        /** The user's diets, the current one last. */
        final List<Diet> diets = new ArrayList<>();
        final Map<String, JsonObject> answers = new HashMap<>();
        final Set<String> readGuides = new HashSet<>();

        Account(int id) {
            this.id = id;
        }

        boolean premium() {
            return "1".equals(str(user, "is_premium"));
        }
    }

    /** A diet the user follows: a plan and the weeks started (or assigned) of it. */
    static final class Diet {
        final int id;
        final JsonObject plan;
        final Account owner;
        final TreeMap<Integer, Week> weeks = new TreeMap<>();

        Diet(int id, JsonObject plan, Account owner) {
            this.id = id;
            this.plan = plan;
            this.owner = owner;
        }
    }

    /** A week of a diet; init is null while the week is only assigned (chosen, not started). */
    static final class Week {
        final Diet diet;
        final int number;
        LocalDate init;
        String[] times = DEFAULT_TIMES.clone();
        final List<Meal> meals = new ArrayList<>();

        Week(Diet diet, int number) {
            this.diet = diet;
            this.number = number;
        }
    }

    /** A meal of a week's day; id 0 for the meals of a week that is only shown, not assigned. */
    static final class Meal {
        final Week week;
        final int id;
        final int dayId;
        final int day;
        final int type;
        int recipeId;
        Integer done;
        Integer rating;
        String comment;
        List<String> pictures = new ArrayList<>();

        Meal(Week week, int id, int dayId, int day, int type, int recipeId) {
            this.week = week;
            this.id = id;
            this.dayId = dayId;
            this.day = day;
            this.type = type;
            this.recipeId = recipeId;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed;
    private final Map<Integer, JsonObject> recipes = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, JsonObject> plans = new LinkedHashMap<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, Meal> meals = new HashMap<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final List<JsonObject> botMessages = new ArrayList<>();
    /** The latest published app version (its version code), as /api/version answers it. */
    volatile int version;
    private int nextUser = 1;
    private int nextDiet = 1;
    private int nextMeal = 1;
    private int nextDay = 1;
    private int nextWeight = 1;
    private int nextFile = 1;

    Backend() {
        seed = JsonParser.parseReader(new InputStreamReader(Backend.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("ingredients")) {
            JsonArray a = e.getAsJsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("id", a.get(0).getAsInt());
            item.addProperty("name", a.get(1).getAsString());
            item.addProperty("type", a.get(2).getAsInt());
            item.addProperty("unit", a.get(3).getAsString());
            items.put(a.get(0).getAsInt(), item);
        }
        for (JsonElement e : seed.getAsJsonArray("recipes")) {
            recipes.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            plans.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        seedDemo(seed.getAsJsonObject("demo"));
        version = seed.get("version").getAsInt();
    }

    void routes(BackendServer s) {
        s.open("POST", "/api/login", this::login);
        s.open("POST", "/api/login/google", this::googleLogin);
        s.open("POST", "/api/login/external", this::externalLogin);
        s.open("POST", "/api/register", c -> register(c, false));
        s.open("POST", "/api/register/google", c -> register(c, true));
        s.open("POST", "/api/password/reset", this::resetPassword);
        s.open("POST", "/api/logout", this::logout);
        s.open("GET", "/api/register/config", c -> seed.get("register_config"));
        s.open("GET", "/api/version", c -> version);
        s.route("GET", "/api/users/{userId}", c -> userJson(c.account));
        s.route("PUT", "/api/users/{userId}", this::updateUser);
        s.route("DELETE", "/api/users/{userId}", this::deleteUser);
        s.route("POST", "/api/users/{userId}/consent", c -> set(c.account.user, "is_email_consented", "1"));
        s.route("GET", "/api/users/{userId}/conditions", this::conditions);
        s.route("POST", "/api/users/{userId}/conditions", this::acceptConditions);
        s.route("POST", "/api/users/{userId}/marketing", this::marketing);
        s.route("POST", "/api/users/{userId}/push", this::addPushToken);
        s.route("DELETE", "/api/users/{userId}/push", this::removePushToken);
        s.route("GET", "/api/users/{userId}/notifications/config", c -> notifications(c.account));
        s.route("PUT", "/api/users/{userId}/notifications/config", this::setNotifications);
        s.route("GET", "/api/users/{userId}/notification", this::notice);
        s.route("GET", "/api/users/{userId}/adverts", this::adverts);
        s.route("POST", "/api/rating", this::rate);
        s.route("GET", "/api/gaming/operations", c -> seed.get("gaming_operations"));
        s.route("POST", "/api/chat/bot", this::botMessage);

        s.route("GET", "/api/users/{userId}/diet/day", this::dietDay);
        s.route("GET", "/api/users/{userId}/diet/last", this::lastDiet);
        s.route("GET", "/api/users/{userId}/diets", this::history);
        s.route("GET", "/api/diets/{dietId}/weeks/last", this::lastWeek);
        s.route("GET", "/api/diets/{dietId}/weeks/{week}", this::week);
        s.route("POST", "/api/diets/{dietId}/weeks/{week}", this::startWeek);
        s.route("PUT", "/api/diets/{dietId}/weeks/{week}", this::setMealTimes);
        s.route("GET", "/api/diets/{dietId}/weeks/{week}/meals", this::alternatives);
        s.route("GET", "/api/diets/{dietId}/weeks/{week}/shoplist", this::shopList);
        s.route("GET", "/api/meals", this::allMeals);
        s.route("GET", "/api/meals/{mealId}", c -> mealJson(meal(c)));
        s.route("PUT", "/api/meals/{mealId}", this::updateMeal);
        s.route("POST", "/api/meals/{mealId}/change", this::changeMeal);
        s.route("GET", "/api/shoplist/types", c -> shopListTypes());

        s.route("GET", "/api/recipes", this::searchRecipes);
        s.route("GET", "/api/recipes/{recipeId}", c -> recipeJson(recipe(c.id("recipeId"))));
        s.route("GET", "/api/ingredients", this::searchIngredients);

        s.route("GET", "/api/plans", this::planList);
        s.route("GET", "/api/plans/{planId}", c -> planJson(plan(c.path("planId")), c.query("category")));
        s.route("POST", "/api/plans/{planId}/select", this::selectPlan);
        s.route("POST", "/api/subscriptions/free", this::freeWeek);
        s.route("GET", "/api/programs", this::programs);
        s.route("POST", "/api/users/{userId}/subscriptions", this::subscribe);
        s.route("GET", "/api/users/{userId}/program", this::programContent);
        s.route("GET", "/api/users/{userId}/program/details", this::programDetails);
        s.route("GET", "/api/users/{userId}/program/guides", c -> ((JsonObject) programContent(c)).get("guides"));
        s.route("GET", "/api/users/{userId}/program/challenges", c -> ((JsonObject) programContent(c)).get("challenges"));
        s.route("GET", "/api/testimonies", this::testimonies);
        s.route("GET", "/api/users/{userId}/workouts", c -> workouts());

        s.route("GET", "/api/weights", c -> weightList(c.account));
        s.route("POST", "/api/weights", this::addWeight);
        s.route("DELETE", "/api/weights/{weightId}", this::deleteWeight);
        s.route("POST", "/api/weights/{weightId}/reference", this::referenceWeight);
        s.route("GET", "/api/users/{userId}/biometrics/types", this::biometricTypes);
        s.route("GET", "/api/users/{userId}/biometrics/{type}", this::biometrics);
        s.route("POST", "/api/users/{userId}/biometrics/potassium", this::potassiumReading);
        s.route("GET", "/api/users/{userId}/achievements", c -> c.account.achievements);

        s.route("GET", "/api/users/{userId}/files", c -> c.account.files);
        s.route("POST", "/api/users/{userId}/files", this::addFile);
        s.route("DELETE", "/api/users/{userId}/files/{fileId}", this::deleteFile);
        s.route("GET", "/api/forms/{formId}", c -> form(c.path("formId")));
        s.route("POST", "/api/users/{userId}/forms/{formId}", this::answerForm);
    }

    // --- sessions and accounts ---

    Account session(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : accounts.get(id);
    }

    private JsonObject startSession(Call c, Account a) {
        c.newSession = UUID.randomUUID().toString();
        sessions.put(c.newSession, a.id);
        return userJson(a);
    }

    private Object login(Call c) throws Failure {
        Account a = byEmail(str(c.body, "email"));
        String password = str(c.body, "password");
        if (a == null || a.password == null || !a.password.equals(password)) {
            throw new Failure(401, "Wrong e-mail or password");
        }
        return startSession(c, a);
    }

    private Object googleLogin(Call c) throws Failure {
        String googleId = required(c.body, "google_id");
        required(c.body, "google_token");
        for (Account a : accounts.values()) {
            if (googleId.equals(a.googleId)) {
                return startSession(c, a);
            }
        }
        throw new Failure(404, "No account for this Google user");
    }

    /** A group member's link: the account of (group, token), made at the first login. */
    private Object externalLogin(Call c) throws Failure {
        JsonObject group = group(required(c.body, "group"));
        String token = required(c.body, "token");
        Account member = null;
        for (Account a : accounts.values()) {
            if (str(group, "code").equals(a.groupCode) && token.equals(a.groupToken)) {
                member = a;
            }
        }
        if (member == null) {
            member = newAccount(c.body);
            member.groupCode = str(group, "code");
            member.groupToken = token;
            // the member's own e-mail login, made with the account
            member.user.addProperty("email", "member" + member.id + "@" + member.groupCode + ".example.com");
            member.password = UUID.randomUUID().toString();
            member.user.addProperty("group_id", group.get("id").getAsInt());
            member.user.addProperty("group_name", str(group, "name"));
            member.user.addProperty("group_data_exchange", group.get("data_exchange").getAsInt());
        }
        // the app keeps the member's e-mail and password as its stored login
        JsonObject answer = startSession(c, member);
        answer.addProperty("password", member.password);
        return answer;
    }

    private Object register(Call c, boolean google) throws Failure {
        String email = required(c.body, "email");
        if (byEmail(email) != null) {
            throw new Failure(409, "User already exists");
        }
        String googleId = google ? required(c.body, "google_id") : null;
        String password = google ? null : required(c.body, "password");
        if (google) {
            required(c.body, "google_token");
            for (Account a : accounts.values()) {
                if (googleId.equals(a.googleId)) {
                    throw new Failure(409, "User already exists");
                }
            }
        }
        Account a = newAccount(c.body);
        a.password = password;
        a.googleId = googleId;
        JsonObject answer = new JsonObject();
        answer.addProperty("user_id", a.id);
        answer.addProperty("new_user", true);
        answer.add("eu_user", a.user.get("is_eu_user"));
        return answer;
    }

    private Account newAccount(JsonObject body) {
        Account a = new Account(nextUser++);
        accounts.put(a.id, a);
        JsonObject u = a.user;
        u.addProperty("user_id", a.id);
        for (String key : new String[]{"email", "gender", "first_name", "last_name", "email_marketing_consented", "is_email_consented", "language", "timezone"}) {
            if (str(body, key) != null) {
                u.addProperty(key, str(body, key));
            }
        }
        String country = str(body, "country");
        if (country != null) {
            u.addProperty("user_country", country.toUpperCase(Locale.ROOT));
            u.addProperty("app_country", country.toLowerCase(Locale.ROOT));
        }
        u.addProperty("is_eu_user", country != null && EU.contains(country.toUpperCase(Locale.ROOT)));
        u.addProperty("registered_date", LocalDateTime.now().format(DATE));
        u.addProperty("is_premium", "0");
        u.addProperty("has_chat", false);
        u.addProperty("status", "active");
        u.addProperty("mode", "free");
        return a;
    }

    private Object resetPassword(Call c) throws Failure {
        Account a = byEmail(required(c.body, "email"));
        if (a == null) {
            throw new Failure(404, "No account with this e-mail");
        }
        if (a.password == null) {
            throw new Failure(400, "This account has no password: it signs in through Google or a group");
        }
        return null;
    }

    private Object logout(Call c) {
        if (c.sessionToken != null) {
            sessions.remove(c.sessionToken);
        }
        return null;
    }

    /** Changes the fields given. A new weight is recorded; an age sets the date of birth, and the reverse. */
    private Object updateUser(Call c) throws Failure {
        Account a = c.account;
        JsonObject b = c.body;
        String email = str(b, "email");
        if (email != null && byEmail(email) != null && byEmail(email) != a) {
            throw new Failure(409, "E-mail already in use");
        }
        for (String key : new String[]{"email", "first_name", "last_name", "gender", "unit_system", "profile_image", "objective", "height", "comment"}) {
            if (str(b, key) != null) {
                a.user.addProperty(key, str(b, key));
            }
        }
        if (str(b, "dob") != null) {
            LocalDate dob = dateTime(str(b, "dob")).toLocalDate();
            a.user.addProperty("dob", dob.atStartOfDay().format(DATE));
            a.user.addProperty("age", String.valueOf(ChronoUnit.YEARS.between(dob, LocalDate.now())));
        } else if (str(b, "age") != null && b.get("age").getAsInt() > 0) {
            int age = b.get("age").getAsInt();
            a.user.addProperty("age", String.valueOf(age));
            a.user.addProperty("dob", LocalDate.now().minusYears(age).withDayOfYear(1).atStartOfDay().format(DATE));
        }
        String weight = str(b, "weight");
        if (weight != null && !weight.equals(str(userJson(a), "weight"))) {
            recordWeight(a, LocalDateTime.now(), number(weight));
        }
        return userJson(a);
    }

    private Object deleteUser(Call c) {
        Account a = c.account;
        accounts.remove(a.id);
        sessions.values().removeIf(id -> id == a.id);
        meals.values().removeIf(m -> m.week.diet.owner == a);
        return null;
    }

    /** The user record, with the weights, the current diet and the program filled in. */
    private JsonObject userJson(Account a) {
        JsonObject u = a.user.deepCopy();
        JsonObject latest = a.weights.stream().max(Comparator.comparing(w -> str(w, "date"))).orElse(null);
        if (latest != null) {
            u.addProperty("weight", str(latest, "weight"));
            u.addProperty("current_date", str(latest, "date"));
        }
        for (JsonObject w : a.weights) {
            if (w.get("reference").getAsInt() == 1) {
                u.addProperty("reference_weight", str(w, "weight"));
                u.addProperty("reference_date", str(w, "date"));
            }
        }
        Diet diet = currentDiet(a);
        if (diet != null) {
            u.addProperty("diet_plan_id", diet.plan.get("id").getAsInt());
            u.addProperty("diet_plan_name", str(diet.plan, "title"));
        }
        if (u.has("program") && diet != null && !diet.weeks.isEmpty()) {
            u.getAsJsonObject("program").addProperty("week_number", diet.weeks.lastKey());
        }
        return u;
    }

    private Object conditions(Call c) throws Failure {
        JsonObject group = groupOf(c.account);
        JsonObject answer = new JsonObject();
        answer.addProperty("data_exchange_conditions", str(group, "conditions"));
        return answer;
    }

    private Object acceptConditions(Call c) throws Failure {
        JsonObject group = groupOf(c.account);
        if (!c.body.has("group_id") || c.body.get("group_id").getAsInt() != group.get("id").getAsInt()) {
            throw new Failure(400, "Not the user's group");
        }
        c.account.user.addProperty("conditions_accepted", c.body.get("accepted").getAsInt());
        return null;
    }

    private Object marketing(Call c) {
        if (str(c.body, "source") != null) {
            c.account.user.addProperty("source", str(c.body, "source"));
        }
        if (str(c.body, "campaign") != null) {
            c.account.user.addProperty("campaign", str(c.body, "campaign"));
        }
        return null;
    }

    private Object addPushToken(Call c) throws Failure {
        c.account.pushTokens.add(required(c.body, "token"));
        return null;
    }

    private Object removePushToken(Call c) throws Failure {
        if (!c.account.pushTokens.remove(c.query("token"))) {
            throw new Failure(404, "Push token not registered");
        }
        return null;
    }

    private JsonObject notifications(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("meals", a.notify[0]);
        o.addProperty("weight", a.notify[1]);
        o.addProperty("progress", a.notify[2]);
        return o;
    }

    private Object setNotifications(Call c) {
        String[] keys = {"meals", "weight", "progress"};
        for (int i = 0; i < keys.length; i++) {
            if (str(c.body, keys[i]) != null) {
                c.account.notify[i] = "1".equals(str(c.body, keys[i])) ? 1 : 0;
            }
        }
        return notifications(c.account);
    }

    /** The home notice asks for the seeded form until the user has answered it. */
    private Object notice(Call c) throws Failure {
        JsonObject notice = seed.getAsJsonObject("notice");
        if (c.account.answers.containsKey(str(notice, "form"))) {
            throw new Failure(404, "No notification");
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", str(notice, "title"));
        o.addProperty("subtitle", str(notice, "subtitle"));
        o.addProperty("priority", str(notice, "priority"));
        o.addProperty("url", str(notice, "form"));
        return o;
    }

    private Object adverts(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("adverts")) {
            JsonObject advert = e.getAsJsonObject();
            if (!(advert.has("free_only") && c.account.premium())) {
                JsonObject o = new JsonObject();
                o.addProperty("url", str(advert, "url"));
                list.add(o);
            }
        }
        return list;
    }

    private Object rate(Call c) throws Failure {
        int rating = c.body.has("rating") ? c.body.get("rating").getAsInt() : 0;
        if (rating < 1 || rating > 5) {
            throw new Failure(400, "A rating goes from 1 to 5");
        }
        JsonObject r = c.body.deepCopy();
        r.addProperty("user_id", c.account.id);
        ratings.add(r);
        return null;
    }

    private Object botMessage(Call c) throws Failure {
        JsonObject m = new JsonObject();
        m.addProperty("user_id", c.account.id);
        m.addProperty("channel", str(c.body, "channel"));
        m.addProperty("message", required(c.body, "message"));
        botMessages.add(m);
        return null;
    }

    // --- diets ---

    private static Diet currentDiet(Account a) {
        return a.diets.isEmpty() ? null : a.diets.get(a.diets.size() - 1);
    }

    private Diet newDiet(Account a, JsonObject plan) {
        Diet diet = new Diet(nextDiet++, plan, a);
        a.diets.add(diet);
        diet.weeks.put(1, fill(new Week(diet, 1), true));
        return diet;
    }

    /** Fills the week with the plan's menu: a recipe a meal type a day, turned by week and day. */
    private Week fill(Week w, boolean assign) {
        boolean vegetarian = w.diet.plan.has("vegetarian");
        int planOffset = w.diet.plan.get("id").getAsInt() * 3;
        for (int day = 0; day < 7; day++) {
            int dayId = assign ? nextDay++ : 0;
            for (int type = 0; type < DEFAULT_TIMES.length; type++) {
                List<Integer> options = options(type, vegetarian);
                int recipeId = options.get((w.number * 7 + day + planOffset) % options.size());
                Meal m = new Meal(w, assign ? nextMeal++ : 0, dayId, day, type, recipeId);
                w.meals.add(m);
                if (assign) {
                    meals.put(m.id, m);
                }
            }
        }
        return w;
    }

    private List<Integer> options(int type, boolean vegetarian) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject r : recipes.values()) {
            boolean forType = r.getAsJsonArray("meal_types").contains(new JsonPrimitive(type));
            String tags = str(r, "tags");
            if (forType && !(vegetarian && (tags.contains("meat") || tags.contains("fish")))) {
                ids.add(r.get("id").getAsInt());
            }
        }
        return ids;
    }

    private Diet diet(Call c) throws Failure {
        int id = c.id("dietId");
        for (Diet d : c.account.diets) {
            if (d.id == id) {
                return d;
            }
        }
        throw new Failure(404, "No such diet");
    }

    /** The week as stored, or, for a later week of the plan not yet started, its menu. */
    private Week week(Call c, Diet diet) throws Failure {
        int number = c.id("week");
        Week w = diet.weeks.get(number);
        if (w != null) {
            return w;
        }
        if (number < 1 || number > diet.plan.get("weeks").getAsInt()) {
            throw new Failure(404, "The plan has no week " + number);
        }
        return fill(new Week(diet, number), false);
    }

    private Object dietDay(Call c) throws Failure {
        LocalDate date = c.query("date") == null ? LocalDate.now() : LocalDate.parse(c.query("date"));
        Diet diet = currentDiet(c.account);
        if (diet == null) {
            throw new Failure(404, "The user has no diet");
        }
        JsonObject o = new JsonObject();
        o.addProperty("diet_id", diet.plan.get("id").getAsInt());
        o.addProperty("base_diet_id", diet.id);
        o.addProperty("custom", 0);
        o.addProperty("diet_title", str(diet.plan, "title"));
        Week assigned = null;
        Week current = null;
        Week future = null;
        for (Week w : diet.weeks.values()) {
            if (w.init == null) {
                assigned = w;
            } else if (!date.isBefore(w.init) && date.isBefore(w.init.plusDays(7))) {
                current = w;
            } else if (w.init.isAfter(date) && future == null) {
                future = w;
            }
        }
        Week shown = current != null ? current : assigned != null ? assigned : future != null ? future : diet.weeks.lastEntry().getValue();
        o.addProperty("status", current != null ? "in_progress" : assigned != null ? "assigned" : future != null ? "future" : "outdated");
        o.addProperty("week_number", shown.number);
        if (shown.init != null) {
            o.addProperty("init_date", shown.init.atStartOfDay().format(DATE));
        }
        if (shown == current) {
            o.add("day", dayJson(current, (int) ChronoUnit.DAYS.between(current.init, date)));
        }
        if (assigned == null && current == null && future == null && shown.number < diet.plan.get("weeks").getAsInt()) {
            JsonObject next = new JsonObject();
            next.addProperty("base_diet_id", diet.id);
            next.addProperty("week_number", shown.number + 1);
            o.add("next_week", next);
        }
        return o;
    }

    private Object lastDiet(Call c) throws Failure {
        Diet diet = currentDiet(c.account);
        if (diet == null) {
            throw new Failure(404, "The user has no diet");
        }
        // The latest started week with its days (its dates are always there), as a week is sent,
        // and how many weeks the plan has; a diet only assigned has none yet.
        JsonObject o = weekJson(lastStarted(diet), false);
        o.addProperty("total_weeks_available", diet.plan.get("weeks").getAsInt());
        return o;
    }

    private Object history(Call c) {
        JsonArray list = new JsonArray();
        for (int i = c.account.diets.size() - 1; i >= 0; i--) {
            list.add(dietJson(c.account.diets.get(i)));
        }
        return list;
    }

    private JsonObject dietJson(Diet diet) {
        JsonObject o = new JsonObject();
        o.addProperty("id", diet.id);
        o.addProperty("diet_title", str(diet.plan, "title"));
        o.addProperty("diet_description", str(diet.plan, "short_description"));
        o.addProperty("week_number", diet.weeks.lastKey());
        o.addProperty("recommended", 0);
        o.addProperty("custom", 0);
        return o;
    }

    private Object lastWeek(Call c) throws Failure {
        return weekJson(lastStarted(diet(c)), false);
    }

    private static Week lastStarted(Diet diet) throws Failure {
        Week started = null;
        for (Week w : diet.weeks.values()) {
            if (w.init != null) {
                started = w;
            }
        }
        if (started == null) {
            throw new Failure(404, "No week of this diet was started");
        }
        return started;
    }

    private Object week(Call c) throws Failure {
        return weekJson(week(c, diet(c)), "1".equals(c.query("basic")));
    }

    private JsonObject weekJson(Week w, boolean basic) {
        JsonObject o = new JsonObject();
        o.addProperty("base_diet_id", w.diet.id);
        o.addProperty("week_number", w.number);
        o.addProperty("comment", str(w.diet.plan, "comment"));
        o.addProperty("custom", 0);
        if (w.init != null) {
            LocalDate today = LocalDate.now();
            o.addProperty("init_date", w.init.atStartOfDay().format(DATE));
            o.addProperty("finish_date", w.init.plusDays(7).atStartOfDay().format(DATE));
            o.addProperty("in_progress", !today.isBefore(w.init) && today.isBefore(w.init.plusDays(7)) ? 1 : 0);
            if (!today.isBefore(w.init.plusDays(7))) {
                o.addProperty("done", 1);
            }
        }
        if (!basic) {
            JsonArray days = new JsonArray();
            for (int day = 0; day < 7; day++) {
                days.add(dayJson(w, day));
            }
            o.add("days", days);
        }
        return o;
    }

    private JsonObject dayJson(Week w, int day) {
        JsonObject o = new JsonObject();
        // A menu's days run Monday (1) to Sunday (7); a started week's days run from its start
        // day on, each numbered by its weekday.
        o.addProperty("day_number", w.init == null ? day + 1 : w.init.plusDays(day).getDayOfWeek().getValue());
        if (w.init != null) {
            o.addProperty("day_date", w.init.plusDays(day).atStartOfDay().format(DATE));
        }
        JsonArray list = new JsonArray();
        for (Meal m : w.meals) {
            if (m.day == day) {
                list.add(mealJson(m));
            }
        }
        o.add("meals", list);
        return o;
    }

    /** Starts (or restarts) a week of the diet on init_date with the meal times given; the diet becomes the current one. */
    private Object startWeek(Call c) throws Failure {
        Diet diet = diet(c);
        Week w = week(c, diet);
        if (!diet.weeks.containsKey(w.number)) {
            Week stored = fill(new Week(diet, w.number), true);
            diet.weeks.put(w.number, stored);
            w = stored;
        }
        String init = str(c.body, "init_date");
        w.init = init == null ? LocalDate.now() : dateTime(init).toLocalDate();
        setTimes(w, c.body);
        c.account.diets.remove(diet);
        c.account.diets.add(diet);
        return dietJson(diet);
    }

    private Object setMealTimes(Call c) throws Failure {
        Diet diet = diet(c);
        Week w = diet.weeks.get(c.id("week"));
        if (w == null || w.init == null) {
            throw new Failure(404, "This week was not started");
        }
        setTimes(w, c.body);
        return null;
    }

    private static void setTimes(Week w, JsonObject body) throws Failure {
        if (!body.has("meal_times")) {
            return;
        }
        for (JsonElement e : body.getAsJsonArray("meal_times")) {
            JsonObject t = e.getAsJsonObject();
            int type = t.get("meal_type").getAsInt();
            try {
                LocalTime time = LocalTime.parse(str(t, "meal_time"), DateTimeFormatter.ofPattern("H:mm"));
                if (type >= 0 && type < w.times.length) {
                    w.times[type] = time.format(DateTimeFormatter.ofPattern("HH:mm"));
                }
            } catch (DateTimeParseException | NullPointerException ex) {
                throw new Failure(400, "Meal times are HH:mm");
            }
        }
    }

    /** The recipes that can stand in for a meal of the type, as menu meals. */
    private Object alternatives(Call c) throws Failure {
        Diet diet = diet(c);
        int type;
        try {
            type = Integer.parseInt(c.query("meal_type"));
        } catch (NumberFormatException e) {
            throw new Failure(400, "meal_type is required");
        }
        JsonArray list = new JsonArray();
        for (int id : options(type, diet.plan.has("vegetarian"))) {
            list.add(mealJson(new Meal(new Week(diet, 0), 0, 0, 0, type, id)));
        }
        return list;
    }

    private JsonObject mealJson(Meal m) {
        JsonObject r = recipes.get(m.recipeId);
        JsonObject o = new JsonObject();
        o.addProperty("id", m.recipeId);
        o.addProperty("recipe_id", m.recipeId);
        if (m.id != 0) {
            o.addProperty("personalmeal_id", m.id);
            o.addProperty("personaldietday_id", m.dayId);
            o.addProperty("user_id", m.week.diet.owner.id);
        }
        o.addProperty("meal_type", m.type);
        if (m.week.init != null && m.id != 0) {
            LocalDateTime time = m.week.init.plusDays(m.day).atTime(LocalTime.parse(m.week.times[m.type]));
            o.addProperty("meal_time", time.format(DATE));
        }
        o.addProperty("title", str(r, "title"));
        o.addProperty("subtitle", r.get("minutes").getAsInt() + " min");
        o.addProperty("meal_description", str(r, "tags").replace(",", ", "));
        o.addProperty("promo", false);
        if (m.done != null) {
            o.addProperty("done", m.done);
        }
        if (m.rating != null) {
            o.addProperty("rating", m.rating);
        }
        if (m.comment != null) {
            o.addProperty("comment", m.comment);
        }
        o.add("picture_urls", gson.toJsonTree(m.pictures));
        return o;
    }

    private Meal meal(Call c) throws Failure {
        Meal m = meals.get(c.id("mealId"));
        if (m == null || m.week.diet.owner != c.account) {
            throw new Failure(404, "No such meal");
        }
        return m;
    }

    /** Marks done ("1") or not ("0"), and keeps the rating, the comment and the photo addresses given. */
    private Object updateMeal(Call c) throws Failure {
        Meal m = meal(c);
        String done = str(c.body, "done");
        if (done != null) {
            m.done = "1".equals(done) ? Integer.valueOf(1) : null;
        }
        if (c.body.has("rating")) {
            int rating = c.body.get("rating").getAsInt();
            if (rating < 0 || rating > 5) {
                throw new Failure(400, "A rating goes from 0 to 5");
            }
            m.rating = rating;
        }
        if (str(c.body, "comment") != null) {
            m.comment = str(c.body, "comment");
        }
        if (c.body.has("picture_urls")) {
            m.pictures = new ArrayList<>();
            for (JsonElement e : c.body.getAsJsonArray("picture_urls")) {
                m.pictures.add(e.getAsString());
            }
        }
        return mealJson(m);
    }

    /** Swaps the meal's recipe for the menu meal meal_id, which must suit the meal's type. */
    private Object changeMeal(Call c) throws Failure {
        Meal m = meal(c);
        int recipeId = c.body.has("meal_id") ? c.body.get("meal_id").getAsInt() : 0;
        if (!options(m.type, m.week.diet.plan.has("vegetarian")).contains(recipeId)) {
            throw new Failure(400, "This meal cannot stand in here");
        }
        m.recipeId = recipeId;
        m.done = null;
        m.rating = null;
        m.comment = null;
        m.pictures = new ArrayList<>();
        return mealJson(m);
    }

    /** The meals of the user's started weeks up to now, newest first. */
    private Object allMeals(Call c) {
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> list = new ArrayList<>();
        for (Diet d : c.account.diets) {
            for (Week w : d.weeks.values()) {
                for (Meal m : w.meals) {
                    if (w.init != null && !w.init.plusDays(m.day).atTime(LocalTime.parse(w.times[m.type])).isAfter(now)) {
                        list.add(mealJson(m));
                    }
                }
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "meal_time")).reversed());
        return list;
    }

    /** What the week's meals need, summed up per item. */
    private Object shopList(Call c) throws Failure {
        Week w = week(c, diet(c));
        Map<Integer, Double> totals = new LinkedHashMap<>();
        for (Meal m : w.meals) {
            for (JsonElement e : recipes.get(m.recipeId).getAsJsonArray("items")) {
                JsonArray pair = e.getAsJsonArray();
                totals.merge(pair.get(0).getAsInt(), pair.get(1).getAsDouble(), Double::sum);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Double> t : totals.entrySet()) {
            JsonObject item = items.get(t.getKey());
            String unit = str(item, "unit");
            String plural = unit.equals("unit") ? "units" : unit;
            String quantity = amount(t.getValue());
            JsonObject o = new JsonObject();
            o.addProperty("item_id", String.valueOf(t.getKey()));
            o.addProperty("item_name", str(item, "name"));
            o.addProperty("type_id", String.valueOf(item.get("type").getAsInt()));
            o.addProperty("item_quantity", quantity);
            o.addProperty("measurement_unit", unit);
            o.addProperty("measurement_unit_plural", plural);
            o.addProperty("item_details", quantity + " " + (t.getValue() == 1 ? unit : plural));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", list);
        return o;
    }

    private Object shopListTypes() {
        JsonArray list = new JsonArray();
        JsonArray types = seed.getAsJsonArray("ingredient_types");
        for (int i = 0; i < types.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i));
            o.addProperty("description", types.get(i).getAsJsonArray().get(0).getAsString());
            o.addProperty("icon", types.get(i).getAsJsonArray().get(1).getAsString());
            list.add(o);
        }
        return list;
    }

    // --- recipes ---

    private JsonObject recipe(int id) throws Failure {
        JsonObject r = recipes.get(id);
        if (r == null) {
            throw new Failure(404, "No such recipe");
        }
        return r;
    }

    private JsonObject recipeJson(JsonObject r) {
        JsonObject o = new JsonObject();
        int id = r.get("id").getAsInt();
        String title = str(r, "title");
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.addProperty("slug", title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        o.addProperty("duration_minutes", r.get("minutes").getAsInt());
        o.addProperty("dificulty", str(r, "difficulty"));
        o.addProperty("access_level_id", r.get("access").getAsInt());
        o.addProperty("num_people", r.get("people").getAsDouble());
        o.addProperty("promo", false);
        JsonArray n = r.getAsJsonArray("nutrition");
        JsonObject info = new JsonObject();
        String[] keys = {"kcal", "protein", "carb", "fat", "fiber"};
        for (int i = 0; i < keys.length; i++) {
            info.add(keys[i], n.get(i));
        }
        o.add("nutritional_info", info);
        JsonArray steps = new JsonArray();
        StringBuilder text = new StringBuilder();
        JsonArray given = r.getAsJsonArray("steps");
        for (int i = 0; i < given.size(); i++) {
            JsonObject step = new JsonObject();
            step.addProperty("number", i + 1);
            step.addProperty("description", given.get(i).getAsString());
            step.addProperty("ordered", true);
            steps.add(step);
            text.append(i + 1).append(". ").append(given.get(i).getAsString()).append('\n');
        }
        o.addProperty("preparation", text.toString().trim());
        JsonObject preparation = new JsonObject();
        preparation.addProperty("pre_steps", "");
        preparation.add("steps", steps);
        preparation.addProperty("post_steps", "");
        o.add("formatted_preparation", preparation);
        JsonArray shopItems = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("items")) {
            JsonObject item = items.get(e.getAsJsonArray().get(0).getAsInt());
            JsonObject s = new JsonObject();
            s.addProperty("item_id", String.valueOf(item.get("id").getAsInt()));
            s.addProperty("item_name", str(item, "name"));
            s.addProperty("quantity", amount(e.getAsJsonArray().get(1).getAsDouble()));
            s.addProperty("d_quantity", e.getAsJsonArray().get(1).getAsDouble());
            s.addProperty("measurement_unit", str(item, "unit"));
            s.addProperty("measurement_abbrev", str(item, "unit"));
            s.addProperty("measurement_abbrev_plural", str(item, "unit").equals("unit") ? "units" : str(item, "unit"));
            s.addProperty("type_id", String.valueOf(item.get("type").getAsInt()));
            s.addProperty("recipes_id", String.valueOf(id));
            shopItems.add(s);
        }
        o.add("shop_items", shopItems);
        return o;
    }

    /** Every filter given must hold; tags match any of those listed, ingredients all of them. */
    private Object searchRecipes(Call c) throws Failure {
        String title = lower(c.query("title"));
        String tags = lower(c.query("tags"));
        String ids = c.query("ids");
        String ingredients = lower(c.query("ingredients"));
        String difficulty = c.query("difficulty");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : recipes.values()) {
            if (title != null && !str(r, "title").toLowerCase(Locale.ROOT).contains(title)
                    || "true".equals(c.query("featured")) && !r.get("featured").getAsBoolean()
                    || c.query("plate_type") != null && !c.query("plate_type").equals(str(r, "plate_type"))
                    || c.query("duration") != null && r.get("minutes").getAsInt() > integer(c.query("duration"))
                    || difficulty != null && !difficulty.isEmpty() && !difficulty.equals(str(r, "difficulty"))
                    || ids != null && !ids.isEmpty() && !Arrays.asList(ids.split(",")).contains(str(r, "id"))
                    || tags != null && !tags.isEmpty() && Arrays.stream(tags.split(",")).noneMatch(t -> Arrays.asList(str(r, "tags").split(",")).contains(t.trim()))
                    || ingredients != null && !ingredients.isEmpty() && !Arrays.stream(ingredients.split(",")).allMatch(i -> uses(r, i.trim()))) {
                continue;
            }
            found.add(r);
        }
        int offset = c.query("offset") == null ? 0 : integer(c.query("offset"));
        int limit = c.query("limit") == null ? found.size() : integer(c.query("limit"));
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < Math.min(found.size(), offset + limit); i++) {
            page.add(recipeJson(found.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("result", page);
        o.addProperty("total", found.size());
        return o;
    }

    private boolean uses(JsonObject recipe, String ingredient) {
        for (JsonElement e : recipe.getAsJsonArray("items")) {
            if (str(items.get(e.getAsJsonArray().get(0).getAsInt()), "name").toLowerCase(Locale.ROOT).contains(ingredient)) {
                return true;
            }
        }
        return false;
    }

    private Object searchIngredients(Call c) {
        String term = lower(c.query("search"));
        JsonArray types = seed.getAsJsonArray("ingredient_types");
        JsonArray list = new JsonArray();
        for (JsonObject item : items.values()) {
            if (term == null || str(item, "name").toLowerCase(Locale.ROOT).contains(term)) {
                JsonObject o = new JsonObject();
                o.addProperty("item_name", str(item, "name"));
                o.addProperty("icon", types.get(item.get("type").getAsInt()).getAsJsonArray().get(1).getAsString());
                list.add(o);
            }
        }
        return list;
    }

    // --- plans, programs, subscriptions ---

    private JsonObject plan(String id) throws Failure {
        JsonObject p = plans.get(id);
        if (p == null) {
            throw new Failure(404, "No such plan");
        }
        return p;
    }

    private JsonObject planJson(JsonObject p, String category) {
        JsonObject o = p.deepCopy();
        for (JsonElement e : seed.getAsJsonArray("plan_categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (cat.getAsJsonArray("plans").contains(p.get("id")) && (category == null || category.equals(str(cat, "id")))) {
                o.addProperty("category", str(cat, "id"));
                o.addProperty("color_code", str(cat, "color_code"));
                o.addProperty("secondary_color_code", str(cat, "secondary_color_code"));
            }
        }
        JsonArray examples = new JsonArray();
        for (int type : new int[]{0, 2, 4}) {
            JsonObject r = recipes.get(options(type, p.has("vegetarian")).get(0));
            JsonObject example = new JsonObject();
            example.addProperty("title", str(r, "title"));
            example.addProperty("dificulty", str(r, "difficulty"));
            example.addProperty("time", r.get("minutes").getAsInt() + " min");
            examples.add(example);
        }
        o.add("example_recipes", examples);
        return o;
    }

    private Object planList(Call c) {
        JsonArray categories = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("plan_categories")) {
            JsonObject cat = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "name", "color_code", "secondary_color_code"}) {
                o.add(key, cat.get(key));
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : cat.getAsJsonArray("plans")) {
                list.add(planJson(plans.get(id.getAsString()), str(cat, "id")));
            }
            o.add("diet_plans", list);
            categories.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("categories", categories);
        o.addProperty("show_personalized_plan", c.account.premium());
        return o;
    }

    /** Makes the plan the user's diet, its first week assigned; premium-only plans need premium. */
    private Object selectPlan(Call c) throws Failure {
        JsonObject plan = plan(c.path("planId"));
        if (plan.get("is_premium_only").getAsInt() == 1 && !c.account.premium()) {
            throw new Failure(403, "This plan is for premium users");
        }
        newDiet(c.account, plan);
        return null;
    }

    /** The free week: the plan given (else the first open one) becomes the user's diet. */
    private Object freeWeek(Call c) throws Failure {
        JsonObject plan = null;
        if (c.body.has("diet_plan_id")) {
            plan = plan(str(c.body, "diet_plan_id"));
        } else {
            for (JsonObject p : plans.values()) {
                if (plan == null && p.get("is_premium_only").getAsInt() == 0) {
                    plan = p;
                }
            }
        }
        if (plan.get("is_premium_only").getAsInt() == 1 && !c.account.premium()) {
            throw new Failure(403, "This plan is for premium users");
        }
        JsonObject o = new JsonObject();
        o.addProperty("base_diet_id", newDiet(c.account, plan).id);
        return o;
    }

    private JsonArray programList(String type) {
        JsonObject all = seed.getAsJsonObject("programs");
        return all.has(type) ? all.getAsJsonArray(type) : new JsonArray();
    }

    private Object programs(Call c) {
        JsonObject o = new JsonObject();
        o.add("programs", programList(c.query("type") == null ? "premium" : c.query("type")));
        return o;
    }

    /** A store purchase of one of the premium payment plans makes the user premium, with its program. */
    private Object subscribe(Call c) throws Failure {
        String product = required(c.body, "product_id");
        required(c.body, "token");
        JsonObject program = null;
        for (JsonElement p : programList("premium")) {
            for (JsonElement plan : p.getAsJsonObject().getAsJsonArray("plans")) {
                if (product.equals(str(plan.getAsJsonObject(), "payment_plan_sku"))) {
                    program = p.getAsJsonObject();
                }
            }
        }
        if (program == null) {
            throw new Failure(400, "Unknown product " + product);
        }
        Account a = c.account;
        set(a.user, "is_premium", "1");
        set(a.user, "mode", "premium");
        set(a.user, "payment_plan_sku", product);
        a.user.addProperty("has_chat", true);
        JsonObject userProgram = new JsonObject();
        userProgram.add("program_id", program.get("id"));
        userProgram.add("program_name", program.get("name"));
        userProgram.add("program_code", program.get("code"));
        a.user.add("program", userProgram);
        if (a.diets.isEmpty() && plans.containsKey(str(c.body, "diet_plan_id"))) {
            newDiet(a, plans.get(str(c.body, "diet_plan_id")));
        }
        JsonObject u = userJson(a);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(a.id));
        for (String key : new String[]{"status", "mode", "diet_plan_name", "diet_plan_id", "is_premium", "payment_plan_sku"}) {
            if (u.has(key)) {
                o.addProperty(key, u.get(key).getAsString());
            }
        }
        o.add("program", u.get("program"));
        return o;
    }

    private JsonObject programOf(Account a) throws Failure {
        JsonObject p = userJson(a).getAsJsonObject("program");
        if (p == null) {
            throw new Failure(404, "The user has no program");
        }
        return p;
    }

    private Object programContent(Call c) throws Failure {
        programOf(c.account);
        JsonObject content = seed.getAsJsonObject("program_content");
        JsonArray guides = new JsonArray();
        for (JsonElement slug : content.getAsJsonArray("guides")) {
            JsonObject g = new JsonObject();
            g.add("slug", slug);
            g.addProperty("readed", c.account.readGuides.contains(slug.getAsString()) ? 1 : 0);
            guides.add(g);
        }
        JsonArray challenges = new JsonArray();
        for (JsonElement id : content.getAsJsonArray("challenges")) {
            JsonObject ch = new JsonObject();
            ch.add("id", id);
            ch.addProperty("status", "assigned");
            challenges.add(ch);
        }
        JsonObject o = new JsonObject();
        o.add("guides", guides);
        o.add("challenges", challenges);
        o.add("workouts", new JsonArray());
        return o;
    }

    private Object programDetails(Call c) throws Failure {
        JsonObject p = programOf(c.account);
        JsonObject u = userJson(c.account);
        JsonObject o = p.deepCopy();
        o.add("diet_plan_id", u.get("diet_plan_id"));
        o.add("diet_plan_name", u.get("diet_plan_name"));
        for (JsonElement e : programList("premium")) {
            if (e.getAsJsonObject().get("id").equals(p.get("program_id"))) {
                o.add("color_code", e.getAsJsonObject().get("color_code"));
                o.add("secondary_color_code", e.getAsJsonObject().get("secondary_color_code"));
            }
        }
        return o;
    }

    private Object testimonies(Call c) {
        JsonArray all = seed.getAsJsonArray("testimonies");
        int limit = c.query("limit") == null ? all.size() : integer(c.query("limit"));
        int page = c.query("page") == null ? 1 : integer(c.query("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(all.size(), page * limit); i++) {
            JsonObject t = all.get(i).getAsJsonObject().deepCopy();
            t.addProperty("userDrawable", 0);
            list.add(t);
        }
        return list;
    }

    /** One workout a day, in turn: yesterday's, today's and tomorrow's. */
    private Object workouts() {
        JsonArray all = seed.getAsJsonArray("workouts");
        long today = LocalDate.now().toEpochDay();
        JsonObject o = new JsonObject();
        String[] keys = {"yesterday", "today", "tomorrow"};
        for (int i = 0; i < keys.length; i++) {
            JsonArray day = new JsonArray();
            JsonObject workout = all.get((int) ((today - 1 + i) % all.size())).getAsJsonObject().deepCopy();
            workout.addProperty("date_done", LocalDate.ofEpochDay(today - 1 + i).atStartOfDay().format(DATE));
            day.add(workout);
            o.add(keys[i], day);
        }
        return o;
    }

    // --- weights and measurements ---

    private JsonObject recordWeight(Account a, LocalDateTime date, double weight) {
        JsonObject w = new JsonObject();
        w.addProperty("id", String.valueOf(nextWeight++));
        w.addProperty("date", date.format(DATE));
        w.addProperty("weight", amount(weight));
        w.addProperty("reference", a.weights.isEmpty() ? 1 : 0);
        a.weights.add(w);
        return w;
    }

    private Object weightList(Account a) {
        List<JsonObject> list = new ArrayList<>(a.weights);
        list.sort(Comparator.comparing((JsonObject w) -> str(w, "date")).reversed());
        return list;
    }

    private Object addWeight(Call c) throws Failure {
        double weight = number(required(c.body, "weight"));
        if (weight <= 0) {
            throw new Failure(400, "A weight must be above 0");
        }
        LocalDateTime date;
        try {
            date = LocalDateTime.parse(required(c.body, "date"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (DateTimeParseException e) {
            throw new Failure(400, "The date is yyyy-MM-dd HH:mm");
        }
        return recordWeight(c.account, date, weight);
    }

    private JsonObject weightOf(Call c) throws Failure {
        for (JsonObject w : c.account.weights) {
            if (str(w, "id").equals(c.path("weightId"))) {
                return w;
            }
        }
        throw new Failure(404, "No such weight");
    }

    /** Removes a weight; when it was the reference, the earliest weight left becomes it. */
    private Object deleteWeight(Call c) throws Failure {
        JsonObject w = weightOf(c);
        List<JsonObject> weights = c.account.weights;
        weights.remove(w);
        if (w.get("reference").getAsInt() == 1 && !weights.isEmpty()) {
            weights.stream().min(Comparator.comparing(x -> str(x, "date"))).get().addProperty("reference", 1);
        }
        return null;
    }

    private Object referenceWeight(Call c) throws Failure {
        JsonObject chosen = weightOf(c);
        for (JsonObject w : c.account.weights) {
            w.addProperty("reference", w == chosen ? 1 : 0);
        }
        return null;
    }

    private Object biometricTypes(Call c) {
        JsonArray types = new JsonArray();
        types.add("weight");
        c.account.measurements.forEach((type, list) -> {
            if (list.size() > 0) {
                types.add(type);
            }
        });
        JsonObject o = new JsonObject();
        o.add("available_types", types);
        return o;
    }

    private Object biometrics(Call c) throws Failure {
        JsonArray history = new JsonArray();
        if ("weight".equals(c.path("type"))) {
            List<JsonObject> list = new ArrayList<>(c.account.weights);
            list.sort(Comparator.comparing(w -> str(w, "date")));
            for (JsonObject w : list) {
                history.add(measurement(LocalDateTime.parse(str(w, "date"), DATE), number(str(w, "weight"))));
            }
        } else if (c.account.measurements.containsKey(c.path("type"))) {
            history = c.account.measurements.get(c.path("type"));
        }
        JsonObject o = new JsonObject();
        o.add("history", history);
        return o;
    }

    /** The potassium (mmol/L) of the sensor cassette's two calibration solutions. */
    static final double CALIBRATOR_1 = 2.0;
    static final double CALIBRATOR_2 = 8.0;

    /**
     * A two-point calibration of the potassium electrode: the voltages of the two solutions give its
     * slope per tenfold concentration, from which the sample's voltage gives its potassium. A slope
     * far from an electrode's (about 59 mV at room temperature) fails the sensor check. A reading
     * that passes is added to the history.
     */
    private Object potassiumReading(Call c) throws Failure {
        double v1 = mean(c.body, "calibration_1");
        double v2 = mean(c.body, "calibration_2");
        double sample = mean(c.body, "measurements");
        double slope = (v2 - v1) / Math.log10(CALIBRATOR_2 / CALIBRATOR_1);
        JsonObject o = new JsonObject();
        JsonArray values = new JsonArray();
        o.add("calculated_values", values);
        if (!(slope >= 0.045 && slope <= 0.070)) {
            o.addProperty("status", "ko");
            o.addProperty("sensor_check", String.format(Locale.US,
                    "The sensor answered %.0f mV per tenfold potassium instead of about 59. Clean it and measure again.", slope * 1000));
            return o;
        }
        double potassium = Math.round(CALIBRATOR_1 * Math.pow(10, (sample - v1) / slope) * 10) / 10.0;
        JsonObject reading = measurement(LocalDateTime.now().withNano(0), potassium);
        if (str(c.body, "feedback") != null && !str(c.body, "feedback").isEmpty()) {
            reading.addProperty("feedback", str(c.body, "feedback"));
        }
        c.account.measurements.computeIfAbsent("potassium", k -> new JsonArray()).add(reading);
        JsonObject value = new JsonObject();
        value.addProperty("value", String.format(Locale.US, "%.1f", potassium));
        values.add(value);
        o.addProperty("status", "ok");
        return o;
    }

    private static double mean(JsonObject body, String key) throws Failure {
        if (!body.has(key) || !body.get(key).isJsonArray() || body.getAsJsonArray(key).size() == 0) {
            throw new Failure(400, key + " needs the sensor's readings");
        }
        double sum = 0;
        for (JsonElement e : body.getAsJsonArray(key)) {
            sum += e.getAsDouble();
        }
        return sum / body.getAsJsonArray(key).size();
    }

    private static JsonObject measurement(LocalDateTime time, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", time.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).format(UTC));
        o.addProperty("value", value);
        return o;
    }

    // --- files and forms ---

    private Object addFile(Call c) throws Failure {
        JsonObject f = new JsonObject();
        f.addProperty("id", nextFile++);
        f.addProperty("filename", required(c.body, "filename"));
        f.addProperty("date", LocalDateTime.now().format(DATE));
        c.account.files.add(f);
        return f;
    }

    private Object deleteFile(Call c) throws Failure {
        int id = c.id("fileId");
        if (!c.account.files.removeIf(f -> f.get("id").getAsInt() == id)) {
            throw new Failure(404, "No such file");
        }
        return null;
    }

    private JsonObject form(String id) throws Failure {
        for (JsonElement e : seed.getAsJsonArray("forms")) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "form_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Failure(404, "No such form");
    }

    /**
     * Keeps the answers; each must name a question of the form (or an extra question that one of
     * its answers asks), and no question of the form that cannot be passed may lack one.
     */
    private Object answerForm(Call c) throws Failure {
        JsonObject form = form(c.path("formId"));
        Map<String, JsonObject> questions = new HashMap<>();
        Set<String> extras = new HashSet<>();
        for (JsonElement q : form.getAsJsonArray("questions")) {
            questions.put(str(q.getAsJsonObject(), "question_key"), q.getAsJsonObject());
            extraQuestions(q.getAsJsonObject(), extras);
        }
        Set<String> answered = new HashSet<>();
        if (c.body.has("questions")) {
            for (JsonElement e : c.body.getAsJsonArray("questions")) {
                String key = str(e.getAsJsonObject(), "question_key");
                if (!questions.containsKey(key) && !extras.contains(key)) {
                    throw new Failure(400, "Unknown question " + key);
                }
                if (e.getAsJsonObject().has("answers") && e.getAsJsonObject().getAsJsonArray("answers").size() > 0) {
                    answered.add(key);
                }
            }
        }
        for (JsonObject q : questions.values()) {
            if (!q.get("can_pass").getAsBoolean() && !answered.contains(str(q, "question_key"))) {
                throw new Failure(400, "Question " + str(q, "question_key") + " needs an answer");
            }
        }
        c.account.answers.put(str(form, "form_id"), c.body);
        return new JsonObject();
    }

    private static void extraQuestions(JsonObject question, Set<String> keys) {
        if (question.has("answers")) {
            for (JsonElement a : question.getAsJsonArray("answers")) {
                if (a.getAsJsonObject().has("extra_question")) {
                    JsonObject extra = a.getAsJsonObject().getAsJsonObject("extra_question");
                    keys.add(str(extra, "question_key"));
                    extraQuestions(extra, keys);
                }
            }
        }
    }

    // --- web pages ---

    /** A plain page for any path outside /api; reading a guide's page marks it read. */
    String page(String path, Account account) {
        String[] parts = path.split("/");
        String name = parts.length == 0 || parts[parts.length - 1].isEmpty() ? "home" : parts[parts.length - 1];
        String content = "";
        if (path.startsWith("/webview/guide/") && account != null) {
            account.readGuides.add(name);
        } else if (path.contains("payment")) {
            content = "<p>Card payments are not taken here.</p>";
        } else if (path.startsWith("/forms/") || path.endsWith("/nutritional_study/redirect_to_form")) {
            // The study's link leads to the form the home notice asks for.
            String formId = path.startsWith("/forms/") ? name : str(seed.getAsJsonObject("notice"), "form");
            try {
                StringBuilder list = new StringBuilder("<ol>");
                for (JsonElement q : form(formId).getAsJsonArray("questions")) {
                    list.append("<li>").append(str(q.getAsJsonObject(), "title")).append("</li>");
                }
                content = list.append("</ol>").toString();
            } catch (Failure e) {
                content = "<p>" + e.getMessage() + "</p>";
            }
        }
        String title = Character.toUpperCase(name.charAt(0)) + name.substring(1).replace('-', ' ').replace('_', ' ');
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + content + "</body></html>";
    }

    // --- seed ---

    private void seedDemo(JsonObject demo) {
        JsonObject body = new JsonObject();
        for (String key : new String[]{"email", "first_name", "last_name", "gender", "country", "language"}) {
            body.add(key, demo.get(key));
        }
        body.addProperty("is_email_consented", "1");
        Account a = newAccount(body);
        a.password = str(demo, "password");
        for (String key : new String[]{"height", "objective", "unit_system", "age"}) {
            a.user.add(key, demo.get(key));
        }
        a.user.addProperty("dob", LocalDate.now().minusYears(demo.get("age").getAsInt()).withDayOfYear(1).atStartOfDay().format(DATE));
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (JsonElement e : demo.getAsJsonArray("weights")) {
            recordWeight(a, now.plusDays(e.getAsJsonArray().get(0).getAsInt()), e.getAsJsonArray().get(1).getAsDouble());
        }
        JsonArray potassium = new JsonArray();
        for (JsonElement e : demo.getAsJsonArray("potassium")) {
            potassium.add(measurement(now.plusDays(e.getAsJsonArray().get(0).getAsInt()), e.getAsJsonArray().get(1).getAsDouble()));
        }
        a.measurements.put("potassium", potassium);
        JsonObject goal = new JsonObject();
        goal.addProperty("type", "weight");
        goal.addProperty("expected_date", now.plusDays(demo.get("weight_goal_days").getAsInt()).format(DATE));
        a.achievements.add(goal);
        Diet diet = newDiet(a, plans.get(str(demo, "plan")));
        diet.weeks.get(1).init = LocalDate.now();
    }

    // --- small helpers ---

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(str(a.user, "email"))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject group(String code) throws Failure {
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            if (code.equals(str(e.getAsJsonObject(), "code"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Failure(404, "No such group");
    }

    private JsonObject groupOf(Account a) throws Failure {
        if (a.groupCode == null) {
            throw new Failure(404, "The user belongs to no group");
        }
        return group(a.groupCode);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject o, String key) throws Failure {
        String value = str(o, key);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, key + " is required");
        }
        return value;
    }

    private static Object set(JsonObject o, String key, String value) {
        o.addProperty(key, value);
        return null;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    private static int integer(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(String s) throws Failure {
        try {
            return Double.parseDouble(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new Failure(400, "Not a number: " + s);
        }
    }

    private static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static LocalDateTime dateTime(String s) throws Failure {
        try {
            return LocalDateTime.parse(s, DATE);
        } catch (DateTimeParseException e) {
            throw new Failure(400, "Dates are yyyy-MM-dd HH:mm:ss");
        }
    }
}
