/*
 * Binds TwitterFragment's swipe refresh layout and recycler view from its inflated layout, failing
 * with the quoted field description if either is absent or of another type; unbind clears both
 * fields.
 */
package br.com.jalmerix.cartoleiro.view.twitter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TwitterFragment_ViewBinding implements Unbinder { // NOPMD class members are needed

    private TwitterFragment target;

    @UiThread
    public TwitterFragment_ViewBinding(TwitterFragment target, View source) {
        this.target = target;

        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.twitter_fragment_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.twitter_fragment_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TwitterFragment localTarget = this.target;
        // A second unbind throws because the first one already set target to null.
        if (localTarget == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        localTarget.mSwipeRefresh = null;
        localTarget.mRecyclerView = null;
    }
}
