/*
 * Checks that SampleActivity binds the same SampleViewModel instance a ViewModelProvider on the
 * activity returns. It also checks that setting the view model's error-page flag puts the shared
 * error page's retry button into the view tree once the main looper is drained.
 */
package com.cyreza.vpn.share;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.cyreza.vpn.sample.SampleActivity;
import com.cyreza.vpn.sample.SampleViewModel;
import com.cyreza.vpn.databinding.ActivitySampleBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sample screen. */
@RunWith(RobolectricTestRunner.class)
public class SampleTest {
    @Test
    public void opensWithItsViewModelBound() {
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class).setup().get();
        ActivitySampleBinding binding = sample.getViewDataBinding();
        assertNotNull(binding.getViewModel());
        // A provider on the same activity returns its cached instance, so sameness shows the
        // binding uses that instance.
        assertSame(new ViewModelProvider(sample).get(SampleViewModel.class), binding.getViewModel());
    }

    @Test
    public void theViewModelsErrorPageFlagShowsTheErrorPage() {
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class).setup().get();
        new ViewModelProvider(sample).get(SampleViewModel.class).setShowErrorPage(true);
        // The flag takes effect on the main looper, so the looper is drained before looking up
        // retryBtn.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(sample.findViewById(com.qqc.jetpack.R.id.retryBtn));
    }
}
