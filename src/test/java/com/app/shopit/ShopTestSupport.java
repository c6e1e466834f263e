/*
 * Base class for the Robolectric tests. Before each test it starts a ShopBackend, points the app's
 * request base URL at it through a system property, and clears SessionManager's static fields;
 * after each test it clears the property and stops the server. The helpers drive screens
 * (launcher, logIn, signupScreen, submit) and pump the main looper until a condition holds
 * (waitFor). Others read views and started intents, or seed users, sub-categories and products
 * over plain HttpURLConnection (call) before a screen is opened.
 */
package com.app.shopit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.app.Shopit.R;
import com.app.shopit.Model.UserModel.RootUser;
import com.app.shopit.Model.UserModel.User;
import com.app.shopit.Utils.ApplicationController;
import com.app.shopit.network.ApiRequestTask;
import com.app.shopit.session.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import shopbackend.ShopBackend;

/**
 * Each test gets a fresh backend stand-in on loopback, the app pointed at it, and an empty session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestSupport {
    /**
     * Set afresh by startBackend for each test; call sends requests to its base URL and
     * subCategory reads its stored rows.
     */
    protected ShopBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = ShopBackend.start();
        // ApiRequestTask takes its base URL from this property, so requests the app makes during
        // the test reach this test's server.
        System.setProperty(ApiRequestTask.BASE_URL_SETTING, backend.baseUrl());
        // The session keeps the first context it is given in static fields; each test has its own
        // application.
        for (String name : new String[] {"instance", "context"}) {
            // Reflection nulls the private static fields instance and context, so the next
            // getInstance builds the session on this test's application.
            Field field = SessionManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopBackend() {
        // Clearing the property before stopping the server keeps one test's URL from carrying into
        // the next test.
        System.clearProperty(ApiRequestTask.BASE_URL_SETTING);
        backend.stop();
    }

    /** Starts the manifest's launcher activity as Android would. */
    protected static Activity launcher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so the tests follow whichever activity is
        // declared as the launcher rather than a class named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Idling the main looper runs work the activity posted while starting, so its views are
        // ready when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Logs in from the launcher's login screen. */
    protected static Activity logIn(String mobile, String password) throws Exception {
        Activity activity = launcher();
        ((EditText) activity.findViewById(R.id.edtemail)).setText(mobile);
        ((EditText) activity.findViewById(R.id.edtpassword)).setText(password);
        // The click only starts the login; callers use waitFor for any network answer.
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    /** The launcher's sign-up screen. */
    protected static Activity signupScreen() throws Exception {
        Activity activity = launcher();
        activity.findViewById(R.id.dosignup).performClick();
        // Sign-up opens within the same activity, so the wait ends once its create-account button
        // can be found.
        waitFor(() -> activity.findViewById(R.id.createAcccount) != null);
        return activity;
    }

    /**
     * Fills the sign-up form of an activity from signupScreen, always with the address Lane 1, and
     * presses create account without waiting for an answer.
     */
    protected static void submit(Activity activity, String name, String mobile, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ((EditText) activity.findViewById(R.id.contactNumber)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.confirmPassword)).setText(confirm);
        ((EditText) activity.findViewById(R.id.adress)).setText("Lane 1");
        activity.findViewById(R.id.createAcccount).performClick();
    }

    /** Runs the main looper, where Volley delivers its answers, until done holds (10 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds ahead on the nanoTime clock, that is 10,000,000,000 ns.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // Each pass advances the main looper's clock by 20 ms, running posted and delayed
            // tasks, then sleeps 10 ms of real time so Volley's background threads can make
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // One final idle runs any task posted just as the condition turned true; if the deadline
        // passed instead, the caller's own assertions report the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** True once the app's Volley queue holds no request whose answer is still to be delivered. */
    static boolean requestsAnswered() {
        try {
            // Reads ApplicationController's private requestQueue by reflection; a null queue means
            // nothing has been sent yet, which counts as answered.
            Field queueField = ApplicationController.class.getDeclaredField("requestQueue");
            queueField.setAccessible(true);
            Object queue = queueField.get(ApplicationController.getInstance());
            if (queue == null) {
                return true;
            }
            // mCurrentRequests is Volley's private set of unfinished requests; it is read while
            // holding the set's own monitor, the lock RequestQueue takes when adding and finishing
            // requests.
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            synchronized (requests) {
                return requests.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field in the app or in Volley fails the test outright instead of yielding
            // a wrong answer.
            throw new AssertionError(e);
        }
    }

    /** The row at position, once the list has laid it out. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // findViewByPosition returns null until the list has laid out that position, hence the
        // wait.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The class name of the next activity the given one started. */
    static String started(Activity activity) {
        // Pops from the shadow's queue of started intents, so each call returns the next one; if
        // none was started, the chained getComponent throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Signs up through the backend directly and stores the user in the session, as login does. */
    protected User signedIn(String name, String mobile) throws IOException {
        // Every user gets the password secret1 and the same address; the JSON is built by
        // concatenation, so name and mobile must not contain quotes.
        String body = "{\"mobile\":\"" + mobile + "\",\"full_name\":\"" + name
                + "\",\"password\":\"secret1\",\"address\":\"12 Main Road\"}";
        // The signup reply is parsed as RootUser and unwrapped down to the user, which carries its
        // token.
        User user = new Gson().fromJson(call("POST", "/user/signup", body, null), RootUser.class).getData().getUser();
        // Saved with false, the flag that RulesTest shows adds the Bearer prefix to the stored
        // token.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user, false);
        return user;
    }

    /** Adds a sub-category to a main category through the backend and returns its id. */
    protected String subCategory(int mainCategory, String name) throws IOException {
        call("POST", "/sub-category/add", "{\"name\":\"" + name + "\",\"category_id\":" + mainCategory
                + ",\"image\":\"img\"}", null);
        // The new id is read back from the backend's store, taking the last row as the one just
        // added.
        List<JsonObject> stored = backend.stored("subCategories");
        return stored.get(stored.size() - 1).get("_id").getAsString();
    }

    /** Adds a product through the backend; json holds the fields beside sub_category_id. */
    protected void product(String subCategoryId, String json) throws IOException {
        // json must be comma-separated fields without braces, spliced in after sub_category_id,
        // for example "name":"Apples","price":120.
        call("POST", "/product/add", "{\"sub_category_id\":\"" + subCategoryId + "\"," + json + "}", null);
    }

    protected String call(String method, String path, String body, String authorization) throws IOException {
        // Requests go straight to the backend, bypassing the app, and block on the test thread
        // until the reply arrives.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        // A null body sends no request body; otherwise setDoOutput must come before
        // getOutputStream.
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        // A status below 300 reads the normal stream and anything else reads the error stream; a
        // status of 300 or more then becomes an IOException carrying the status and the body, for
        // example 401 and the server's message.
        try (InputStream in = status < 300 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            if (status >= 300) {
                throw new IOException(status + " " + text);
            }
            return text.toString(StandardCharsets.UTF_8);
        }
    }
}
