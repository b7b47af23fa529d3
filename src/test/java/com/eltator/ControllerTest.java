/*
 * Exercises the fragment and dialog-fragment controller bases with a trivial model: provide builds
 * the model, the loading-indicator and toast helpers act at once, views send their layout-finish
 * actions to log/report on LogReportUtils' interval, and the model goes inactive when its screen
 * is removed or dismissed.
 */
package com.eltator;

import android.app.Dialog;
import android.os.Bundle;
import android.view.*;
import android.widget.FrameLayout;

import com.eltator.gamesdk.base.*;
import com.eltator.gamesdk.logreport.LogReportUtils;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class ControllerTest extends SdkTestCase {

    public static class Model extends AbsViewModel<Object> {
        /**
         * Set by each constructor, so it reaches the model the base built through provide.
         */
        static Model last;

        Model() {
            super(new Object());
            last = this;
        }

        boolean active() {
            return isActive();
        }
    }

    public static class Screen extends AbsFragmentController<Model> {
        @Override
        protected Model provide() {
            return new Model();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // One action registered with true, then two actions that the server later receives
            // joined by a comma.
            addViewInflateFinishReport(view, true, "screen_open");
            addViewInflateFinishReport(view, "screen_a", "screen_b");
        }
    }

    public static class DialogScreen extends AbsDialogFragmentViewController<Model> {
        @Override
        protected Model provide() {
            return new Model();
        }
    }

    @Test
    public void screensRunTheirModelLoadingToastAndReports() throws Exception {
        startSdk();
        Screen screen = new Screen();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        Model model = Model.last;
        screen.setLoadingIndicator(true, "wait");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        screen.setLoadingIndicator(false);
        assertFalse(loading.isShowing());
        screen.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // Only screen_open is sent at first.
        waitFor(() -> server.received("log/report").size() == 1);
        assertEquals("screen_open", server.received("log/report").get(0).get("action"));
        // Running the main looper to one second short of the interval sends nothing; the sleep
        // lets any request land.
        ShadowLooper.idleMainLooper(LogReportUtils.INTERVAL_MILLIS - 1000, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
        assertEquals(1, server.received("log/report").size());
        // The last second completes the interval, and the joined pair goes out.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        waitFor(() -> server.received("log/report").size() == 2);
        assertEquals("screen_a,screen_b", server.received("log/report").get(1).get("action"));
        // A new layout pass plus another full interval brings no third report.
        screen.getView().requestLayout();
        ShadowLooper.idleMainLooper(LogReportUtils.INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
        assertEquals(2, server.received("log/report").size());

        activity.getFragmentManager().beginTransaction().remove(screen).commitNow();
        // Removing the fragment deactivates its model.
        assertFalse(model.active());

        DialogScreen dialogScreen = new DialogScreen();
        dialogScreen.show(activity.getFragmentManager(), "dialog");
        // show only schedules its transaction, so pending ones are run before use.
        activity.getFragmentManager().executePendingTransactions();
        dialogScreen.setLoadingIndicator(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialogScreen.dismiss();
        activity.getFragmentManager().executePendingTransactions();
        // Model.last now holds the model the dialog screen built.
        assertFalse(Model.last.active());
    }
}
