/*
 * Stand-in for the support library's RecyclerView (com.android.support:recyclerview-v7, which no
 * registry serves). melnykov's FloatingActionButton 1.3.0 links against its OnScrollListener; the
 * app attaches no RecyclerView to a fab, so the class only has to exist.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * Lays out no children, unlike the support library's RecyclerView, which positions them
     * through its LayoutManager.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
