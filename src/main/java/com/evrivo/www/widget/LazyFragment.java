package com.evrivo.www.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that loads its data only once it is visible: lazyLoad runs each time the fragment
 * becomes visible in a pager, and subclasses call it themselves once their views exist (a fragment
 * shown outside a pager is visible from the start).
 */
public abstract class LazyFragment extends Fragment {
    /** Whether the fragment is visible to the user. */
    protected boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVisible = getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
