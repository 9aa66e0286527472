/*
 * Robolectric tests for the library's dialogs, countdowns, data-binding adapters and one fixed
 * resource id, all on a plain FragmentActivity. Timed code runs on the main looper, which idle
 * advances by whole seconds of fake time. Each countdown step can therefore be checked without
 * real waiting.
 */
package com.cyreza.jetpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyreza.jetpack.common.adapter.BindingViewPagerAdapter;
import com.cyreza.jetpack.common.utils.ObservableCountDown;
import com.cyreza.jetpack.common.utils.RxCountDown;
import com.cyreza.jetpack.dialogs.DialogUtils;
import com.cyreza.jetpack.dialogs.LoadingDialog;
import com.cyreza.jetpack.mvvm.databinding.BindingUtil;
import com.cyreza.jetpack.mvvm.databinding.ConvertBinding;
import com.cyreza.vpn.databinding.IncludePageHeaderBinding;
import com.qqc.jetpack.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The library's dialogs, countdowns, binding adapters and resource ids. */
@RunWith(RobolectricTestRunner.class)
public class LibraryUiTest {
    private final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

    private static void idle(long seconds) {
        // idleFor runs every task due within that span of the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pinnedIdResolvesToItsString() {
        // A number written into the code must still name this string, and both lookups must give
        // the same text.
        assertEquals("toast_service_invalid", activity.getResources().getResourceEntryName(0x7f1101c4));
        assertEquals(activity.getString(com.cyreza.vpn.R.string.toast_service_invalid), activity.getString(0x7f1101c4));
    }

    @Test
    public void countDownsRunToZeroOrStop() {
        List<Integer> ticks = new ArrayList<>();
        // An array so that the anonymous listener and the lambda can set its flags.
        boolean[] done = new boolean[2];
        RxCountDown countDown = new RxCountDown(2, new RxCountDown.CountDownListener() {
            @Override public void onStart(int totalTime) { }
            @Override public void onDown(int time) { ticks.add(time); }
            @Override public void onComplete() { done[0] = true; }
        });
        countDown.start();
        idle(3);
        // Counting from 2 reports 2, 1 and 0, then completes within three seconds.
        assertEquals(Arrays.asList(2, 1, 0), ticks);
        assertTrue(done[0]);

        ticks.clear();
        countDown.start();
        // idle(0) runs only the tick due at once, which is 2; stop then cancels the rest.
        idle(0);
        countDown.stop();
        idle(3);
        assertEquals(Collections.singletonList(2), ticks);

        List<Integer> observed = new ArrayList<>();
        new ObservableCountDown(1).subscribe(observed::add, e -> { }, () -> done[1] = true);
        idle(2);
        // ObservableCountDown(1) emits 1 and then 0, then completes.
        assertEquals(Arrays.asList(1, 0), observed);
        assertTrue(done[1]);
    }

    @Test
    public void bindingAdaptersApplyTheirValues() {
        ImageView image = new ImageView(activity);
        BindingUtil.bindImageRes(image, 0);
        // Resource 0 hides the view; a real drawable shows it and sets the image.
        assertEquals(View.GONE, image.getVisibility());
        BindingUtil.bindImageRes(image, com.cyreza.vpn.R.drawable.conn_success);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());

        RecyclerView list = new RecyclerView(activity);
        BindingUtil.setVerticalLayoutManager(list);
        assertNotNull(list.getLayoutManager());

        EditText password = new EditText(activity);
        password.setText("secret");
        ConvertBinding.bindInputType(password, false);
        // The masks separate the class and variation bits: false gives plain text and true the
        // password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
        ConvertBinding.bindInputType(password, true);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        TextView bold = new TextView(activity);
        ConvertBinding.textBold(bold, "Plus");
        assertEquals("Plus", bold.getText().toString());
        // Compared with the shared bold default typeface instance.
        assertEquals(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.BOLD), bold.getTypeface());
    }

    @Test
    public void pagerAdapterBindsAPagePerItemOrAnEmptyPage() {
        ViewPager pager = new ViewPager(activity);
        BindingViewPagerAdapter<IncludePageHeaderBinding> adapter = new BindingViewPagerAdapter<IncludePageHeaderBinding>() {
            @Override protected int layoutEmptyRes() { return R.layout.view_simple_empty; }
            @Override protected int getLayout() { return com.cyreza.vpn.R.layout.include_page_header; }
            @Override protected void onBindingView(IncludePageHeaderBinding binding) { }
            @Override protected int getBindingVariableId() { return com.cyreza.vpn.BR.viewModel; }
        };
        adapter.setItems(Collections.emptyList());
        // No items still give one page, the empty layout, which is not a Toolbar.
        assertEquals(1, adapter.getCount());
        FrameLayout container = new FrameLayout(activity);
        assertFalse(adapter.instantiateItem(container, 0) instanceof Toolbar);
        // The pager has no adapter yet, and this call must not throw.
        BindingUtil.viewPagerLiveAdapter(pager, Arrays.<Object>asList(null, null));
        pager.setAdapter(adapter);
        BindingUtil.viewPagerLiveAdapter(pager, Arrays.<Object>asList(null, null));
        // Two items, even null ones, give two pages, each instantiated as a Toolbar from the
        // header layout.
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.instantiateItem(container, 1) instanceof Toolbar);
    }

    @Test
    public void loadingDialogShowsOverTheActivity() {
        new LoadingDialog().show(activity);
        // The looper is idled so any work posted by show runs before the dialog is looked up.
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.loadingDialog));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dialogsAreNotShownOverAFinishingActivity() {
        activity.finish();
        // The activity is finishing, so neither call may put a dialog up; no dialog appears at all
        // in this test.
        DialogUtils.showDialog(activity, new View(activity), DialogUtils.DEFAULT_DIALOG_ID, true);
        DialogUtils.showNoCancelDialog(activity, new View(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
