/*
 * Wraps SweetAlertDialog and Toolbar calls for one activity, which it holds for the helper's
 * lifetime. Progress dialogs go through the progressDialog field: ShowProgressDialog closes any
 * earlier one before opening the next, and DismissProgressDialog clears the field so repeated
 * calls do nothing. Success and error dialogs are not tracked by the helper.
 */
package ltd.paystack.paystackdata.utils;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Toolbar and dialog helpers shared by the screens. One progress dialog at a time.
 */
public class UniversalUtils {

    private Activity activity;
    private SweetAlertDialog progressDialog;

    public UniversalUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stretches the toolbar's title view over the free width and centres its text.
     */
    public void centerToolbarTitle(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The title view is found by comparing each TextView child's text with getTitle()
            // through equals, so every child with equal text is stretched and centred.
            if (child instanceof TextView && ((TextView) child).getText().equals(toolbar.getTitle())) {
                child.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((TextView) child).setGravity(Gravity.CENTER);
            }
        }
    }

    public void ShowProgressDialog(String message) {
        DismissProgressDialog();
        progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE).setTitleText(message);
        // Not cancelable: back does not close it, so only DismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void DismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next ShowProgressDialog always
        // starts from an empty field.
        progressDialog = null;
    }

    public void ShowSuccessDialog(String title, String text) {
        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE).setTitleText(title).setContentText(text).show();
    }

    public void ShowErrorDialog(String title, String text) {
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText(title).setContentText(text).show();
    }
}
