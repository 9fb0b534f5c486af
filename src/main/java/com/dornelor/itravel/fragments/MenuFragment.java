/*
 * Supplies the menu layout to the base fragment and does no setup of its own.
 */
package com.dornelor.itravel.fragments;

import android.os.Bundle;

import com.dornelor.itravel.R;

public class MenuFragment extends BaseFragment{
	@Override
	protected int ownContentView() {
		return R.layout.activity_menu;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

	}
}
