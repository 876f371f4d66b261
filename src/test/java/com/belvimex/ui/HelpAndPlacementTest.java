/*
 * Checks Help's buttons and the Probe Placement list. Each test builds a screen and clicks, then
 * builds the started activity from its intent through follow(). Texts are compared with string
 * resources, and pictures with the drawable resource each ImageView was created from. One test
 * counts the receivers that Help registers for the Alert action.
 */
package com.belvimex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help opens the guide and the tutorial; Probe Placement opens a meat's placement details. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndPlacementTest {

	/** Starts the screen that the activity just asked for, as Android would, and checks it is the expected one. */
	private static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Taking the next started intent also removes it from the queue, so each call sees only
		// the latest start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/**
	 * Passes only when the view is visible and shows the exact text of the string resource.
	 */
	private static void assertShows(Activity a, int viewId, int stringId) {
		TextView text = (TextView) a.findViewById(viewId);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(a.getString(stringId), text.getText().toString());
	}

	/**
	 * Returns the resource id that the ImageView's drawable was loaded from, so a picture is
	 * checked by id.
	 */
	private static int picture(Activity a, int viewId) {
		return shadowOf(((ImageView) a.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void helpOpensQuickStartGuide() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		help.findViewById(R.id.imgView_quick_start_guide).performClick();
		assertShows(follow(help, Quick_Start_Guide.class), R.id.txtView_guide_steps, R.string.txt_quick_start_steps);
	}

	@Test
	public void helpHandlesAnAlertOnce() {
		Robolectric.buildActivity(Help.class).setup();
		// Exactly one receiver matches the Alert action, so an alert is handled once, not twice.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("Alert")).size());
	}

	@Test
	public void helpOpensTutorial() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		help.findViewById(R.id.imgView_tutorial).performClick();
		assertShows(follow(help, TutorialScreen1.class), R.id.txtView_tutorial_steps, R.string.txt_tutorial_steps);
	}

	private static ProbePlacementDetails openPlacement(int position) {
		ProbePlacement list = Robolectric.buildActivity(ProbePlacement.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listViewProbePlacement);
		// Passes a real row view built by the adapter, in case the click handler reads from the
		// clicked view.
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
		return follow(list, ProbePlacementDetails.class);
	}

	@Test
	public void chickenShowsItsTextAndPictureWithTheSecondSection() {
		// Row 2 is chicken: its first picture is pork_turkey, and a second section with its own
		// text and picture is shown.
		ProbePlacementDetails details = openPlacement(2);
		assertEquals("CHICKEN", ((TextView) details.findViewById(R.id.txtViewTopTitleBar)).getText().toString());
		assertShows(details, R.id.text_des, R.string.txt_chicken);
		assertEquals(R.drawable.pork_turkey, picture(details, R.id.des_image));
		assertEquals(View.VISIBLE, details.findViewById(R.id.probeplacement_img_layout2).getVisibility());
		assertShows(details, R.id.text_des2, R.string.txt_chicken2);
		assertEquals(R.drawable.chiken, picture(details, R.id.des_image2));
	}

	@Test
	public void beefShowsItsTextAndPictureWithoutTheSecondSection() {
		// Row 0 is beef, which has no second section.
		ProbePlacementDetails details = openPlacement(0);
		assertShows(details, R.id.text_des, R.string.txt_beef);
		assertEquals(R.drawable.beef, picture(details, R.id.des_image));
		assertEquals(View.GONE, details.findViewById(R.id.probeplacement_img_layout2).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.probeplacement_desc_layout2).getVisibility());
	}
}
