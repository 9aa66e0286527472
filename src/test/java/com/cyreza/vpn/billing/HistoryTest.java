/*
 * Checks the subscription history screen against a signed-in user who has 20 expired and 2 valid
 * subscriptions on the backend. The test waits for the first load, then loads more and refreshes
 * with the refresh layout. shows compares the view model's two lists with the expected sizes, and
 * a list that has not loaded yet counts as no match.
 */
package com.cyreza.vpn.billing;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.vpn.R;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.SubscriptionRecordInfo;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.home.billing.history.BillingSubscribeHistoryActivity;
import com.cyreza.vpn.ui.home.billing.history.BillingSubscribeHistoryViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Subscription history, valid and expired. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * This is 86,400,000 milliseconds.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @After
    public void tearDown() {
        // Storing an empty UserInfo leaves a guest for the next test.
        Prefs.setUserInfo(new UserInfo());
    }

    private static boolean shows(BillingSubscribeHistoryViewModel model, int valid, int expired) {
        List<SubscriptionRecordInfo> v = model.getValidListLd().getValue();
        List<SubscriptionRecordInfo> e = model.getExpiredListLd().getValue();
        return v != null && e != null && v.size() == valid && e.size() == expired;
    }

    @Test
    public void recordsAreSplitByExpiryAndPaged() {
        String email = TestBackend.signIn().userEmail;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 20; i++) {
            // Record i expires i+1 days ago, so all 20 are expired.
            TestBackend.get().addSubscription(email, "1", now - DAY * (i + 1));
        }
        TestBackend.get().addSubscription(email, "6mp", now + DAY);
        TestBackend.get().addSubscription(email, "6mp", now + 2 * DAY);
        BillingSubscribeHistoryActivity page = Robolectric.buildActivity(BillingSubscribeHistoryActivity.class).setup().get();
        BillingSubscribeHistoryViewModel model = page.getViewDataBinding().getViewModel();
        RecyclerView valid = page.findViewById(R.id.subsValidListLV);
        // The first load shows 2 valid and 18 expired, 20 records in all, which leaves 2 expired
        // records for the next page. The adapter count makes sure the valid list has also been
        // drawn.
        Waits.until(() -> shows(model, 2, 18) && valid.getAdapter().getItemCount() == 2);

        SmartRefreshLayout pull = page.findViewById(R.id.refreshLayout);
        pull.autoLoadMore();
        // The layout's load runs on the main looper's clock, so the wait moves that clock 20 ms
        // per turn. State None means the load-more has finished.
        Waits.until(Duration.ofMillis(20), () -> shows(model, 2, 20) && pull.getState() == RefreshState.None);

        pull.autoRefresh();
        // A refresh goes back to the first page, so the expired list drops to 18 again.
        Waits.until(Duration.ofMillis(20), () -> shows(model, 2, 18));
    }
}
