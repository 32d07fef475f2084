package com.melvitix.theholybible.activities;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.kobakei.ratethisapp.RateThisApp;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.fragments.Fragment_Menu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import utils.device.DeviceUtils;

/**
 * Main activity, it holds the navigation drawer, the ads and the billing
 */
public class Activity_Main extends AppCompatActivity implements BillingProcessor.IBillingHandler{
    /**
     * Back stack size seen at the last change. The listener compares it with the new size, so the
     * toggle animates only when the count crosses zero.
     */
    private int backStackCount;
    private BillingProcessor billingProcessor;
    private DrawerLayout drawerLayout;
    private FrameLayout toolbarContainer;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Stays false until a billing callback reports "pro_version". If billing is unavailable it
     * stays false for good. updateMenuState reads it.
     */
    private boolean proVersion;
    private boolean billingAvailable;
    private View banner;
    private AdView adView;
    private TextView bannerText;
    /**
     * Starts at 400 ms. showTab sets it back to 400 when keepDrawerOpen is false.
     */
    private int animDuration = 400;
    private AdService appBrainAd;

    private InterstitialAd interstitialAd;

    /**
     * Initialize everything related to ads and billing
     */
    private void initAdsAndBilling() {
        //Initialize admob
        MobileAds.initialize(this, getString(StringResources.App_Admob_Id));
        //Initialize billing
        billingAvailable = BillingProcessor.isIabServiceAvailable(this);
        AppBrain.init(this);
        appBrainAd = AppBrain.getAds();

        // Without billing no billing callbacks will arrive, so the menu gets its state here
        // instead.
        if (billingAvailable) {
            billingProcessor = new BillingProcessor(this, getString(StringResources.App_RSA), this);
        } else {
            proVersion = false;
            updateMenuState();
        }
        // setupAdView reads billingAvailable to decide whether to load an ad, so it must run after
        // that flag is assigned.
        setupAdView();
        setupInterstitialAd();
    }

    /**
     * Load the layout and setup the toolbar
     */
    private void setupToolbar() {
        //Load main layout
        setContentView(R.layout.activity_main_drawer);
        //Setup toolbar
        toolbar = findViewById(IdResources.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Setup adView banner
     */
    private void setupAdView() {
        adView = findViewById(IdResources.adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The banner is hidden on failure so no empty strip stays on screen.
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                banner.setVisibility(View.VISIBLE);
                //Animate banner
                ObjectAnimator animator = ObjectAnimator.ofFloat(banner, "rotationX", 360, 0);
                animator.setDuration(400);
                animator.start();
            }
        });

        // With billing available the banner is not loaded here. onBillingInitialized loads it only
        // when isPurchased does not report "pro_version".
        if (!billingAvailable) {
            //Load ad
            this.adView.loadAd(new AdRequest.Builder().build());

        }
    }

    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(StringResources.App_Admob_Interticial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        InterstitialBuilder appBrainInterstitial = InterstitialBuilder.create();
        appBrainInterstitial.setAdId(com.appbrain.AdId.j);
        appBrainInterstitial.preload(this);
    }

    /**
     * Setup drawer and animate its toggle when the back stack changes
     */
    private void setupDrawer() {
        //Setup containers
        toolbarContainer = findViewById(IdResources.toolbarContainer);
        banner = findViewById(IdResources.Banner);
        bannerText = findViewById(IdResources.banner_text);
        //Setup drawer toggle
        drawerLayout = findViewById(IdResources.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, StringResources.Menu_Open, StringResources.Menu_Closed
        );
        drawerToggle.setDrawerIndicatorEnabled(true);
        //Check fragments and animation
        backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            animateDrawer(true, 0);
        } else {
            animateDrawer(false, 0);
        }
        //Set fragments behavior
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // An empty stack always returns to the hamburger. Going from empty to non-empty
                // shows the arrow. Changes between non-zero sizes, such as 1 to 2, animate
                // nothing.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    animateDrawer(false, 400);
                } else if (backStackCount == 0) {
                    animateDrawer(true, 400);
                }
                // This is updated only after the comparison, so the check above sees the previous
                // size.
                backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            }
        });
    }

    /**
     * Animate toolbar, scale the hamburger icon
     */
    private void animateDrawer(boolean toArrow, int duration) {
        //Animate to the arrow or back to the hamburger
        ValueAnimator anim;
        if (toArrow) {
            // For the toggle a slide offset of 0 draws the hamburger and 1 draws the arrow.
            anim = ValueAnimator.ofFloat(0, 1);
        } else {
            anim = ValueAnimator.ofFloat(1, 0);
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float slideOffset = (Float) valueAnimator.getAnimatedValue();
                // Feeding offsets to onDrawerSlide morphs the icon without moving the drawer.
                drawerToggle.onDrawerSlide(drawerLayout, slideOffset);
            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        // A 0 ms duration jumps straight to the end value.
        anim.setDuration(duration);
        anim.start();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, StringResources.Toast_Billing_Error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Close the drawer unless keepDrawerOpen is set, then show the tab (verse is the verse that the
     * explore tab starts at)
     */
    public void showTab(int tab, boolean keepDrawerOpen, int verse) {
        if (!keepDrawerOpen) {
            drawerLayout.closeDrawers();
            animDuration = 400;
        }
        BibleUtils.showNavFragment(this, tab, verse);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only the "pro_version" id unlocks pro: it shows the thanks banner and refreshes the
        // menu.
        if (productId.equals("pro_version")) {
            showThanksBanner();
            proVersion = true;
            updateMenuState();
        } else {
            // Any other product id is treated as a donation. It is consumed
            // and thanked with a toast, and proVersion is left unchanged.
            billingProcessor.consumePurchase(productId);
            Toast.makeText(this, StringResources.Toast_Donate_Thanks, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set the background color of the ad banner
     */
    public void setBannerColor(int color) {
        banner.setBackgroundColor(color);
    }

    /**
     * Show the thanks banner when the pro version was restored
     */
    @Override
    public void onPurchaseHistoryRestored() {
        // This acts only when isPurchased reports "pro_version". Otherwise state and banner
        // stay as they are.
        if (billingProcessor.isPurchased("pro_version")) {
            Toast.makeText(this, StringResources.Toast_Billing_Restored, Toast.LENGTH_SHORT).show();
            showThanksBanner();
            proVersion = true;
            updateMenuState();
        }
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    @Override
    public void onBillingInitialized() {
        // proVersion is set either way and the menu refreshed. Ads are requested only in the
        // non-pro case.
        if (!billingProcessor.isPurchased("pro_version")) {
            proVersion = false;
            //Load ads
            if (adView != null) {
                adView.loadAd(new AdRequest.Builder().build());
            }
        } else {
            proVersion = true;
        }

        updateMenuState();
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data
    ) {
        // Pass on the activity result to the helper for handling
        if (billingProcessor == null || !billingProcessor.handleActivityResult(
                requestCode, resultCode, data
        )) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Close the drawer if it is open, else switch the menu back to tab 1
     */
    @Override
    public void onBackPressed() {
        Fragment_Menu fragment = (Fragment_Menu) getSupportFragmentManager().findFragmentByTag("fm");
        // With an empty back stack, an open drawer closes first, then the menu returns to tab 1.
        // Only on tab 1 with the drawer closed does the default back run. With a non-empty stack
        // the default back runs directly.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
                return;
            }
            // This needs the fragment tagged "fm" to be present.
            if (fragment.getSelectedTab() != 1) {
                fragment.navigateTo(1, true);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Pass the configuration change to the drawer toggle
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Setup toolbar, drawer, ads and billing
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView in setupToolbar must come before setupDrawer's view lookups. Those
        // lookups fill banner, which the ad listener and showThanksBanner use, so setupDrawer must
        // precede initAdsAndBilling.
        setupToolbar();
        setupDrawer();
        initAdsAndBilling();
    }

    /**
     * Release billing processor and ad view
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null when billing was unavailable, because no processor was created.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * The home button pops the back stack, or is passed to the drawer toggle
     */
    @Override
    public boolean onOptionsItemSelected(
            MenuItem item
    ) {
        if (item.getItemId() == android.R.id.home) {
            // While back stack entries exist the icon is the arrow, so home pops the back stack and
            // does not go to the drawer toggle.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                drawerToggle.onOptionsItemSelected(item);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Sync the toggle state after onRestoreInstanceState has occurred.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //Rate my app dialog
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this, R.style.Theme_Rate_Dialog);
    }

    public void showThanksBanner() {
        //Evaluate primary to secondary color
        int start = getResources().getColor(R.color.primary_transparent);
        int end = getResources().getColor(R.color.secondary);
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                banner.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimator.setDuration(900);
        //Collapse the banner height, then hide it
        BibleUtils.HeightAnimation heightAnimation = new BibleUtils.HeightAnimation(banner, 0);
        heightAnimation.setDuration(600);
        // The 2700 ms offset leaves the thanks text visible for a while before the banner shrinks.
        heightAnimation.setStartOffset(2700);
        heightAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        //Fade ads banner out
        AlphaAnimation fade = new AlphaAnimation(1, 0);
        fade.setInterpolator(new AccelerateInterpolator());
        fade.setDuration(900);
        fade.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The ad view is destroyed once fully faded out.
                adView.destroy();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        // Text size is a third of the banner height in dip: a 60 dip banner gives 20 dip text.
        float bannerHeightDp = banner.getHeight() / DeviceUtils.getDensity(this);
        //Close drawer
        drawerLayout.closeDrawers();
        bannerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bannerHeightDp / 3);
        colorAnimator.start();
        adView.startAnimation(fade);
        bannerText.setText(StringResources.Ads_Thanks);
        banner.startAnimation(heightAnimation);
    }

    public boolean isBillingAvailable() {
        return billingAvailable;
    }

    public BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public boolean isProVersion() {
        return proVersion;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public FrameLayout getToolbarContainer() {
        return toolbarContainer;
    }

    public void purchaseProVersion() {
        // The purchase starts only when billing is initialized and "pro_version" is not purchased.
        if (billingProcessor.isInitialized()
                && !billingProcessor.isPurchased("pro_version")) {
            billingProcessor.purchase(this, "pro_version");
        }
    }

    public void updateMenuState() {
        // This needs the fragment tagged "fm". It is called from onCreate and from billing
        // callbacks, so that fragment must exist by then.
        Fragment_Menu fragment = (Fragment_Menu) getSupportFragmentManager().findFragmentByTag("fm");
        fragment.showProButton(billingAvailable, proVersion, appBrainAd);
    }

}
