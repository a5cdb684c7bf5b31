/*
 * Wizard model that forwards the context and wizard type to the base model and reports a null root
 * page list.
 */
package com.zy.fmc.activity.wizardpager;

import android.content.Context;

import com.zy.fmc.activity.wizardpager.model.AbstractWizardModel;
import com.zy.fmc.activity.wizardpager.model.PageList;

public class SandwichWizardModel extends AbstractWizardModel {
	public SandwichWizardModel(Context context,int wizardType) {
		super(context,wizardType);
	}

	@Override
	protected PageList onNewRootPageList() {
		return null;
	}
}
