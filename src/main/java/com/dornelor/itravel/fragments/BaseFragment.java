/*
 * Base fragment that inflates the layout id given by ownContentView into root, then calls init
 * once the activity is created, so subclasses can use root there.
 */
package com.dornelor.itravel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View root;
    protected int index = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so root's own layout parameters from the XML are
        // not applied to a parent.
        root = inflater.inflate(ownContentView(), null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init(savedInstanceState);
    }

    protected abstract void init(Bundle savedInstanceState);

    protected abstract int ownContentView();
}
