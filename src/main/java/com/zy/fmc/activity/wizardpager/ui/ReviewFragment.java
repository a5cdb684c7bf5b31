/*
 * Once the activity is created, asks each page of the model, in sequence, to add its review items.
 * It shows one line per item: the title and the display value, or "未作答" when the value is null.
 * mReviewItems stays parallel to the list rows, so a tapped position maps to that item's page key.
 * The activity must implement Callbacks.
 */
package com.zy.fmc.activity.wizardpager.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zy.fmc.activity.wizardpager.model.AbstractWizardModel;
import com.zy.fmc.activity.wizardpager.model.Page;
import com.zy.fmc.activity.wizardpager.model.ReviewItem;

import java.util.ArrayList;

/**
 * The answers of all questions in a list; tapping one goes back to its question.
 */
public class ReviewFragment extends ListFragment {

	/** What the review needs from its screen. */
	public interface Callbacks {
		AbstractWizardModel onGetModel();

		void onEditScreenAfterReview(String pageKey);
	}

	private Callbacks mCallbacks;
	private final ArrayList<ReviewItem> mReviewItems = new ArrayList<ReviewItem>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cleared first so that rebuilding the list does not duplicate the items.
		mReviewItems.clear();
		ArrayList<String> lines = new ArrayList<String>();
		for (Page page : mCallbacks.onGetModel().getCurrentPageSequence()) {
			page.getReviewItems(mReviewItems);
		}
		for (ReviewItem item : mReviewItems) {
			lines.add(item.getTitle() + "  " + (item.getDisplayValue() == null ? "未作答" : item.getDisplayValue()));
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes mReviewItems directly because the lines were built in the same
		// order.
		mCallbacks.onEditScreenAfterReview(mReviewItems.get(position).getPageKey());
	}
}
