/*
 * Connects a field row's five divider views to a HomeFieldViewHolder.LineUI. The constructor looks
 * each one up in the row's source view and stores it in the target's package-private fields.
 * unbind nulls those fields and drops the target, so each binding can be unbound only once.
 */
package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeFieldViewHolder$LineUI_ViewBinding implements Unbinder {
    private HomeFieldViewHolder.LineUI target;

    @UiThread
    public HomeFieldViewHolder$LineUI_ViewBinding(HomeFieldViewHolder.LineUI target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing from source, and the quoted text names the
        // field in that error.
        target.mDividerOne = Utils.findRequiredView(source, R.id.field_line_divider_one, "field 'mDividerOne'");
        target.mDividerTwo = Utils.findRequiredView(source, R.id.field_line_divider_two, "field 'mDividerTwo'");
        target.mDividerThree = Utils.findRequiredView(source, R.id.field_line_divider_three, "field 'mDividerThree'");
        target.mDividerFour = Utils.findRequiredView(source, R.id.field_line_divider_four, "field 'mDividerFour'");
        target.mDividerFive = Utils.findRequiredView(source, R.id.field_line_divider_five, "field 'mDividerFive'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFieldViewHolder.LineUI target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDividerOne = null;
        target.mDividerTwo = null;
        target.mDividerThree = null;
        target.mDividerFour = null;
        target.mDividerFive = null;
    }
}
