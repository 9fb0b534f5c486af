/*
 * Shows a pull-to-refresh list of placeholder text rows, ten per page, where any row opens the
 * travel detail screen. initRefreshLayout runs first, before initView uses refreshLayout and
 * mListView. onRefresh replaces the list with ten rows and onLoadNext appends ten, so one refresh
 * followed by two loads leaves thirty rows; both notify the adapter and then end the refresh
 * state.
 */
package com.dornelor.itravel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dornelor.itravel.R;
import com.dornelor.itravel.activitys.TravelDetailedActivity;
import com.dornelor.itravel.adapters.SimpleAdapter;

import java.util.ArrayList;

public class HomeFragment extends BaseRefreshFragment implements AdapterView.OnItemClickListener{

	private ArrayList<String> datas;
	private SimpleAdapter simpleAdapter;

	@Override
	protected int ownContentView() {
		return R.layout.layout_refresh_list;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		initRefreshLayout(root);
		initView();
	}

	private void initView() {
		this.datas = new ArrayList<>();
		this.simpleAdapter = new SimpleAdapter(datas, getActivity());
		refreshLayout.addFooter(mListView);
		this.mListView.setAdapter(this.simpleAdapter);
		this.mListView.setOnItemClickListener(this);
	}

	@Override
	public void onLoadNext() {
		for (int i=0; i<10; i++) {
			datas.add("test");
		}
		simpleAdapter.notifyDataSetChanged();
		refreshIsDone();
	}

	@Override
	public void onRefresh() {
		datas.clear();
		for (int i=0; i<10; i++) {
			datas.add("test");
		}
		simpleAdapter.notifyDataSetChanged();
		refreshIsDone();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The tapped position is not passed on, so every row opens the same detail screen.
		startActivity(new Intent(getActivity(), TravelDetailedActivity.class));
	}
}
