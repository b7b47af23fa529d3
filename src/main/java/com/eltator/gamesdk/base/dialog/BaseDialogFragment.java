package com.eltator.gamesdk.base.dialog;

import android.app.DialogFragment;

/**
 * SDK 弹窗界面的基类
 */
public class BaseDialogFragment extends DialogFragment {
}
