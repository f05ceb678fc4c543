/*
 * Shows a fixed layout that needs no arguments or data. newInstance attaches an empty Bundle, and
 * onCreateView inflates the view once and hands back the same instance afterwards.
 */
package cn.branonex.baojia.ui.praise2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;

public class CarInfoDefaultFragment extends Fragment {
    private View rootView;

    public static CarInfoDefaultFragment newInstance() {
        CarInfoDefaultFragment fragment = new CarInfoDefaultFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only on the first call and kept for later calls. It is inflated with a
        // null parent, so the root's own layout params are not taken from the container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_carinfo_default, null);
        }

        return rootView;
    }
}
