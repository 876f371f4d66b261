package com.belvimex.ui;

/**
 * Tutorial opened from Help: a few short steps on using the app, shown under the screen's title bar
 * like the quick start guide.
 */
public class TutorialScreen1 extends Quick_Start_Guide {

	@Override
	protected int contentLayout() {
		return R.layout.activity_tutorial_screen1;
	}
}
