/*
 * Binds the ImageView with id launch_fake_activity_logo into LaunchFakeActivity's mLogo field, and
 * clears that field again on unbind.
 */
package br.com.jalmerix.cartoleiro.view.launch;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LaunchFakeActivity_ViewBinding implements Unbinder {

    private LaunchFakeActivity target;

    @UiThread
    public LaunchFakeActivity_ViewBinding(LaunchFakeActivity target) {
        // The one-argument constructor looks the view up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LaunchFakeActivity_ViewBinding(LaunchFakeActivity target, View source) {
        this.target = target;

        target.mLogo = Utils.findRequiredViewAsType(source, R.id.launch_fake_activity_logo, "field 'mLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LaunchFakeActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLogo = null;
    }
}
