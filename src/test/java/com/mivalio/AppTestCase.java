package com.mivalio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivalio.appdata.Dependencies;
import com.mivalio.backend.BackendServer;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.location.LocationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Runs each test against a new backend stand-in, starting the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        // Both location permissions are granted up front so that a start never stops to request
        // them. A test that wants the request denies one again, as LocationTest does with the fine
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The selected products are reached through a static method, so they outlive a single
        // test. Clearing them here keeps one test's cart out of the next.
        Dependencies.getSelectedProductsArrayList().clear();
    }

    @After
    public void stopBackend() {
        // Every test gets its own backend from startBackend, so each one must be stopped here.
        backend.stop();
    }

    /** Changes a number in a section of the stand-in's data ("configuration", "formSettings"). */
    protected void configure(String section, String key, Number value) {
        backend.data.getAsJsonObject(section).addProperty(key, value);
    }

    /** The place the app last saved as its location. */
    protected static void saveLocation(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationUtils.saveLocation(RuntimeEnvironment.getApplication(), location);
    }

    /** The pager's page at this index. */
    protected static Fragment page(NavigationActivity activity, int index) {
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.pagerHome)).getAdapter()).getItem(index);
    }

    /** Runs the main looper until the condition holds, as answers come in. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 250 rounds. With a 20 ms sleep each, that is at least 5 seconds before
        // "timed out".
        for (int i = 0; i < 250; i++) {
            // The condition is checked before the first idle, so one that already holds returns
            // without running the looper.
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep lets work done off the main looper post its result before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The activity that this one starts next, once it has started one. */
    protected static Intent nextStarted(Activity activity) {
        // A lambda can only capture effectively final locals, so the intent is kept in a
        // one-element array. It must be kept when first seen, because getNextStartedActivity takes
        // it off the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** SplashActivity, followed into NavigationActivity. */
    protected static NavigationActivity startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = nextStarted(splash);
        // NavigationActivity is built from the intent the splash started, so any extras the splash
        // added reach it.
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
    }

    /** Starts the app and signs in through SignInActivity, which is returned once it has an answer. */
    protected static SignInActivity signIn(String email, String password) {
        startApp();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((TextView) signIn.findViewById(R.id.etEmail)).setText(email);
        ((TextView) signIn.findViewById(R.id.etPassword)).setText(password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        // Returns both on success (the activity finishes) and on refusal (a snackbar shows).
        // Neither happening ends in the timeout error.
        waitFor(() -> signIn.isFinishing() || snackbarText(signIn) != null);
        return signIn;
    }

    /** Clicks a button of the dialog shown last. */
    protected static void clickLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs whatever the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar the activity shows, else null. */
    protected static String snackbarText(Activity activity) {
        // Idles first so that a snackbar posted by earlier work is already in the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return snackbarText != null ? snackbarText.getText().toString() : null;
    }

    /** Every text shown in the activity's window, a line each. */
    protected static String shownText(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all its children, even visible ones.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts add no blank lines. Texts come depth-first in child order, for example title
        // then subtitle.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }
}
