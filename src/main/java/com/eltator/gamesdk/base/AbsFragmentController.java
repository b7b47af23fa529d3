/*
 * Base fragment that binds a view model of type T, manages one loading dialog and can report when
 * a view finishes laying out. onCreate takes the view model from provide(). onDestroy cancels the
 * loading dialog, sets the destroyed flag and calls the view model's onDestroyed before the
 * superclass teardown. addViewInflateFinishReport registers a global layout listener on a view.
 * Once the fragment is visible, the listener sends each given action to LogReportUtils and then
 * unregisters itself.
 */
package com.eltator.gamesdk.base;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;

public abstract class AbsFragmentController<T extends AbsViewModel> extends Fragment {

    public static final String ARGUMENTS_JUMP = "jump";

    private Dialog loadingDialog;
    protected T viewModel;
    private boolean isDestroyed;

    /**
     * This only cancels while the fragment has its activity, finishing or not. Otherwise the dialog
     * reference is kept for a later call.
     */
    private void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Skipped silently when the fragment is detached or its activity is finishing; a dialog that
     * is still showing is reused rather than replaced.
     */
    private void showDialogForLoading(String msg, boolean cancelable) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) { return; }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = TwLoadingDialog.showDialogForLoading(getActivity(), msg, cancelable);
        }
    }

    /**
     * With isReportNow true each action goes through onReport at once; false selects
     * onIntervalReport, the same as the overload below.
     */
    protected void addViewInflateFinishReport(View view, boolean isReportNow, String ...action) {
        view.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewGlobalLayoutListener(view, isReportNow, action));
    }

    /**
     * The listener built here leaves mReportNow false, so every action is sent with
     * onIntervalReport.
     */
    protected void addViewInflateFinishReport(View view, String ...action) {
        view.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewGlobalLayoutListener(view, action));
    }

    public boolean isDestroyed() { return isDestroyed; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = provide();
    }

    @Override
    public void onDestroy() {
        cancelLoadingDialog();
        isDestroyed = true;
        if (viewModel != null) { viewModel.onDestroyed(); }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract T provide();

    public void setLoadingIndicator(boolean active) {
        if (active) {
            showDialogForLoading("", true);
        } else {
            cancelLoadingDialog();
        }
    }

    public void setLoadingIndicator(boolean active, String message) {
        if (active) {
            showDialogForLoading(message, true);
        } else {
            cancelLoadingDialog();
        }
    }

    public void showToast(String msg) {
        ToastUtils.toastShow(getActivity(), msg);
    }

    /**
     * Removes itself after its first report, so each registration reports its actions at most
     * once.
     */
    private class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        View mView;
        String[] mAction;

        boolean mIsReport;
        boolean mReportNow;

        ViewGlobalLayoutListener(View view, boolean reportNow, String ...action) {
            this.mView =view;
            this.mAction = action;
            this.mReportNow = reportNow;
        }

        ViewGlobalLayoutListener(View view, String ...action) {
            this.mView =view;
            this.mAction = action;
        }

        @Override
        public void onGlobalLayout() {
            // Layout passes while the fragment is not visible are ignored and the listener stays
            // registered, so the report waits for the first pass after the fragment shows. For
            // example, a view laid out while hidden reports on its next layout once visible.
            if (!isVisible()) { return; }
            // Actions are sent in the order given; an empty array sends nothing but still
            // unregisters the listener.
            for (String action: mAction) {
                if (mReportNow) {
                    LogReportUtils.getDefault().onReport(action, null);
                } else {
                    LogReportUtils.getDefault().onIntervalReport(action);
                }
            }
            // Unregistering here makes later layout passes of this view skip reporting.
            if (mView != null) {
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            mIsReport = true;
        }

    }

}
