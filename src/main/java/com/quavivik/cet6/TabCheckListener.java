package com.quavivik.cet6;

import android.widget.RadioGroup;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final RecommendActivity activity;

	TabCheckListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (activity.tab0.getId() == checkedId) {
			activity.currentTab = 1000;
			activity.floatAnimation(activity.indicator, 0);
			activity.setOtherList();
		} else if (activity.tab1.getId() == checkedId) {
			activity.currentTab = 1001;
			activity.floatAnimation(activity.indicator, activity.tabWidth);
			activity.setOtherList();
		} else if (activity.tab2.getId() == checkedId) {
			activity.currentTab = 1002;
			activity.floatAnimation(activity.indicator, activity.tabWidth * 2);
			activity.setOtherList();
		} else if (activity.tab3.getId() == checkedId) {
			activity.currentTab = 1003;
			activity.floatAnimation(activity.indicator, activity.tabWidth * 3);
			activity.setOtherList();
		} else if (activity.tab4.getId() == checkedId) {
			activity.currentTab = 1004;
			activity.floatAnimation(activity.indicator, activity.tabWidth * 4);
			activity.setOtherList();
		} else if (activity.tab5.getId() == checkedId) {
			activity.currentTab = 1005;
			activity.floatAnimation(activity.indicator, activity.tabWidth * 5);
			activity.setOtherList();
		}
	}
}
