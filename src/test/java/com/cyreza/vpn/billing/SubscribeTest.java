/*
 * Feeds a completed purchase to the billing client's listener and checks that the app reports it
 * to the backend and refreshes the signed-in user. setUp swaps ApplicationModel's user service for
 * a UserApiServiceImpl and keeps the old one. ApplicationModel is a singleton shared across tests,
 * so tearDown puts the old service back and signs out.
 */
package com.cyreza.vpn.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.remote.user.UserApiService;
import com.cyreza.vpn.remote.user.UserApiServiceImpl;
import com.cyreza.vpn.ui.home.billing.BillingSubscribeActivity;
import com.cyreza.vpn.ui.home.billing.util.BillingClientLifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Subscribe: products from the billing client, the purchase reported. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    private UserApiService userService;
    private BillingSubscribeActivity page;

    @Before
    public void setUp() {
        TestBackend.get();
        // Clears any request left in flight by an earlier test, so the user refresh after the
        // purchase is not skipped.
        Waits.forgetPendingRequests();
        userService = ApplicationModel.INSTANCE.getUserService();
        ApplicationModel.INSTANCE.setUserService(new UserApiServiceImpl());
        page = Robolectric.buildActivity(BillingSubscribeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ApplicationModel.INSTANCE.setUserService(userService);
        Prefs.setUserInfo(new UserInfo());
    }

    @Test
    public void aDeliveredPurchaseIsReportedAndTheUserRefreshed() throws JSONException {
        UserInfo user = TestBackend.signIn();
        // A random order id makes this test's record easy to tell apart from others on the shared
        // backend.
        String orderId = "GPA." + UUID.randomUUID();
        // Purchase parses this JSON itself. purchaseState 0 with acknowledged false is the
        // delivered, not yet acknowledged case that the test name describes.
        Purchase purchase = new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.cyreza.vpn\","
                + "\"productId\":\"6mp\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-1\","
                + "\"quantity\":1,\"acknowledged\":false}", "signature");
        BillingClientLifecycle.Companion.getInstance(page).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                new ArrayList<>(Collections.singletonList(purchase)));

        // The user counts as Plus only after the report and the user refresh have both completed
        // and Prefs has been updated.
        Waits.until(() -> Prefs.getUserInfo().isUserPlusLevel());
        Map<String, Object> order = TestBackend.get().payRecords().stream()
                .filter(r -> orderId.equals(r.get("gOrderId"))).findFirst().get();
        assertEquals("6mp", order.get("productId"));
        // The product id is expected in both productId and productNam, and the purchase token is
        // expected in remark.
        assertEquals("6mp", order.get("productNam"));
        assertEquals("1", order.get("num"));
        assertEquals("1.0.9", order.get("version"));
        assertEquals("android", order.get("platform"));
        assertEquals("token-1", order.get("remark"));
        assertEquals(user.userEmail, Prefs.getUserInfo().userEmail);
        assertFalse(order.get("orderNo").toString().isEmpty());
    }
}
