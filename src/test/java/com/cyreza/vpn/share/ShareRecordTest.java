/*
 * Registers 21 accounts under one inviter's code, then opens ShareRecordActivity and checks its
 * paging. The first page shows 20 records, one load-more adds the last one, a further load-more
 * adds nothing, and refresh returns to the first page. shown() counts the adapter's items, which
 * is what every wait compares.
 */
package com.cyreza.vpn.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.ShareRecord;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.remote.user.UserApiServiceImpl;
import com.cyreza.vpn.ui.home.share.record.ShareRecordActivity;
import com.cyreza.vpn.ui.home.share.record.ShareRecordViewModel;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Share records with refresh and paging. */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordTest {
    @After
    public void tearDown() {
        Prefs.setInvitedCode("0");
        Prefs.setUserInfo(new UserInfo());
    }

    private static int shown(ShareRecordActivity page) {
        return page.getViewDataBinding().shareRecordListLV.getAdapter().getItemCount();
    }

    @Test
    public void pagesLoadUpToTheTotalAndRefreshStartsOver() {
        UserInfo inviter = TestBackend.signIn();
        // Register reads the stored invite code, so each account below is recorded under this
        // inviter.
        Prefs.setInvitedCode(inviter.inviteCode);
        // 21 is one more than a page of 20, so the second page holds exactly one record.
        for (int i = 0; i < 21; i++) {
            Waits.get(new UserApiServiceImpl().register(UUID.randomUUID() + "@example.com", "secret1", "secret1"));
        }
        ShareRecordActivity page = Robolectric.buildActivity(ShareRecordActivity.class).setup().get();
        ShareRecordViewModel model = page.getViewDataBinding().getViewModel();
        Waits.until(() -> shown(page) == 20);
        List<ShareRecord> records = model.getListDataLd().getValue();
        // Records arrive with a create time already filled in.
        assertNotNull(records.get(0).getCreateTime().get());

        page.getRefreshLayout().autoLoadMore();
        // Polled every 20 ms until the 21st row is in and the layout has settled back to None.
        Waits.until(Duration.ofMillis(20), () -> shown(page) == 21 && page.getRefreshLayout().getState() == RefreshState.None);
        page.getRefreshLayout().autoLoadMore();
        // A load past the total must end with loading off and nothing added.
        Waits.until(Duration.ofMillis(20), () -> !model.isLoading() && page.getRefreshLayout().getState() == RefreshState.None);
        assertEquals(21, shown(page));

        page.getRefreshLayout().autoRefresh();
        // Refresh starts over from page one, so the count drops back to 20.
        Waits.until(Duration.ofMillis(20), () -> shown(page) == 20);
    }
}
