package com.mivalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivalio.appdata.Dependencies;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.modules.customerSubscription.CustomerSubscriptionActivity;
import com.mivalio.modules.reward.activity.RewardsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Checks the profile tab of NavigationActivity for a guest and for signed-in users. It covers the
 * header, which rows are visible under the backend's configuration flags, where each row's tap
 * leads, and the sign-in, delete-account and language flows. openProfile starts the app, selects
 * bar item 3 and keeps the activity in a field, which each call replaces. tap and the assertions
 * on started activities read that field. openProfileSignedIn signs in first and waits until the
 * backend has received /get_payment_methods before any check runs.
 */
public class ProfileTest extends AppTestCase {
    /**
     * Set by openProfile, so it always refers to the latest start.
     */
    private NavigationActivity activity;

    /** The app from the start, on its Profile tab; the profile page's view. */
    private View openProfile() {
        activity = startApp();
        ((BottomNavigationView) activity.findViewById(R.id.bottonNavigationBar)).setSelectedItemId(3);
        // The page is found from the pager's current item, not from a fixed index, because guest
        // and signed-in bars have different tab counts.
        return page(activity, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pagerHome)).getCurrentItem()).getView();
    }

    private View openProfileSignedIn(String email, String password) {
        signIn(email, password);
        View profile = openProfile();
        // Waiting for this request ensures the profile has begun loading the signed-in user's data
        // before the caller checks rows.
        waitFor(() -> backend.lastRequests.containsKey("/get_payment_methods"));
        return profile;
    }

    private static String text(View profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; both INVISIBLE and GONE count as hidden.
     */
    private static boolean shown(View profile, int id) {
        return profile.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Class<?> tap(View profile, int id) {
        // Clearing the queue first makes sure the started activity comes from this click. null
        // means the click started nothing, which the guest test relies on.
        shadowOf(activity).clearNextStartedActivities();
        profile.findViewById(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : shadowOf(started).getIntentClass();
    }

    @Test
    public void headerShowsTheUserOrTheGuest() {
        assertEquals("Guest user", text(openProfile(), R.id.tvCustomerName));
        View profile = openProfileSignedIn("ana@example.com", "rosemary7");
        // Once signed in, the header shows the user's name and a toolbar image.
        assertEquals("Ana Duarte", text(profile, R.id.tvCustomerName));
        assertNotNull(((android.widget.ImageView) profile.findViewById(R.id.toolbarImage)).getDrawable());
        ((AppBarLayout) profile.findViewById(R.id.appBar)).setExpanded(false, false);
        waitFor(() -> "Profile".equals(String.valueOf(((CollapsingToolbarLayout) profile.findViewById(R.id.collapsingToolbar)).getTitle())));
        ((TextView) profile.findViewById(R.id.tvCustomerName)).setText("");
        activity.sendBroadcast(new Intent("KEY").putExtra("name", ""));
        waitFor(() -> text(profile, R.id.tvCustomerName).equals("Ana Duarte"));
    }

    @Test
    public void rowsFollowTheConfigurationAndTheUser() {
        View guest = openProfile();
        // A guest sees the language chooser and an overlay foreground. A signed-in user loses
        // both, and the listed rows appear once the payment answer has shown that row.
        assertTrue(shown(guest, R.id.llChooseLanguage));
        assertNotNull(guest.findViewById(R.id.frameOverlay).getForeground());
        View profile = openProfileSignedIn("ana@example.com", "rosemary7");
        waitFor(() -> shown(profile, R.id.llDigitalPaymentLayout));
        for (int row : new int[]{R.id.llMyWallet, R.id.llReferalEarnLayout, R.id.llGiftCard, R.id.llLoyaltyPoint, R.id.llChatSupportLayout,
                R.id.llFuguChatCampaigns, R.id.llMoreLayout, R.id.llSubscriptionLayout}) {
            assertTrue(shown(profile, row));
        }
        assertFalse(shown(profile, R.id.llRewardsLayout));
        assertFalse(shown(profile, R.id.llChooseLanguage));
        assertNull(profile.findViewById(R.id.frameOverlay).getForeground());
    }

    @Test
    public void rowsHideWhenTheirFlagsAreOff() {
        // The flags are set before the profile opens, so the first start already reads them.
        for (String flag : new String[]{"isGiftCardActivated", "isLoyaltyEnable", "isFuguChatEnabled", "isDynamicPagesActive", "isCustomerSubscriptionEnabled"}) {
            configure("configuration", flag, 0);
        }
        configure("formSettings", "toggleView", 1);
        View profile = openProfileSignedIn("rui@example.com", "sardinha5");
        // waitFor cannot wait for a row to stay hidden, so the main looper is idled once to let
        // pending answers apply before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int row : new int[]{R.id.llGiftCard, R.id.llLoyaltyPoint, R.id.llChatSupportLayout, R.id.llFuguChatCampaigns, R.id.llMoreLayout,
                R.id.llSubscriptionLayout, R.id.llReferalEarnLayout, R.id.llDigitalPaymentLayout}) {
            assertFalse(shown(profile, row));
        }
        assertTrue(shown(profile, R.id.llRewardsLayout));
    }

    @Test
    public void signedInTapsOpenTheirScreens() {
        View profile = openProfileSignedIn("ana@example.com", "rosemary7");
        // The header opens ProfileActivity with code 537, the result code that NavigationTest
        // feeds back to restart the app.
        profile.findViewById(R.id.profileRL).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(537, forResult.requestCode);
        assertEquals(ProfileActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Each pair is a row and the activity its tap must start. Offers and rewards both open
        // RewardsActivity.
        Object[][] rows = {{R.id.llReferalEarnLayout, ReferActivity.class}, {R.id.llRewardsLayout, RewardsActivity.class},
                {R.id.llNotificationsLayout, NotificationActivity.class}, {R.id.llDigitalPaymentLayout, PaymentMethodActivity.class},
                {R.id.llAddressBookLayout, FavLocationActivity.class}, {R.id.llMoreLayout, DynamicPagesActivity.class},
                {R.id.llMyWallet, WalletDetailsActivity.class}, {R.id.llGiftCard, GiftCardActivity.class},
                {R.id.llLoyaltyPoint, LoyalityPointsActivity.class}, {R.id.llOffersPromosLayout, RewardsActivity.class},
                {R.id.llSubscriptionLayout, CustomerSubscriptionActivity.class}};
        for (Object[] row : rows) {
            assertEquals(row[1], tap(profile, (int) row[0]));
        }
        // These rows start nothing and only show a toast with the given text.
        Object[][] toasts = {{R.id.llDiscountsLayout, "Coming Soon!"}, {R.id.llChatSupportLayout, "Support"}, {R.id.llFuguChatCampaigns, "Announcements"}};
        for (Object[] row : toasts) {
            profile.findViewById((int) row[0]).performClick();
            assertEquals(row[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void guestHeaderOpensSignInAndOtherTapsAskToLogIn() {
        View profile = openProfile();
        // For a guest, the header opens SignInActivity with code 543. Other rows, such as the
        // wallet, start nothing and ask the user to log in.
        profile.findViewById(R.id.profileRL).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(543, forResult.requestCode);
        assertEquals(SignInActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertNull(tap(profile, R.id.llMyWallet));
        assertEquals("Please login", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialLoginSignsInThroughSplash() {
        configure("configuration", "facebookLogin", 1);
        View profile = openProfile();
        profile.findViewById(R.id.profileRL).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(543, forResult.requestCode);
        // With Facebook login on, the header's intent is run through SplashActivity. That starts
        // SignInActivity for a result, and an OK from it makes the splash finish with RESULT_OK.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, forResult.intent).setup().get();
        Intent signInIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), signInIntent.getComponent().getClassName());
        shadowOf(splash).receiveResult(signInIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInRefusesEmptyFieldsAndShowsTheServersMessage() {
        // Each signIn starts the app again. An empty password is refused in the app, and a wrong
        // one shows the server's message and leaves the access token empty.
        SignInActivity signIn = signIn("ana@example.com", "");
        assertEquals("Please fill in every field", snackbarText(signIn));
        signIn = signIn("ana@example.com", "basil");
        assertEquals("Incorrect password", snackbarText(signIn));
        assertFalse(signIn.isFinishing());
        assertEquals("", Dependencies.getAccessToken(signIn));
    }

    /** Delete account, Yes: the password sheet. */
    private Dialog confirmDelete(View profile) {
        profile.findViewById(R.id.llDeleteAccount).performClick();
        // The confirmation's negative button is the one that goes on to the password sheet, which
        // is then the latest dialog.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void deleteAccountChecksThePasswordThenEndsTheSession() {
        Dialog sheet = confirmDelete(openProfileSignedIn("ana@example.com", "rosemary7"));
        ((EditText) sheet.findViewById(R.id.etPassword)).setText("basil");
        sheet.findViewById(R.id.btnPositive).performClick();
        waitFor(() -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.etPassword)).setText("rosemary7");
        sheet.findViewById(R.id.btnPositive).performClick();
        waitFor(() -> Dependencies.getAccessToken(activity).isEmpty());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Guest user", text(openProfile(), R.id.tvCustomerName));
        assertEquals("No account for this email", snackbarText(signIn("ana@example.com", "rosemary7")));
    }

    @Test
    public void deleteRefusesAnEmptyPasswordAndSkipsItForSocialUsers() {
        Dialog sheet = confirmDelete(openProfileSignedIn("ana@example.com", "rosemary7"));
        // An empty password only sets an error on the field; no /customer_delete request is sent.
        sheet.findViewById(R.id.btnPositive).performClick();
        assertNotNull(((EditText) sheet.findViewById(R.id.etPassword)).getError());
        assertFalse(backend.lastRequests.containsKey("/customer_delete"));
        // This user's delete skips the password sheet. Confirming sends /customer_delete with
        // is_social_login set to "1" and clears the session.
        View profile = openProfileSignedIn("rui@example.com", "sardinha5");
        profile.findViewById(R.id.llDeleteAccount).performClick();
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> Dependencies.getAccessToken(activity).isEmpty());
        assertEquals("1", backend.lastRequests.get("/customer_delete").get("is_social_login"));
    }

    @Test
    public void languageSpinnerSwitchesTheAppsStrings() {
        ((Spinner) openProfile().findViewById(R.id.spinnerChooseLanguage)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        NavigationActivity restarted = Robolectric.buildActivity(NavigationActivity.class, nextStarted(splash)).setup().get();
        assertTrue(shownText(restarted).contains("Início\nProcurar\nPerfil"));
    }
}
