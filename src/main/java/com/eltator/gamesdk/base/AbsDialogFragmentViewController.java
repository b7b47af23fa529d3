/*
 * Base dialog fragment that binds a view model of type T and manages a single loading dialog for
 * it. onCreate takes the view model from the subclass's provide(). onDestroy cancels any loading
 * dialog, sets the destroyed flag and calls the view model's onDestroyed before the superclass
 * teardown. Both setLoadingIndicator overloads send true to showing and false to cancelling.
 */
package com.eltator.gamesdk.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.statistics.util.ToastUtils;

public abstract class AbsDialogFragmentViewController<T extends AbsViewModel>
        extends BaseDialogFragment {

    /**
     * Holds the loading dialog currently shown, or null; showDialogForLoading reuses it while it
     * is showing, so repeated activations create no second dialog.
     */
    private Dialog loadingDialog;
    protected T viewModel;
    private boolean isDestroyed;

    /**
     * This only cancels while the fragment has its activity, finishing or not. Otherwise the dialog
     * reference is kept.
     */
    private void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    private void showDialogForLoading(String msg, boolean cancelable) {
        // Showing needs a live host: a detached fragment or a finishing activity skips the request
        // silently.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) { return; }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = TwLoadingDialog.showDialogForLoading(getActivity(), msg, cancelable);
        }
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
        // Set after the dialog is cancelled, so isDestroyed returns true from this point on,
        // including during the view model callback below.
        isDestroyed = true;
        if (viewModel != null) { viewModel.onDestroyed(); }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract T provide();

    public void setLoadingIndicator(boolean active) {
        if (active) {
            // The one-argument form passes an empty message and always allows cancelling.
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

}
