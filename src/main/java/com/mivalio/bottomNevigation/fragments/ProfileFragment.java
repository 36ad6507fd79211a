/*
 * Builds the account tab of the bottom navigation: it inflates the profile layout, binds its menu
 * rows, fills their labels from the store terminology and shows or hides each row according to
 * configuration flags. Whether the user counts as logged in comes from the access token and is
 * held in isOpenProfile, which then decides how every click is handled, whether payment methods
 * are fetched and whether the guest overlay is drawn. onViewCreated must bind views before labels
 * are set, and must run setClickable before the visibility pass, because that pass reads
 * isOpenProfile. A broadcast receiver, registered only while the fragment is resumed, refreshes
 * the name and avatar. Account deletion runs through a confirm dialog, an optional password sheet
 * and a delete API call.
 */
package com.mivalio.bottomNevigation.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hippo.HippoConfig;
import com.hippo.MobileCampaignBuilder;
import com.mivalio.CheckOutActivity;
import com.mivalio.DynamicPagesActivity;
import com.mivalio.FavLocationActivity;
import com.mivalio.GiftCardActivity;
import com.mivalio.LoyalityPointsActivity;
import com.mivalio.MyApplication;
import com.mivalio.NotificationActivity;
import com.mivalio.PaymentMethodActivity;
import com.mivalio.ProfileActivity;
import com.mivalio.R;
import com.mivalio.ReferActivity;
import com.mivalio.SignInActivity;
import com.mivalio.SplashActivity;
import com.mivalio.WalletDetailsActivity;
import com.mivalio.adapters.LanguageSpinnerAdapter;
import com.mivalio.appdata.AppManager;
import com.mivalio.appdata.Constants;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.PaymentMethodsClass;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.dialog.EnterPasswordDialog;
import com.mivalio.dialog.OptionsDialogWithTitle;
import com.mivalio.fragments.BaseFragment;
import com.mivalio.models.BaseModel;
import com.mivalio.models.LanguageStrings.LanguagesCode;
import com.mivalio.models.userdata.PaymentMethod;
import com.mivalio.models.userdata.UserData;
import com.mivalio.models.userdata.VendorDetails;
import com.mivalio.modules.customerSubscription.CustomerSubscriptionActivity;
import com.mivalio.modules.reward.activity.RewardsActivity;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;
import com.mivalio.utility.GlideUtil;
import com.mivalio.utility.Log;
import com.mivalio.utility.RoundCornersImageView;
import com.mivalio.utility.SideMenuTransition;
import com.mivalio.utility.UIManager;
import com.mivalio.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only when the user picks a language in the spinner; the initial programmatic selection
     * never writes it.
     */
    private LanguagesCode selectedLanguageCode;
    /**
     * Captured in onViewCreated and used as the Context for every later call, so it is null until
     * the view exists.
     */
    private Activity mActivity;
    private LinearLayout llMoreLayout, llReferalEarnLayout, llChatSupportLayout, llNotificationsLayout, llOffersPromosLayout, llProfileLayout, llDigitalPaymentLayout, llAddressBookLayout, llMyWallet, llRewardsLayout, llDiscountsLayout, llSubscriptionLayout, llGiftCard, llLoyaltyPoint, llFuguChatCampaigns, llDeleteAccount, llChooseLanguage;
    private TextView tvFuguChatCampaigns, tvCustomerName, tvAccountLabel, tvWallet, tvRewards, tvSubscription, tvViewProfile, tvReferAndEarn, tvViewMore, tvChatSupport, tvNotifications, tvOffersPromos, tvDigitalPayment, tvAddressBook, tvGiftCard, tvLoyaltyPoints, tvGetDiscounts, tvDeleteAccount, tvChooseLanguage;
    private RoundCornersImageView toolbarImage;
    private RelativeLayout profileRL;
    private AppBarLayout appBarLayout;
    /**
     * Rebuilt each time deleteAccount runs; nothing else reads it.
     */
    private OptionsDialogWithTitle optionsDialogWithTitle;
    /**
     * Refreshed from StorefrontCommonData on every updateUi call rather than cached once.
     */
    private VendorDetails vendorData;
    /**
     * True when a non-empty access token exists. It starts as true, so anything that reads it
     * before setClickable runs (such as the updateUi call inside initViews) sees the logged-in
     * value.
     */
    private boolean isOpenProfile = true;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Counts spinner selection callbacks so that only the second and later ones count as user
     * choices; it is never reset.
     */
    private int languageSelectionCount = 0;
    private CoordinatorLayout parentCL;
    private Spinner spinnerChooseLanguage;

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_profile_new_ui, container, false);
    }

    /**
     * The order is required: initViews fills the view fields that setText and setTitleOfLayout
     * use, and setClickable sets isOpenProfile before getSideMenuOptionsVisibility reads it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        initViews(view);
        setText();
        setTitleOfLayout();
        setClickable();
        getSideMenuOptionsVisibility(view);
    }

    /**
     * Decides logged-in versus guest. A token that is present and non-empty means logged in, and
     * the language row is hidden. Otherwise the demo-run flag is cleared and the language row is
     * shown. Whichever social or OTP login options are available, a guest ends up in the same
     * state. onActivityResult calls this again after the profile screen returns.
     */
    private void setClickable() {
        if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty()) {
            isOpenProfile = true;
            llChooseLanguage.setVisibility(View.GONE);
        } else {
            Dependencies.setDemoRun(false);
            if (UIManager.isFacebookAvailable() || UIManager.isGPlusAvailable() || UIManager.isInstagramAvailable()
                    || UIManager.isOtpLoginAvailable()) {
                isOpenProfile = false;
                llChooseLanguage.setVisibility(View.VISIBLE);
            } else {
                isOpenProfile = false;
                llChooseLanguage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every label here comes from configurable terminology or StorefrontCommonData strings rather
     * than fixed resources. The address label is built by replacing the literal token
     * ADDRESS_ADDRESS inside the resource string with the configured address term.
     */
    private void setText() {
        tvDigitalPayment.setText(StorefrontCommonData.getTerminology().getPayment(true));
        tvReferAndEarn.setText(StorefrontCommonData.getTerminology().getReferral(true));
        tvNotifications.setText(StorefrontCommonData.getTerminology().getNotifications(true));
        tvAddressBook.setText(StorefrontCommonData.getString(mActivity, R.string.my_addresses_v2).replace("ADDRESS_ADDRESS", StorefrontCommonData.getTerminology().getAddress()));
        tvChatSupport.setText(StorefrontCommonData.getString(mActivity, R.string.chat_with_fugu));
        tvWallet.setText(StorefrontCommonData.getTerminology().getWallet());
        tvGiftCard.setText(StorefrontCommonData.getTerminology().getGiftCard());
        tvLoyaltyPoints.setText(StorefrontCommonData.getTerminology().getLoyaltyPoints());
        tvRewards.setText(StorefrontCommonData.getTerminology().getRewards());
        tvSubscription.setText(StorefrontCommonData.getString(mActivity, R.string.subscription_plan));
        tvViewProfile.setText(StorefrontCommonData.getString(mActivity, R.string.view_profile));
        tvFuguChatCampaigns.setText(StorefrontCommonData.getTerminology().getAnnouncements());
        tvChooseLanguage.setHint(StorefrontCommonData.getString(mActivity, R.string.choose_language));
        tvDeleteAccount.setText(StorefrontCommonData.getString(mActivity, R.string.delete_account));
    }

    /**
     * Listens for the action "KEY" and passes the intent's "name" extra to updateUi, where it only
     * decides whether the name text is rebuilt.
     */
    private BroadcastReceiver mUpdateVendorData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUi(intent.getStringExtra("name"));
        }
    };

    /**
     * The name argument works only as a switch. An empty string rebuilds the text from first and
     * last name joined by a space (for example, first "Sam" and last "Lee" give "Sam Lee"). A
     * non-empty string leaves the current text as it is, and the string itself is never shown. A
     * guest always gets the guest label, since that check runs last.
     */
    private void updateUi(String name) {
        vendorData = StorefrontCommonData.getUserData().getData().getVendorDetails();
        if (name.isEmpty()) {
            tvCustomerName.setText(vendorData.getFirstName() + " " + vendorData.getLastName());
        }
        if (!isOpenProfile)
            tvCustomerName.setText(StorefrontCommonData.getString(mActivity, R.string.guest_user));
        // A null or empty image URL falls back to the placeholder resource directly, without
        // starting a Glide load.
        if (vendorData.getVendorImage() != null && !vendorData.getVendorImage().equals("")) {
            // Glide loads the vendor image with a centre crop and a circle crop, showing the
            // placeholder until it finishes. All three listener callbacks are empty, so a failed
            // load just leaves the placeholder in place.
            new GlideUtil.GlideUtilBuilder(toolbarImage)
                    .setPlaceholder(R.mipmap.image_placeholder)
                    .setCenterCrop(true)
                    .setLoadItem(vendorData.getVendorImage())
                    .setTransformation(new CircleCrop())
                    .setLoadCompleteListener(new GlideUtil.OnLoadCompleteListener() {
                        @Override
                        public void onLoadCompleted(Object value, Transition animation, ImageView ivBgImage2) {

                        }

                        @Override
                        public void onLoadCompleted(Object value, Transition animation) {

                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    }).build();
        } else {
            toolbarImage.setImageResource(R.mipmap.image_placeholder);
        }

    }

    /**
     * Registered here and removed in onPause, so broadcasts sent while the fragment is paused are
     * not delivered.
     */
    @Override
    public void onResume() {
        super.onResume();
        getContext().registerReceiver(mUpdateVendorData, new IntentFilter("KEY"));
    }

    /**
     * This must pair with the registration in onResume, because unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(mUpdateVendorData);
    }

    /**
     * Shows the collapsing toolbar title only when the app bar is fully collapsed. With a total
     * scroll range of 300, an offset of -300 gives 300 - 300 = 0 and the title appears. An offset
     * of -299 gives -1, so the title is cleared.
     */
    private void setTitleOfLayout() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    collapsingToolbar.setTitle(StorefrontCommonData.getString(mActivity, R.string.profile));
                } else {
                    collapsingToolbar.setTitle("");
                }
            }
        });

    }

    /**
     * Looks up every view from the inflated layout, sets the static labels, and wires the click
     * and spinner handlers. It also runs a first updateUi("") before setClickable has run.
     */
    private void initViews(View view) {
        collapsingToolbar = view.findViewById(R.id.collapsingToolbar);
        parentCL = view.findViewById(R.id.parentCL);
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(mActivity, R.color.ColorNewThemeSecondary));
        llChooseLanguage = view.findViewById(R.id.llChooseLanguage);
        llProfileLayout = view.findViewById(R.id.llProfileLayout);
        llDigitalPaymentLayout = view.findViewById(R.id.llDigitalPaymentLayout);
        llReferalEarnLayout = view.findViewById(R.id.llReferalEarnLayout);
        llNotificationsLayout = view.findViewById(R.id.llNotificationsLayout);
        llAddressBookLayout = view.findViewById(R.id.llAddressBookLayout);
        llChatSupportLayout = view.findViewById(R.id.llChatSupportLayout);
        llRewardsLayout = view.findViewById(R.id.llRewardsLayout);
        llMoreLayout = view.findViewById(R.id.llMoreLayout);
        llOffersPromosLayout = view.findViewById(R.id.llOffersPromosLayout);
        llDiscountsLayout = view.findViewById(R.id.llDiscountsLayout);
        llMyWallet = view.findViewById(R.id.llMyWallet);
        llGiftCard = view.findViewById(R.id.llGiftCard);
        llSubscriptionLayout = view.findViewById(R.id.llSubscriptionLayout);
        llDeleteAccount = view.findViewById(R.id.llDeleteAccount);
        appBarLayout = view.findViewById(R.id.appBar);
        tvCustomerName = view.findViewById(R.id.tvCustomerName);
        tvAccountLabel = view.findViewById(R.id.tvAccountLabel);
        toolbarImage = view.findViewById(R.id.toolbarImage);
        tvViewProfile = view.findViewById(R.id.tvViewProfile);
        tvViewMore = view.findViewById(R.id.tvViewMore);
        tvDigitalPayment = view.findViewById(R.id.tvDigitalPayment);
        tvReferAndEarn = view.findViewById(R.id.tvReferAndEarn);
        tvLoyaltyPoints = view.findViewById(R.id.tvLoyaltyPoints);
        tvNotifications = view.findViewById(R.id.tvNotifications);
        tvAddressBook = view.findViewById(R.id.tvAddressBook);
        tvChatSupport = view.findViewById(R.id.tvChatSupport);
        tvOffersPromos = view.findViewById(R.id.tvOffersPromos);
        tvGetDiscounts = view.findViewById(R.id.tvGetDiscounts);
        tvWallet = view.findViewById(R.id.tvWallet);
        tvGiftCard = view.findViewById(R.id.tvGiftCard);
        tvSubscription = view.findViewById(R.id.tvSubscription);
        tvRewards = view.findViewById(R.id.tvRewards);
        tvChooseLanguage = view.findViewById(R.id.tvChooseLanguage);
        tvDeleteAccount = view.findViewById(R.id.tvDeleteAccount);
        llLoyaltyPoint = view.findViewById(R.id.llLoyaltyPoint);
        profileRL = view.findViewById(R.id.profileRL);
        tvFuguChatCampaigns = view.findViewById(R.id.tvFuguChatCampaigns);
        llFuguChatCampaigns = view.findViewById(R.id.llFuguChatCampaigns);
        spinnerChooseLanguage = view.findViewById(R.id.spinnerChooseLanguage);
        tvAccountLabel.setText(StorefrontCommonData.getString(mActivity, R.string.account_label));
        tvViewMore.setText(StorefrontCommonData.getTerminology().getDynamicPages());
        // The language chooser text is shown only when more than one language is configured.
        tvChooseLanguage.setVisibility(UIManager.getLanguagesArrayList().size() > 1 ? View.VISIBLE : View.GONE);
        updateUi("");

        // Registers this fragment as the click handler for every menu row. For language, the text
        // view is registered rather than llChooseLanguage, so only taps on the text reach onClick.
        Utils.setOnClickListener(this, profileRL, llLoyaltyPoint, llProfileLayout, llDigitalPaymentLayout,
                llReferalEarnLayout, llNotificationsLayout, llAddressBookLayout, llChatSupportLayout,
                llMoreLayout, llOffersPromosLayout, llDiscountsLayout, llMyWallet, llGiftCard, llDeleteAccount, llRewardsLayout,
                llSubscriptionLayout, llFuguChatCampaigns, tvChooseLanguage);

        // The spinner is populated from UIManager.getLanguagesArrayList(), while the loop below
        // searches the app configuration's language list. The index found there is applied to the
        // spinner, so both lists are expected to share the same order.
        LanguageSpinnerAdapter languageSpinnerAdapter = new LanguageSpinnerAdapter(mActivity, android.R.layout.simple_spinner_item, UIManager.getLanguagesArrayList());
        languageSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChooseLanguage.setAdapter(languageSpinnerAdapter);

        // Preselects the stored language by comparing codes without regard to case, stopping at
        // the first match. With no stored language, or no match, the spinner stays on its first
        // item.
        for (int i = 0; i < StorefrontCommonData.getAppConfigurationData().getLanguages().size(); i++) {
            if (StorefrontCommonData.getSelectedLanguageCode() != null && StorefrontCommonData.getAppConfigurationData().getLanguages().get(i).getLanguageCode().equalsIgnoreCase(StorefrontCommonData.getSelectedLanguageCode().getLanguageCode())) {
                spinnerChooseLanguage.setSelection(i);
                break;
            }
        }

        // Because setSelection and the adapter's first layout both fire onItemSelected, the
        // counter filters out that first callback. Only later callbacks apply the new language
        // through SideMenuTransition.setLanguageChange.
        spinnerChooseLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback comes from the initial selection, not from the user
                languageSelectionCount++;
                if (languageSelectionCount > 1) {
                    selectedLanguageCode = (LanguagesCode) parent.getItemAtPosition(position);
                    SideMenuTransition.setLanguageChange(mActivity, selectedLanguageCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Returns RESULT_OK carrying the serialized user data and an isLanguageChanged flag, finishes
     * the host activity, and then starts the same intent again to recreate the screen.
     */
    private void reStartApp() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(UserData.class.getName(), StorefrontCommonData.getUserData());
        bundle.putBoolean("isLanguageChanged", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
        startActivity(mActivity.getIntent());
    }

    /**
     * Splits on isOpenProfile. Logged-in users are routed to the screen for each row. Guests can
     * only open sign-in or the language picker, and any other row shows a please-login toast.
     */
    @Override
    public void onClick(View view) {
        if (isOpenProfile) {
            switch (view.getId()) {
                case R.id.profileRL:
                    // Opened for a result with request code 537, which onActivityResult handles by
                    // re-checking login state and refreshing the name.
                    com.mivalio.utility.Transition.transitForResult(mActivity, ProfileActivity.class, 537, new Bundle(), false);
                    // Each tracked row sends the same event constant to both of MyApplication's
                    // tracking calls.
                    MyApplication.getInstance().trackEvent(Constants.GoogleAnalyticsValues.SIDE_MENU_PROFILE, "");
                    MyApplication.getInstance().trackEventAppsFlyer(Constants.GoogleAnalyticsValues.SIDE_MENU_PROFILE, "");
                    break;
                case R.id.llReferalEarnLayout:
                    com.mivalio.utility.Transition.startActivity(mActivity, ReferActivity.class, new Bundle(), false);
                    MyApplication.getInstance().trackEvent(Constants.GoogleAnalyticsValues.SIDE_MENU_REFEREARN, "");
                    MyApplication.getInstance().trackEventAppsFlyer(Constants.GoogleAnalyticsValues.SIDE_MENU_REFEREARN, "");
                    break;
                case R.id.llRewardsLayout:
                    com.mivalio.utility.Transition.startActivity(mActivity, RewardsActivity.class, new Bundle(), false);
                    MyApplication.getInstance().trackEvent(Constants.GoogleAnalyticsValues.SIDE_MENU_REWARDS, "");
                    MyApplication.getInstance().trackEventAppsFlyer(Constants.GoogleAnalyticsValues.SIDE_MENU_REWARDS, "");
                    break;
                case R.id.llNotificationsLayout:
                    com.mivalio.utility.Transition.startActivity(mActivity, NotificationActivity.class, new Bundle(), false);
                    break;
                case R.id.llDigitalPaymentLayout:
                    com.mivalio.utility.Transition.startActivity(mActivity, PaymentMethodActivity.class, new Bundle(), false);
                    MyApplication.getInstance().trackEvent(Constants.GoogleAnalyticsValues.SIDE_MENU_PAYMENTS, "");
                    MyApplication.getInstance().trackEventAppsFlyer(Constants.GoogleAnalyticsValues.SIDE_MENU_PAYMENTS, "");
                    break;
                case R.id.llAddressBookLayout:
                    // Both flags tell FavLocationActivity that it was opened from the account menu
                    // rather than from a checkout flow.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_account_screen", true);
                    bundle.putBoolean("FROM_SIDE_MENU", true);
                    com.mivalio.utility.Transition.startActivity(mActivity, FavLocationActivity.class, bundle, false);
                    break;
                case R.id.llChatSupportLayout:
                    // The user info is saved with the chat SDK before the conversation list opens,
                    // so the support chat is tied to this account.
                    Utils.saveUserInfo(mActivity, StorefrontCommonData.getUserData(), true, 1);
                    HippoConfig.getInstance().showConversations(mActivity, StorefrontCommonData.getString(mActivity, R.string.support));
                    MyApplication.getInstance().trackEvent(Constants.GoogleAnalyticsValues.CHAT_SUPPORT, "");
                    MyApplication.getInstance().trackEventAppsFlyer(Constants.GoogleAnalyticsValues.CHAT_SUPPORT, "");
                    break;
                case R.id.llMoreLayout:
                    com.mivalio.utility.Transition.startActivity(mActivity, DynamicPagesActivity.class, new Bundle(), false);
                    break;
                case R.id.llDiscountsLayout:
                    // This row only shows a fixed toast and opens no screen.
                    Toast.makeText(mActivity, "Coming Soon!", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.llMyWallet:
                    com.mivalio.utility.Transition.startActivity(mActivity, WalletDetailsActivity.class, new Bundle(), false);
                    break;
                case R.id.llGiftCard:
                    com.mivalio.utility.Transition.startActivity(mActivity, GiftCardActivity.class, new Bundle(), false);
                    break;
                case R.id.llLoyaltyPoint:
                    com.mivalio.utility.Transition.startActivity(mActivity, LoyalityPointsActivity.class, new Bundle(), false);
                    break;
                case R.id.llOffersPromosLayout:
                    com.mivalio.utility.Transition.startActivity(mActivity, RewardsActivity.class, new Bundle(), false);
                    break;
                case R.id.llFuguChatCampaigns:
                    // Labels the campaign screen with the configured announcements term and the
                    // localized clear-all text.
                    MobileCampaignBuilder builder = new MobileCampaignBuilder.Builder()
                            .setNotificationTitle(StorefrontCommonData.getTerminology().getAnnouncements())
                            .setClearText(StorefrontCommonData.getString(mActivity, R.string.clear_all))
                            .build();
                    HippoConfig.getInstance().openMobileCampaigns(mActivity, builder);
                    break;
                case R.id.llSubscriptionLayout:
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("fromSideMenu", true);
                    com.mivalio.utility.Transition.startActivity(mActivity, CustomerSubscriptionActivity.class, bundle1, false);
                    break;
                // This only starts the confirmation dialogs; nothing is deleted until the user
                // confirms in deleteAccount.
                case R.id.llDeleteAccount:
                    deleteAccount();
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.profileRL:
                    // Resets the guest-checkout flow and demo flag before sign-in, so the login
                    // screen starts from a normal, non-checkout state.
                    Dependencies.setGuestCheckoutFlowOngoing(mActivity, 0);
                    Dependencies.setDemoRun(false);
                    Bundle bundle1 = new Bundle();
                    // If any social or OTP login is enabled, the splash screen is opened;
                    // otherwise the plain sign-in screen is. Both use request code 543 and the
                    // same bundle.
                    if (UIManager.isFacebookAvailable() || UIManager.isGPlusAvailable() || UIManager.isInstagramAvailable()
                            || UIManager.isOtpLoginAvailable()) {
                        bundle1.putBoolean(CheckOutActivity.class.getName(), true);
                        // hideGuestCheckout is added as false only when a guest token already
                        // exists. Without one, the key is simply absent.
                        if (!Dependencies.getAccessTokenGuest(mActivity).isEmpty()) {
                            bundle1.putBoolean("hideGuestCheckout", false);
                        }

                        com.mivalio.utility.Transition.transitForResult(mActivity, SplashActivity.class,
                                543, bundle1);
                    } else {
                        bundle1.putBoolean(CheckOutActivity.class.getName(), true);
                        if (!Dependencies.getAccessTokenGuest(mActivity).isEmpty()) {
                            bundle1.putBoolean("hideGuestCheckout", false);
                        }

                        com.mivalio.utility.Transition.transitForResult(mActivity, SignInActivity.class,
                                543, bundle1);
                    }
                    break;
                case R.id.tvChooseLanguage:
                    // Opens the hidden spinner's dropdown so the text view acts as the language
                    // picker.
                    spinnerChooseLanguage.performClick();
                    break;
                default:
                    Utils.showToast(mActivity, mActivity.getString(R.string.please_login));
                    break;

            }
        }

    }

    /**
     * Applies configuration flags to each menu row. Gift card needs both its flag and in-app
     * wallet payment. Referral and chat support both also need getToggleView to be 0. Campaigns
     * need only chat to be enabled. The More row needs dynamic pages to be active and at least one
     * page to exist.
     */
    private void getSideMenuOptionsVisibility(View view) {
        UserData userData = StorefrontCommonData.getUserData();
        if (PaymentMethodsClass.isInAppWalletPaymentEnabled()) {
            llMyWallet.setVisibility(View.VISIBLE);
        } else {
            llMyWallet.setVisibility(View.GONE);
        }
        if (userData.getData().getReferral().getStatus() == 1 && Dependencies.getToggleView(mActivity) == 0) {
            llReferalEarnLayout.setVisibility(View.VISIBLE);
        } else {
            llReferalEarnLayout.setVisibility(View.GONE);
        }

        if (StorefrontCommonData.getAppConfigurationData().getIsGiftCardActivated() == 1 && PaymentMethodsClass.isInAppWalletPaymentEnabled()) {
            llGiftCard.setVisibility(View.VISIBLE);
        } else {
            llGiftCard.setVisibility(View.GONE);
        }

        // The payments row starts hidden and is revealed only by getPaymentMethods when card
        // methods exist. Guests never trigger that fetch, so for them it stays hidden.
        llDigitalPaymentLayout.setVisibility(View.GONE);
        if (isOpenProfile)
            getPaymentMethods();

        if (UIManager.getIsLoyaltyEnable() == 1) {
            llLoyaltyPoint.setVisibility(View.VISIBLE);
        } else {
            llLoyaltyPoint.setVisibility(View.GONE);
        }

        // Rewards appear when either the store-wide switch or this vendor's own reward flag is on.
        if (UIManager.isRewardsActive() || StorefrontCommonData.getUserData().getData().getVendorDetails().getIsRewardActive()) {
            llRewardsLayout.setVisibility(View.VISIBLE);
        } else {
            llRewardsLayout.setVisibility(View.GONE);
        }

        if (UIManager.isFuguChatEnabled() && Dependencies.getToggleView(mActivity) == 0) {
            llChatSupportLayout.setVisibility(View.VISIBLE);
        } else {
            llChatSupportLayout.setVisibility(View.GONE);
        }
        llFuguChatCampaigns.setVisibility(UIManager.isFuguChatEnabled() ? View.VISIBLE : View.GONE);
        if (StorefrontCommonData.getAppConfigurationData().getIsDynamicPagesActive() == 1 && StorefrontCommonData.getAppConfigurationData().getDynamicPagesDetails().size() > 0) {
            llMoreLayout.setVisibility(View.VISIBLE);
        } else {
            llMoreLayout.setVisibility(View.GONE);
        }

        llSubscriptionLayout.setVisibility((StorefrontCommonData.getAppConfigurationData().getIsCustomerSubscriptionEnabled() == 1) ? View.VISIBLE : View.GONE);

        // View.setForeground exists only from API 23. Below that, guests get the lighter
        // background but no overlay drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            view.findViewById(R.id.frameOverlay).setForeground(!isOpenProfile ? ContextCompat.getDrawable(mActivity, R.drawable.overlay_menu) : null);//For overlay on menu options if not logged in
        }
        /*For setting background color of menu options if not logged in */
        View parentCL = view.findViewById(R.id.parentCL);
        // Guests get a translucent white background, logged-in users the grey one. This local
        // lookup uses the same view id as the parentCL field.
        parentCL.setBackgroundColor(ContextCompat.getColor(mActivity, !isOpenProfile ? R.color.white_80 : R.color.grey_bg));
    }

    /**
     * Refreshes the name and avatar whenever a pager reports the tab as visible, so edits made
     * elsewhere show up.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) updateUi("");
    }

    /**
     * Only request 537 with RESULT_OK is handled. Login state is re-evaluated before updateUi so
     * that the guest check inside it uses the current token.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 537:
                    setClickable();
                    if (isOpenProfile)
                        updateUi(data.getStringExtra("name"));
                    break;
            }
        }
    }

    /**
     * Sends the account identifiers to the payment-methods endpoint. A failure is ignored, so the
     * payments row keeps the hidden state set earlier.
     */
    private void getPaymentMethods() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", Dependencies.getAccessToken(mActivity));
        map.put("marketplace_user_id", "" + StorefrontCommonData.getUserData().getData().getVendorDetails().getMarketplaceUserId());
        map.put("user_id", "" + StorefrontCommonData.getFormSettings().getUserId());
        map.put("vendor_id", "" + StorefrontCommonData.getUserData().getData().getVendorDetails().getVendorId());

        RestClient.getApiInterface(mActivity).getPaymentMethods(map).enqueue(new ResponseResolver<BaseModel>(mActivity, false, true) {
            @Override
            public void success(final BaseModel serverResponse) {
                Log.e("payment......", "payment");
                // The response data is serialized back to JSON and parsed again, turning the
                // generic payload into a typed list of PaymentMethod.
                ArrayList<PaymentMethod> mPaymentMethods = new Gson().fromJson(new Gson().toJson(serverResponse.data), new TypeToken<ArrayList<PaymentMethod>>() {
                }.getType());
                Log.e("payment......", "payment");
                // The cached payment maps are cleared before the new list is stored, and only then
                // is the card key set read to decide whether the row is visible.
                PaymentMethodsClass.clearPaymentHashMaps();
                StorefrontCommonData.getFormSettings().setPaymentMethods(mPaymentMethods);

                llDigitalPaymentLayout.setVisibility(PaymentMethodsClass.getCardPaymentMethodsKeySet().size() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
            }
        });
    }

    /**
     * The labels are reversed against the usual convention: the positive button says "no" and does
     * nothing, while the negative button says "yes" and continues the deletion.
     */
    private void deleteAccount() {
        optionsDialogWithTitle = new OptionsDialogWithTitle.Builder(mActivity)
                .title(StorefrontCommonData.getString(mActivity, R.string.delete_confirm_heading))
                .message(StorefrontCommonData.getString(mActivity, R.string.delete_confirm_msg))
                .positiveButton(StorefrontCommonData.getString(mActivity, R.string.no_text))
                .negativeButton(StorefrontCommonData.getString(mActivity, R.string.yes_text))
                .listener(new OptionsDialogWithTitle.Listener() {
                    @Override
                    public void performPositiveAction(int requestCode, Bundle extraInfo) {
                        // DO nothing
                    }

                    @Override
                    public void performNegativeAction(int requestCode, Bundle extraInfo) {
                        // A social-login account (flag 1) is deleted at once with an empty
                        // password. Any other account first enters its password in a bottom sheet,
                        // which is passed on so it can be closed after success.
                        if (StorefrontCommonData.getUserData().getData().getVendorDetails().getIsSocialLogin() == 1) {
                            apiDeleteProfile(null, "");
                        } else {
                            new EnterPasswordDialog.Builder(mActivity)
                                    .message(StorefrontCommonData.getString(mActivity, R.string.enter_password_to_continue))
                                    .positiveButton(StorefrontCommonData.getString(mActivity, R.string.confirm))
                                    .negativeButton(StorefrontCommonData.getString(mActivity, R.string.cancel))
                                    .listener(new EnterPasswordDialog.Listener() {
                                        @Override
                                        public void performPositiveAction(int requestCode, Bundle extraInfo, String password, BottomSheetDialog optionsDialog) {
                                            apiDeleteProfile(optionsDialog, password);
                                        }

                                        @Override
                                        public void performNegativeAction(int requestCode, Bundle extraInfo) {
                                            // DO nothing
                                        }
                                    }).build().show();
                        }
                    }
                })
                .build();

        if (optionsDialogWithTitle != null && !optionsDialogWithTitle.isShowing()) {
            optionsDialogWithTitle.show();
        }
    }

    /**
     * An empty password marks the request as a social login. Otherwise the trimmed password is
     * sent, so input made only of spaces is sent as an empty password field. The request also
     * carries the current language code and new_request set to 1.
     */
    private void apiDeleteProfile(@Nullable final BottomSheetDialog optionsDialog, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", Dependencies.getAccessToken(mActivity));
        map.put("marketplace_user_id", "" + StorefrontCommonData.getUserData().getData().getVendorDetails().getMarketplaceUserId());
        map.put("user_id", "" + StorefrontCommonData.getFormSettings().getUserId());
        map.put("vendor_id", "" + StorefrontCommonData.getUserData().getData().getVendorDetails().getVendorId());
        map.put("language", StorefrontCommonData.getSelectedLanguageCode().getLanguageCode());
        map.put("new_request", "1");
        if (password.isEmpty()) {
            map.put("is_social_login", "1");
        } else {
            map.put("password", password.trim());
        }
        RestClient.getApiInterface(mActivity).customerDelete(map).enqueue(
                new ResponseResolver<BaseModel>(mActivity, true, true) {
                    @Override
                    public void success(BaseModel baseModel) {

                        // After a successful delete, the local session is invalidated before the
                        // success toast is shown and the password sheet, if any, is dismissed.
                        AppManager.getInstance().invalidateSession(mActivity, false, "");
                        Utils.toast(mActivity, StorefrontCommonData.getString(mActivity, R.string.profile_deleted_success));
                        if (optionsDialog != null) {
                            optionsDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(APIError error, BaseModel baseModel) {
                        // On failure the server message is shown and the password sheet stays
                        // open, so the user can retry.
                        Utils.toast(mActivity, error.getMessage());
                    }
                }
        );
    }
}
