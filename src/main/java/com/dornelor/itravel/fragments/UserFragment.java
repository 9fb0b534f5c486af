/*
 * Supplies the user info layout to the base fragment and performs no further setup of its own.
 */
package com.dornelor.itravel.fragments;

import android.os.Bundle;

import com.dornelor.itravel.R;

public class UserFragment extends BaseFragment {

	@Override
	protected int ownContentView() {
		return R.layout.activity_user_info;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

	}
}
