package com.zy.fmc.activity.wizardpager.model;

import android.content.Context;
import android.os.Bundle;

import com.zy.fmc.framework.UserConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The questions of an objective homework as wizard pages, and the screens that follow their
 * answers. A model that gives no pages of its own (onNewRootPageList null) gets a page for each
 * question the homework screen loaded: wizardType 0 the questions to do, 1 the subjective ones,
 * 2 the marked questions of a finished homework (shown, not answered).
 */
public abstract class AbstractWizardModel implements ModelCallbacks {

	protected Context mContext;
	private final int wizardType;
	private final List<ModelCallbacks> mListeners = new ArrayList<ModelCallbacks>();
	private final PageList mRootPageList;

	public AbstractWizardModel(Context context, int wizardType) {
		mContext = context;
		this.wizardType = wizardType;
		// This is called from the constructor, before subclass fields are set. An override must
		// not rely on them.
		PageList pages = onNewRootPageList();
		mRootPageList = pages != null ? pages : questionPages();
	}

	/** The model's own pages, or null to take the loaded questions. */
	protected abstract PageList onNewRootPageList();

	private PageList questionPages() {
		PageList pages = new PageList();
		UserConfigManager config = UserConfigManager.getInstance();
		// 2 takes the marked results and 1 the subjective questions. Any other value takes the
		// objective list.
		List<Map<String, Object>> questions = wizardType == 2 ? config.getHomeworkQueryResultList()
				: wizardType == 1 ? config.getHomeworkCostomerList() : config.getHomeworkObjectiveList();
		// If no questions were loaded, the wizard has no pages.
		if (questions == null) {
			return pages;
		}
		for (int i = 0; i < questions.size(); i++) {
			Map<String, Object> question = questions.get(i);
			// The title "第n题" is also the page key, so titles must stay distinct for findByKey and
			// save.
			ReadAnswerScorePage page = new ReadAnswerScorePage(this, "第" + (i + 1) + "题");
			page.setPageMapData(question);
			page.setChoices(choicesOf(question));
			if (wizardType == 2) {
				page.setIsReviewPage(Boolean.TRUE);
				// A missing answer turns into "null" and is skipped, so the page stays unanswered.
				String answer = String.valueOf(question.get("student_answer"));
				if (!"null".equals(answer)) {
					page.setValue(answer);
				}
			}
			pages.add(page);
		}
		return pages;
	}

	/** 对/错 for a true-false question, the option letters for a choice, none to fill in. */
	private static List<String> choicesOf(Map<String, Object> question) {
		List<String> choices = new ArrayList<String>();
		String typeName = String.valueOf(question.get("subject_type_name"));
		// 判断 is tested before 选, so a type name holding both counts as true-false.
		if (typeName.contains("判断")) {
			choices.add("对");
			choices.add("错");
		} else if (typeName.contains("选")) {
			int count = 4;
			try {
				// options_count 5 gives A to E, and at most 26 letters are made. A count of zero
				// or below gives no choices.
				count = Integer.parseInt(String.valueOf(question.get("options_count")));
			} catch (NumberFormatException e) {
				// four options when the count is missing
			}
			for (int i = 0; i < count && i < 26; i++) {
				choices.add(String.valueOf((char) ('A' + i)));
			}
		}
		return choices;
	}

	@Override
	public void onPageDataChanged(Page page) {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onPageDataChanged(page);
		}
	}

	@Override
	public void onPageTreeChanged() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onPageTreeChanged();
		}
	}

	public Page findByKey(String key) {
		return mRootPageList.findByKey(key);
	}

	/** The answers of all pages, by page key. */
	public Bundle save() {
		Bundle bundle = new Bundle();
		// Pages are keyed by title, so two pages with the same title would overwrite each other
		// here.
		for (Page page : getCurrentPageSequence()) {
			bundle.putBundle(page.getKey(), page.getData());
		}
		return bundle;
	}

	public void registerListener(ModelCallbacks listener) {
		// Registering the same listener twice still adds it only once.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregisterListener(ModelCallbacks listener) {
		mListeners.remove(listener);
	}

	public List<Page> getCurrentPageSequence() {
		ArrayList<Page> flattened = new ArrayList<Page>();
		mRootPageList.flattenCurrentPageSequence(flattened);
		return flattened;
	}
}
