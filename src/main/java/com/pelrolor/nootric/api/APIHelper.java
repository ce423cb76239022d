package com.pelrolor.nootric.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.SimpleCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelrolor.nootric.api.model.AdvertNotification;
import com.pelrolor.nootric.api.model.Achievement;
import com.pelrolor.nootric.api.model.Ingredient;
import com.pelrolor.nootric.api.model.Notification;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.api.model.gaming.GamingOperation;
import com.pelrolor.nootric.api.model.plans.DietPlan;
import com.pelrolor.nootric.api.model.plans.PlansGroupsWithPersonalizedFlag;
import com.pelrolor.nootric.api.model.plans.Programs;
import com.pelrolor.nootric.api.model.plans.Review;
import com.pelrolor.nootric.api.model.program.Challenge;
import com.pelrolor.nootric.api.model.program.Guide;
import com.pelrolor.nootric.api.model.program.ProgramDescriptor;
import com.pelrolor.nootric.api.model.program.ProgramDetails;
import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.api.model.shoplist.IngredientType;
import com.pelrolor.nootric.api.model.shoplist.ShopList;
import com.pelrolor.nootric.helpers.BiometricsResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import callbacks.CompletionCallback;
import config.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import prefs.Prefs;

/**
 * The backend client. Each call goes to AppConfig's base URL with the session cookie, sends its
 * APIBodies body as JSON, and answers its callback on the main thread: done with the parsed answer,
 * or error with the API exception holding the HTTP status (an IOException when no answer came).
 */
public class APIHelper {
    /** Dates travel in this form, in local time, both ways. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String COOKIE_KEY = "api_session_cookie";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static APIHelper instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String cookie;
    private Context globalContext;

    /** What a registration answers: the new user's id, and whether consent must be asked. */
    private static class Registered {
        Integer user_id;
        boolean new_user;
        boolean eu_user;
    }

    public static synchronized APIHelper getInstance() {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    /** The screen the app is working from (the home screen). */
    public void setGlobalContext(Context context) {
        this.globalContext = context;
    }

    // --- session cookie: kept in memory, stored in the settings to last across starts ---

    public void loadCookie() {
        cookie = Prefs.getString(COOKIE_KEY, null);
    }

    public void storeCookie() {
        if (cookie != null) {
            Prefs.putString(COOKIE_KEY, cookie, false);
        }
    }

    public String getCookie() {
        return cookie;
    }

    public void deleteCookie() {
        cookie = null;
        Prefs.remove(COOKIE_KEY);
    }

    /**
     * The base URL depends on the country and is read at each call; this drops the connections
     * kept open to the previous host.
     */
    public void configureCountry() {
        client.connectionPool().evictAll();
    }

    // --- account ---

    public void login(String email, String password, ArgumentCallback<? super User> callback) {
        send("POST", url("/api/login"), new APIBodies.LoginBody(email, password), User.class, callback);
    }

    public void googleLogin(String googleId, String googleToken, ArgumentCallback<? super User> callback) {
        send("POST", url("/api/login/google"), new APIBodies.GoogleLogin(googleId, googleToken), User.class, callback);
    }

    /** Login (or first login) through a group's link: the group code and the member's token. */
    public void externalLogin(String group, String token, String country, String language, ArgumentCallback<? super User> callback) {
        send("POST", url("/api/login/external"), new APIBodies.ExternalLogin(group, token, country, language), User.class, callback);
    }

    public void register(String email, String password, String gender, String firstName, String lastName, String acceptedMarketing, APICallbacks.UserRegisteredCallback callback) {
        send("POST", url("/api/register"), new APIBodies.Register(email, password, gender, firstName, lastName, acceptedMarketing), Registered.class, registered(callback));
    }

    public void googleRegister(String email, String googleId, String idToken, String gender, String firstName, String lastName, String acceptedMarketing, APICallbacks.UserRegisteredCallback callback) {
        send("POST", url("/api/register/google"), new APIBodies.GoogleRegister(email, googleId, idToken, gender, firstName, lastName, acceptedMarketing), Registered.class, registered(callback));
    }

    public void resetPassword(String email, SimpleCallback callback) {
        send("POST", url("/api/password/reset"), new APIBodies.ResetPassword(email), null, simple(callback));
    }

    public void logout(SimpleCallback callback) {
        send("POST", url("/api/logout"), null, null, simple(callback));
    }

    public void getUser(String userId, ArgumentCallback<? super User> callback) {
        send("GET", url("/api/users/" + userId), null, User.class, callback);
    }

    /** Changes the given fields of the user; null ones stay as they are. */
    public void updateUser(String userId, String email, String firstName, String lastName, String gender, String height, String weight, String profileImage, SimpleCallback callback) {
        APIBodies.UserUpdate body = new APIBodies.UserUpdate(email, firstName, lastName, gender, null, null, null, null, height, weight, null, null, profileImage);
        send("PUT", url("/api/users/" + userId), body, null, simple(callback));
    }

    public void updateUserWithOnboarding(String userId, String gender, int age, String height, String weight, String objective, SimpleCallback callback) {
        APIBodies.UserUpdate body = new APIBodies.UserUpdate(null, null, null, gender, null, age, null, null, height, weight, null, objective, null);
        send("PUT", url("/api/users/" + userId), body, null, simple(callback));
    }

    public void setUserDetails(String userId, String weight, String height, int age, String comment, String objective, String unitSystem, SimpleCallback callback) {
        send("PUT", url("/api/users/" + userId), new APIBodies.UserDetails(weight, height, comment, age, objective, unitSystem), null, simple(callback));
    }

    public void updateGender(Integer userId, String gender, SimpleCallback callback) {
        send("PUT", url("/api/users/" + userId), new APIBodies.GenderUpdate(gender), null, simple(callback));
    }

    public void updateHeight(Integer userId, int height, SimpleCallback callback) {
        send("PUT", url("/api/users/" + userId), new APIBodies.HeightUpdate(height), null, simple(callback));
    }

    public void updateName(Integer userId, String firstName, String lastName, SimpleCallback callback) {
        send("PUT", url("/api/users/" + userId), new APIBodies.NameUpdate(firstName, lastName), null, simple(callback));
    }

    public void updateObjective(Integer userId, int objective, SimpleCallback callback) {
        send("PUT", url("/api/users/" + userId), new APIBodies.ObjectiveUpdate(objective), null, simple(callback));
    }

    public void deleteUser(String userId, SimpleCallback callback) {
        send("DELETE", url("/api/users/" + userId), null, null, simple(callback));
    }

    /** The onboarding steps, with their positions. */
    public void getRegisterConfig(ArgumentCallback<? super List<APIResponses.RegisterConfig>> callback) {
        send("GET", url("/api/register/config"), null, new TypeToken<List<APIResponses.RegisterConfig>>() {}.getType(), callback);
    }

    public void makeConsent(Integer userId, SimpleCallback callback) {
        send("POST", url("/api/users/" + userId + "/consent"), new APIBodies.MakeConsent(), null, simple(callback));
    }

    /** The data-sharing conditions of the user's group. */
    public void getConditionsText(Integer userId, ArgumentCallback<? super APIResponses.GroupPrivacy> callback) {
        send("GET", url("/api/users/" + userId + "/conditions"), null, APIResponses.GroupPrivacy.class, callback);
    }

    /** accepted is 1 to accept the group's conditions, 0 to reject them. */
    public void sendGroupPrivacy(Integer accepted, Integer userId, Integer groupId, SimpleCallback callback) {
        send("POST", url("/api/users/" + userId + "/conditions"), new APIBodies.GroupConsent(accepted, groupId), null, simple(callback));
    }

    public void uploadMarketingData(Integer userId, String source, String campaign, SimpleCallback callback) {
        send("POST", url("/api/users/" + userId + "/marketing"), new APIBodies.MarketingBody(source, campaign), null, simple(callback));
    }

    public void registerPushToken(Integer userId, String token, SimpleCallback callback) {
        send("POST", url("/api/users/" + userId + "/push"), new APIBodies.RegisterPushToken(token), null, simple(callback));
    }

    public void unregisterPushToken(Integer userId, String token, SimpleCallback callback) {
        send("DELETE", url("/api/users/" + userId + "/push", "token", token), null, null, simple(callback));
    }

    public void getNotificationsConfiguration(Integer userId, ArgumentCallback<? super APIResponses.NotificationsConfig> callback) {
        send("GET", url("/api/users/" + userId + "/notifications/config"), null, APIResponses.NotificationsConfig.class, callback);
    }

    public void updateNotificationsConfiguration(Integer userId, boolean meals, boolean weight, boolean progress, SimpleCallback callback) {
        send("PUT", url("/api/users/" + userId + "/notifications/config"), new APIBodies.NotificationConfiguration(meals, weight, progress), null, simple(callback));
    }

    /** The notice for the home screen; 404 when there is none. */
    public void myNotification(Integer userId, ArgumentCallback<? super Notification> callback) {
        send("GET", url("/api/users/" + userId + "/notification"), null, Notification.class, callback);
    }

    public void myAdvert(Integer userId, ArgumentCallback<? super List<AdvertNotification>> callback) {
        send("GET", url("/api/users/" + userId + "/adverts"), null, new TypeToken<List<AdvertNotification>>() {}.getType(), callback);
    }

    public void rateApp(Integer userId, Integer rating, String comment, SimpleCallback callback) {
        send("POST", url("/api/rating"), new APIBodies.RateApp(userId, rating, comment), null, simple(callback));
    }

    /** The version code of the newest app release. */
    public void getVersion(ArgumentCallback<? super Integer> callback) {
        send("GET", url("/api/version"), null, Integer.class, callback);
    }

    /** What each gaming operation is worth in points. */
    public void getGamingOperations(ArgumentCallback<? super List<GamingOperation>> callback) {
        send("GET", url("/api/gaming/operations"), null, new TypeToken<List<GamingOperation>>() {}.getType(), callback);
    }

    public void sendMessageToBot(String channel, String message, CompletionCallback callback) {
        send("POST", url("/api/chat/bot"), new APIBodies.ChatMessage(channel, message), null, new ArgumentCallback<Object>() {
            @Override
            public void done(Object result) {
                callback.onComplete();
            }

            @Override
            public void error(String errorMessage, Throwable throwable) {
                callback.onError(errorMessage, throwable);
            }
        });
    }

    // --- diet ---

    /** The user's diet on the given day; 404 when the user has no diet. */
    public void myDietDay(Integer userId, ArgumentCallback<? super APIResponses.MyDietDay> callback, Date date) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        send("GET", url("/api/users/" + userId + "/diet/day", "date", day), null, APIResponses.MyDietDay.class, callback);
    }

    public void getUserLastDiet(Integer userId, ArgumentCallback<? super APIResponses.LastDietResponse> callback) {
        send("GET", url("/api/users/" + userId + "/diet/last"), null, APIResponses.LastDietResponse.class, callback);
    }

    public void getHistoryBaseDiets(Integer userId, ArgumentCallback<? super List<APIResponses.DietsResponse>> callback) {
        send("GET", url("/api/users/" + userId + "/diets"), null, new TypeToken<List<APIResponses.DietsResponse>>() {}.getType(), callback);
    }

    /** One week of a diet with its days and meals. */
    public void getUserWeekDetails(Integer userId, Integer baseDietId, Integer weekNumber, ArgumentCallback<? super APIResponses.SingleDietRespone> callback) {
        send("GET", url("/api/diets/" + baseDietId + "/weeks/" + weekNumber), null, APIResponses.SingleDietRespone.class, callback);
    }

    /** One week of a diet without its days. */
    public void getUserWeekBasicDetails(Integer userId, Integer baseDietId, Integer weekNumber, ArgumentCallback<? super APIResponses.PersonalDietResponse> callback) {
        send("GET", url("/api/diets/" + baseDietId + "/weeks/" + weekNumber, "basic", "1"), null, APIResponses.PersonalDietResponse.class, callback);
    }

    /** The latest week the user started of a diet. */
    public void getUserLastWeekDetails(Integer userId, Integer baseDietId, ArgumentCallback<? super APIResponses.PersonalDietResponse> callback) {
        send("GET", url("/api/diets/" + baseDietId + "/weeks/last", "basic", "1"), null, APIResponses.PersonalDietResponse.class, callback);
    }

    /** Starts a week of a diet on initDate with the given meal times. */
    public void saveDietPlan(Integer baseDietId, Integer weekNumber, Date initDate, List<APIBodies.MealTime> mealTimes, ArgumentCallback<? super APIResponses.DietsResponse> callback) {
        send("POST", url("/api/diets/" + baseDietId + "/weeks/" + weekNumber), new APIBodies.StartDiet(initDate, mealTimes), APIResponses.DietsResponse.class, callback);
    }

    /** Changes the meal times of a started week. */
    public void updateDietV2(Integer baseDietId, Integer weekNumber, List<APIBodies.MealTime> mealTimes, SimpleCallback callback) {
        send("PUT", url("/api/diets/" + baseDietId + "/weeks/" + weekNumber), new APIBodies.StartDietV2(mealTimes), null, simple(callback));
    }

    /** The meals of the week's menu that can stand in for a meal of the given type. */
    public void getMeals(Integer baseDietId, Integer weekNumber, Integer mealType, ArgumentCallback<? super List<APIResponses.UserRecipeMealBase>> callback) {
        send("GET", url("/api/diets/" + baseDietId + "/weeks/" + weekNumber + "/meals", "meal_type", mealType), null, new TypeToken<List<APIResponses.UserRecipeMealBase>>() {}.getType(), callback);
    }

    /** Swaps the user's meal for the menu meal mealId; answers the new meal. */
    public void changeMeal(Integer personalMealId, Integer mealId, ArgumentCallback<? super APIResponses.UserRecipeMeal> callback) {
        send("POST", url("/api/meals/" + personalMealId + "/change"), new APIBodies.ChangeMeal(mealId), APIResponses.UserRecipeMeal.class, callback);
    }

    public void getPersonalMeal(Integer personalMealId, ArgumentCallback<? super APIResponses.UserRecipeMeal> callback) {
        send("GET", url("/api/meals/" + personalMealId), null, APIResponses.UserRecipeMeal.class, callback);
    }

    /** Marks a meal done ("1") or not ("0"), and keeps its rating, comment and photos. */
    public void updateMeal(Integer personalMealId, String comment, Integer rating, List<String> pictureUrls, String done, ArgumentCallback<? super APIResponses.UserRecipeMeal> callback) {
        send("PUT", url("/api/meals/" + personalMealId), new APIBodies.UpdateMeal(comment, rating, pictureUrls, done), APIResponses.UserRecipeMeal.class, callback);
    }

    /** The user's meals so far, for the photo gallery. */
    public void getAllMeals(ArgumentCallback<? super List<APIResponses.UserRecipeMeal>> callback) {
        send("GET", url("/api/meals"), null, new TypeToken<List<APIResponses.UserRecipeMeal>>() {}.getType(), callback);
    }

    public void getShopList(Integer baseDietId, Integer weekNumber, ArgumentCallback<? super ShopList> callback) {
        send("GET", url("/api/diets/" + baseDietId + "/weeks/" + weekNumber + "/shoplist"), null, ShopList.class, callback);
    }

    public void getShopListTypes(ArgumentCallback<? super List<IngredientType>> callback) {
        send("GET", url("/api/shoplist/types"), null, new TypeToken<List<IngredientType>>() {}.getType(), callback);
    }

    // --- recipes ---

    /**
     * Recipes matching every filter given (null ones are left out): a title part, featured only,
     * plate type, any of the comma-separated tags, ids, at most duration minutes, all of the
     * comma-separated ingredients, difficulty. Answers limit of them from offset, and the count.
     */
    public void searchRecipes(String title, Boolean featured, Integer plateType, String tags, String ids, Integer duration, String ingredients, String difficulty, int offset, int limit, ArgumentCallback<? super APIResponses.SearchRecipesResponse> callback) {
        HttpUrl url = url("/api/recipes", "title", title, "featured", featured, "plate_type", plateType, "tags", tags, "ids", ids,
                "duration", duration, "ingredients", ingredients, "difficulty", difficulty, "offset", offset, "limit", limit);
        send("GET", url, null, APIResponses.SearchRecipesResponse.class, callback);
    }

    public void getRecipe(Integer recipeId, ArgumentCallback<? super Recipe> callback) {
        send("GET", url("/api/recipes/" + recipeId), null, Recipe.class, callback);
    }

    /** Ingredients whose name contains the term. */
    public void searchIngredient(String term, ArgumentCallback<? super List<Ingredient>> callback) {
        send("GET", url("/api/ingredients", "search", term), null, new TypeToken<List<Ingredient>>() {}.getType(), callback);
    }

    // --- plans, programs, subscriptions ---

    public void getAllPlansWithPersonalizedFlag(ArgumentCallback<? super PlansGroupsWithPersonalizedFlag> callback) {
        send("GET", url("/api/plans"), null, PlansGroupsWithPersonalizedFlag.class, callback);
    }

    public void getPlan(String planId, String category, ArgumentCallback<? super DietPlan> callback) {
        send("GET", url("/api/plans/" + planId, "category", category), null, DietPlan.class, callback);
    }

    /** Makes the plan the user's diet; a premium-only plan needs premium (else 403). */
    public void selectPlan(String planId, SimpleCallback callback) {
        send("POST", url("/api/plans/" + planId + "/select"), null, null, simple(callback));
    }

    /** The programs of a kind ("premium") and their payment plans. */
    public void getProgram(Integer userId, String type, ArgumentCallback<? super Programs> callback) {
        send("GET", url("/api/programs", "type", type), null, Programs.class, callback);
    }

    /** Hands a store purchase to the backend, which makes the user premium. */
    public void subscribe(Integer userId, String productId, String token, String dietPlanId, ArgumentCallback<? super APIBodies.SubscriptionData> callback) {
        send("POST", url("/api/users/" + userId + "/subscriptions"), new APIBodies.Subscription(productId, token, dietPlanId), APIBodies.SubscriptionData.class, callback);
    }

    /** Starts the free week of a plan (the default plan when null). */
    public void startFreeSubscription(Integer dietPlanId, ArgumentCallback<? super APIResponses.StartFreeWeek> callback) {
        send("POST", url("/api/subscriptions/free"), new APIBodies.StartFreeWeek(dietPlanId), APIResponses.StartFreeWeek.class, callback);
    }

    /** The user's program content; 404 when the user has no program. */
    public void myProgram(Integer userId, ArgumentCallback<? super ProgramDescriptor> callback) {
        send("GET", url("/api/users/" + userId + "/program"), null, ProgramDescriptor.class, callback);
    }

    public void myProgramDetails(Integer userId, ArgumentCallback<? super ProgramDetails> callback) {
        send("GET", url("/api/users/" + userId + "/program/details"), null, ProgramDetails.class, callback);
    }

    /** The guides of the user's program, for its content screen. */
    public void getProgramGuides(Integer userId, ArgumentCallback<? super List<Guide>> callback) {
        send("GET", url("/api/users/" + userId + "/program/guides"), null, new TypeToken<List<Guide>>() {}.getType(), callback);
    }

    /** The challenges of the user's program, for its content screen. */
    public void getProgramChallenges(Integer userId, ArgumentCallback<? super List<Challenge>> callback) {
        send("GET", url("/api/users/" + userId + "/program/challenges"), null, new TypeToken<List<Challenge>>() {}.getType(), callback);
    }

    /** Page page (from 1) of the users' testimonies, limit a page. */
    public void getTestimonies(int limit, int page, ArgumentCallback<? super List<Review>> callback) {
        send("GET", url("/api/testimonies", "limit", limit, "page", page), null, new TypeToken<List<Review>>() {}.getType(), callback);
    }

    /** Yesterday's, today's and tomorrow's workouts. */
    public void getWorkout(Integer userId, ArgumentCallback<? super APIBodies.HomeWorkouts> callback) {
        send("GET", url("/api/users/" + userId + "/workouts"), null, APIBodies.HomeWorkouts.class, callback);
    }

    // --- weights and measurements ---

    public void getWeights(ArgumentCallback<? super List<APIResponses.FollowUpElement>> callback) {
        send("GET", url("/api/weights"), null, new TypeToken<List<APIResponses.FollowUpElement>>() {}.getType(), callback);
    }

    /** date as yyyy-MM-dd HH:mm, weight as a decimal text; answers the stored weight. */
    public void addWeight(String date, String weight, ArgumentCallback<? super APIResponses.FollowUpElement> callback) {
        send("POST", url("/api/weights"), new APIBodies.WeightBody(date, weight), APIResponses.FollowUpElement.class, callback);
    }

    public void deleteWeight(String weightId, SimpleCallback callback) {
        send("DELETE", url("/api/weights/" + weightId), null, null, simple(callback));
    }

    public void markWeightAsReference(int weightId, SimpleCallback callback) {
        send("POST", url("/api/weights/" + weightId + "/reference"), null, null, simple(callback));
    }

    public void getBiometricsTypes(Integer userId, ArgumentCallback<? super APIResponses.BiometricsTypesResponse> callback) {
        send("GET", url("/api/users/" + userId + "/biometrics/types"), null, APIResponses.BiometricsTypesResponse.class, callback);
    }

    public void getBiometricsHistory(Integer userId, String type, ArgumentCallback<? super APIResponses.BiometricsHistory> callback) {
        send("GET", url("/api/users/" + userId + "/biometrics/" + type), null, APIResponses.BiometricsHistory.class, callback);
    }

    /** Sends a sensor measurement; answers the potassium value worked out from it (or the failed sensor check). */
    public void sendSensorData(Integer userId, APIBodies.SensorData data, ArgumentCallback<? super BiometricsResponse> callback) {
        send("POST", url("/api/users/" + userId + "/biometrics/potassium"), data, BiometricsResponse.class, callback);
    }

    /** The user's goals, such as the weight goal and its expected date. */
    public void getAchievements(Integer userId, ArgumentCallback<? super List<Achievement>> callback) {
        send("GET", url("/api/users/" + userId + "/achievements"), null, new TypeToken<List<Achievement>>() {}.getType(), callback);
    }

    // --- files and forms ---

    public void getFiles(Integer userId, ArgumentCallback<? super List<APIResponses.FileElement>> callback) {
        send("GET", url("/api/users/" + userId + "/files"), null, new TypeToken<List<APIResponses.FileElement>>() {}.getType(), callback);
    }

    /** Records a file the user uploaded to the file store under fileName. */
    public void sendFileName(Integer userId, String fileName, SimpleCallback callback) {
        send("POST", url("/api/users/" + userId + "/files"), new APIBodies.SendFile(fileName), null, simple(callback));
    }

    public void deleteFile(Integer userId, Integer fileId, SimpleCallback callback) {
        send("DELETE", url("/api/users/" + userId + "/files/" + fileId), null, null, simple(callback));
    }

    public void getNutritionalForm(String formId, ArgumentCallback<? super APIResponses.NutritionalForm> callback) {
        send("GET", url("/api/forms/" + formId), null, APIResponses.NutritionalForm.class, callback);
    }

    public void sendNutritionalForm(Integer userId, String formId, APIBodies.Survey survey, ArgumentCallback<? super APIResponses.NutritionalFormResponse> callback) {
        send("POST", url("/api/users/" + userId + "/forms/" + formId), survey, APIResponses.NutritionalFormResponse.class, callback);
    }

    // --- plumbing ---

    /** The base URL plus path, with the query pairs whose value is not null. */
    private static HttpUrl url(String path, Object... query) {
        HttpUrl.Builder builder = HttpUrl.get(AppConfig.getInstance().getBaseUrl() + path).newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] != null) {
                builder.addQueryParameter((String) query[i], String.valueOf(query[i + 1]));
            }
        }
        return builder.build();
    }

    private static ArgumentCallback<Object> simple(SimpleCallback callback) {
        return new ArgumentCallback<Object>() {
            @Override
            public void done(Object result) {
                callback.done();
            }

            @Override
            public void error(String message, Throwable throwable) {
                callback.error(message, throwable);
            }
        };
    }

    private static ArgumentCallback<Registered> registered(APICallbacks.UserRegisteredCallback callback) {
        return new ArgumentCallback<Registered>() {
            @Override
            public void done(Registered result) {
                callback.done(result.user_id, result.new_user, result.eu_user);
            }

            @Override
            public void error(String message, Throwable throwable) {
                callback.error(message, throwable);
            }
        };
    }

    /**
     * Sends the request and answers on the main thread: the body parsed as type (null when type is
     * null), or the error. A Set-Cookie of the answer becomes the session cookie.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void send(String method, HttpUrl url, Object body, Type type, ArgumentCallback callback) {
        Request.Builder request = new Request.Builder().url(url);
        if ("GET".equals(method)) {
            request.get();
        } else {
            request.method(method, RequestBody.create(body == null ? "" : gson.toJson(body), JSON));
        }
        String sessionCookie = cookie;
        if (sessionCookie != null) {
            request.header("Cookie", sessionCookie);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.error(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    String text = answer.body().string();
                    String setCookie = answer.header("Set-Cookie");
                    if (setCookie != null) {
                        cookie = setCookie.split(";", 2)[0];
                    }
                    if (!answer.isSuccessful()) {
                        String message = errorMessage(text, answer.message());
                        NootricAPIException exception = new NootricAPIException(answer.code(), message, null);
                        mainHandler.post(() -> callback.error(message, exception));
                        return;
                    }
                    Object result = type == null || text.isEmpty() ? null : gson.fromJson(text, type);
                    mainHandler.post(() -> callback.done(result));
                } catch (IOException | JsonParseException e) {
                    mainHandler.post(() -> callback.error(e.getMessage(), e));
                }
            }
        });
    }

    /** The "message" of an error answer, else the HTTP reason. */
    private String errorMessage(String text, String reason) {
        try {
            ErrorAnswer error = gson.fromJson(text, ErrorAnswer.class);
            if (error != null && error.message != null) {
                return error.message;
            }
        } catch (JsonParseException ignored) {
            // not JSON: the reason stands
        }
        return reason;
    }

    private static class ErrorAnswer {
        String message;
    }
}
