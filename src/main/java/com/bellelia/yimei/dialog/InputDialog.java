/*
 * Inflates the dialog_input layout as the dialog's content, focuses its EditText and asks the
 * input method to show the keyboard, then stretches the window to full width and docks it at the
 * bottom of the screen. All of this setup runs in init from the constructor, so the content and
 * window settings are in place before the dialog is shown.
 */
package com.bellelia.yimei.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bellelia.yimei.R;

/**
 * Bottom-docked, full-width dialog that opens the soft keyboard on its input field as soon as it
 * is shown.
 */
public class InputDialog extends Dialog {

    /**
     * Public so callers can look up other views in the inflated layout.
     */
    public View mRootView;
    public Context mContext;

    public InputDialog(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = inflater.inflate(R.layout.dialog_input, null);
        this.setContentView(mRootView);
        //显示键盘
        EditText et_input = (EditText) mRootView.findViewById(R.id.et);
        // Called before the window is shown, so setSoftInputMode below is what keeps the keyboard
        // up once the window gains focus.
        showSoftInputFromWindow(et_input);
        Window dialogWindow = this.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The attributes must be written back for the width change to take effect.
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }


    /**
     * Both focusable flags are set so that requestFocus also succeeds in touch mode; flag 0 passes
     * no extra show hint.
     */
    private void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

}
