/*
 * Checks Activity_Main's paid features: the Pro menu row, the banner, the rate dialog shown on a
 * certain launch, and how purchase results change the menu. offerBilling registers a store billing
 * service with the shadow package manager, and it must run before TestApp.start so the activity
 * finds billing when it is created. Within one test, each new Activity_Main sees the launch count
 * and purchase state left by the earlier ones, which is what the rate dialog test and the second
 * start in the unsigned purchase test rely on.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melvitix.theholybible.activities.Activity_Main;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: billing, ads and the rate dialog of Activity_Main. */
@RunWith(RobolectricTestRunner.class)
public class ProTest {

    @Test
    public void unpaidStartShowsTheProRowAndHidesTheEmptyBanner() {
        Activity_Main main = TestApp.start();
        View menu = TestApp.menu(main).getView();

        assertFalse(main.isBillingAvailable());
        // With no billing service, the Pro radio, the Pro view and the menu fab all stay visible,
        // while the ad banner is GONE.
        for (int id : new int[] {R.id.radio_pro, R.id.proView, R.id.menufab}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.Banner).getVisibility());
        menu.findViewById(R.id.radio_pro).performClick();
        // Tapping Pro when billing is missing gives the billing-disabled toast instead of a
        // purchase flow.
        assertEquals(main.getString(R.string.Toast_Billing_Disabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateDialogShowsOnceOnTheLaunchThatReachesTheCount() {
        TestApp.start();
        // TestApp.start was launch 1 and this loop makes launches 2 to 9, none of which may show
        // any dialog.
        for (int launch = 2; launch < 10; launch++) {
            Robolectric.buildActivity(Activity_Main.class).setup();
        }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // The tenth launch reaches the count; idling lets the dialog be shown, and it must carry
        // the title, message and all three button texts.
        Robolectric.buildActivity(Activity_Main.class).setup();
        TestApp.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = TestApp.texts(dialog.getWindow().getDecorView());
        for (int id : new int[] {R.string.rta_dialog_title, R.string.rta_dialog_message, R.string.rta_dialog_ok,
                R.string.rta_dialog_cancel, R.string.rta_dialog_no}) {
            assertTrue(texts.contains(TestApp.context().getString(id)));
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();

        // One more launch after the negative answer adds no dialog, so the shown list still holds
        // only the one from the tenth launch.
        Robolectric.buildActivity(Activity_Main.class).setup();
        TestApp.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** The host's part: a store app offering the billing service, so billing is available. */
    private static void offerBilling() {
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new ServiceInfo();
        store.serviceInfo.packageName = "com.android.vending";
        store.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        // A bind intent aimed at the store package now resolves to this service, which is what
        // turns isBillingAvailable true.
        shadowOf(TestApp.context().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), store);
    }

    @Test
    public void ownPurchaseCallThanksAndHidesTheProRow() {
        offerBilling();
        Activity_Main main = TestApp.start();
        View menu = TestApp.menu(main).getView();
        assertTrue(main.isBillingAvailable());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.radio_pro).getVisibility());

        // The purchase callback is called straight away with the pro product id and null details;
        // idling lets the menu and banner update.
        main.onProductPurchased("pro_version", null);
        TestApp.idle();

        assertEquals(main.getString(R.string.Ads_Thanks), ((TextView) main.findViewById(R.id.banner_text)).getText().toString());
        for (int id : new int[] {R.id.radio_pro, R.id.proView, R.id.menufab}) {
            assertEquals(View.GONE, menu.findViewById(id).getVisibility());
        }
    }

    @Test
    public void unsignedPurchaseResultLeavesTheAppUnpaid() {
        offerBilling();
        Activity_Main main = TestApp.start();
        // The extras carry a success code and pro product data, but a signature that cannot
        // verify.
        Intent forged = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"pro_version\",\"purchaseToken\":\"x\",\"purchaseState\":0}")
                .putExtra("INAPP_DATA_SIGNATURE", "not-a-signature");
        // Delivered straight to onActivityResult with RESULT_OK, as if the store had returned it.
        shadowOf(main).callOnActivityResult(32459, Activity.RESULT_OK, forged);
        TestApp.idle();

        // Checked on this activity and on a freshly started one, so the purchase must neither
        // apply in memory nor be stored for later launches.
        for (Activity_Main shown : new Activity_Main[] {main, TestApp.start()}) {
            assertFalse(shown.isProVersion());
            assertEquals(View.VISIBLE, TestApp.menu(shown).getView().findViewById(R.id.radio_pro).getVisibility());
        }
    }
}
