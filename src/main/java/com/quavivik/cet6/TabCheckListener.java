/*
 * Maps the checked tab to a category from 1000 to 1005. It slides the indicator from its current
 * offset to the tab index times imageWidth, then switches the list. E.g. tabThree sets 1003 and
 * slides to 3 * imageWidth. The category is stored first because NavigationHandler and
 * RefreshListener read it later.
 */
package com.quavivik.cet6;

import android.widget.RadioGroup;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final RecommendActivity activity;

	TabCheckListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (activity.tabTop.getId() == checkedId) {
			activity.category = 1000;
			activity.floatAnimation(activity.slideOffset, 0);
			activity.setOtherList();
		} else if (activity.tabOne.getId() == checkedId) {
			activity.category = 1001;
			activity.floatAnimation(activity.slideOffset, activity.imageWidth);
			activity.setOtherList();
		} else if (activity.tabTwo.getId() == checkedId) {
			activity.category = 1002;
			activity.floatAnimation(activity.slideOffset, activity.imageWidth * 2);
			activity.setOtherList();
		} else if (activity.tabThree.getId() == checkedId) {
			activity.category = 1003;
			activity.floatAnimation(activity.slideOffset, activity.imageWidth * 3);
			activity.setOtherList();
		} else if (activity.tabFour.getId() == checkedId) {
			activity.category = 1004;
			activity.floatAnimation(activity.slideOffset, activity.imageWidth * 4);
			activity.setOtherList();
		} else if (activity.tabFive.getId() == checkedId) {
			activity.category = 1005;
			activity.floatAnimation(activity.slideOffset, activity.imageWidth * 5);
			activity.setOtherList();
		}
	}
}
