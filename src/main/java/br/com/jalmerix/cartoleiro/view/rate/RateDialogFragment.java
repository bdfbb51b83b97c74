/*
 * Shows a modal prompt asking the user to rate, with a positive and a negative button, and reports
 * the choice to a listener set through setListener. onCreateDialog builds the dialog from string
 * resources. Outside touches, cancel and the back key cannot close it, so only a button does. Each
 * button notifies the listener once, drops it and dismisses the dialog.
 */
package br.com.jalmerix.cartoleiro.view.rate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import br.com.jalmerix.cartoleiro.R;

public class RateDialogFragment extends DialogFragment {

    /**
     * Receiver of the button result. It may be null, in which case the buttons only dismiss. It is
     * not saved, so a recreated fragment has no listener until setListener is called again.
     */
    private RateDialogFragmentListener mListener;

    /**
     * Public no-argument constructor, which the fragment framework needs when it recreates the
     * fragment.
     */
    public RateDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createAlertDialog();
    }

    /**
     * Returns null when the fragment has no activity, because the builder needs the activity as
     * its context.
     */
    private AlertDialog createAlertDialog() {
        AlertDialog alertDialog = null;
        final FragmentActivity activity = getActivity();

        if (activity != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(getString(R.string.rate_dialog_fragment_title));
            alertDialogBuilder.setMessage(getString(R.string.rate_dialog_fragment_message));
            alertDialogBuilder.setPositiveButton(getString(R.string.rate_dialog_positive_button_text), new PositiveButtonClickListener());
            alertDialogBuilder.setNegativeButton(getString(R.string.rate_dialog_fragment_negative_button_text), new NegativeButtonClickListener());
            alertDialogBuilder.setCancelable(false);

            alertDialog = alertDialogBuilder.create();
            // With setCancelable(false) and the outside-touch flag, this key listener leaves the
            // two buttons as the only way to close the dialog.
            alertDialog.setOnKeyListener(new BackButtonClickListener());
            alertDialog.setCanceledOnTouchOutside(false);
        }

        return alertDialog;
    }

    public void setListener(RateDialogFragmentListener listener) {
        mListener = listener;
    }

    public interface RateDialogFragmentListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private static class BackButtonClickListener implements DialogInterface.OnKeyListener {

        // Swallows the back key so the dialog can only be closed through its buttons.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A back key down returns false and a back key up returns true, so only the
                // release is reported as handled.
                return event.getAction() == KeyEvent.ACTION_UP;
            }

            return false;
        }

    }

    private class PositiveButtonClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The listener is notified only if one was set. It is then cleared, so it is called at
            // most once and the fragment drops its reference.
            if (mListener != null) {
                mListener.onPositiveClick();
            }

            mListener = null;
            dialog.dismiss();
        }
    }

    private class NegativeButtonClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Mirrors the positive button but calls onNegativeClick, then also clears the listener
            // and dismisses.
            if (mListener != null) {
                mListener.onNegativeClick();
            }

            mListener = null;
            dialog.dismiss();
        }
    }

}
