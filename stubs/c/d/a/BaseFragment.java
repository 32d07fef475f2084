/*
 * Stand-in for the progress-fragment library's base class (R8 name c.d.a.a), which no registry
 * serves. A fragment shows a progress view until setContentShown(true); its layout (returned from
 * onCreateView) holds progress_container and content_container, and setContentView puts the
 * fragment's content into content_container. setContentEmpty swaps the content for the view with
 * id android:id/empty where the layout has one.
 */
package c.d.a;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melvitix.theholybible.R;

public class BaseFragment extends Fragment {
    private View contentView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShown(false);
    }

    public void setContentView(View view) {
        ViewGroup container = getView().findViewById(R.id.content_container);
        if (contentView != null) {
            container.removeView(contentView);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentView = view;
        container.addView(view);
    }

    public void setContentShown(boolean shown) {
        View root = getView();
        if (root == null) {
            return;
        }
        root.findViewById(R.id.progress_container).setVisibility(shown ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.content_container).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setContentEmpty(boolean empty) {
        View root = getView();
        View emptyView = root == null ? null : root.findViewById(android.R.id.empty);
        if (contentView != null) {
            contentView.setVisibility(empty && emptyView != null ? View.GONE : View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
