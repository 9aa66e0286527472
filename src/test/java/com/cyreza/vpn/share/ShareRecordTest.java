package com.cyreza.vpn.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.ShareRecord;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.remote.user.UserApiServiceImpl;
import com.cyreza.vpn.ui.home.share.record.ShareRecordActivity;
import com.cyreza.vpn.ui.home.share.record.ShareRecordViewModel;

import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Share records with refresh and paging (job 13). */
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
        UserInfo inviter = Idle.signIn();
        Prefs.setInvitedCode(inviter.inviteCode);
        for (int i = 0; i < 21; i++) {
            Idle.get(new UserApiServiceImpl().register(UUID.randomUUID() + "@example.com", "secret1", "secret1"));
        }
        ShareRecordActivity page = Robolectric.buildActivity(ShareRecordActivity.class).setup().get();
        ShareRecordViewModel model = page.getViewDataBinding().getViewModel();
        Waits.until(() -> shown(page) == 20);
        List<ShareRecord> records = model.getListDataLd().getValue();
        assertNotNull(records.get(0).getCreateTime().get());

        page.onUserLoadMore();
        Waits.until(() -> shown(page) == 21);
        page.onUserLoadMore();
        Waits.until(() -> !model.isLoading());
        assertEquals(21, shown(page));

        page.onUserRefresh();
        Waits.until(() -> shown(page) == 20);
    }
}
