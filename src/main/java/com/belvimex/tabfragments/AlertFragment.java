/*
 * Lets the user choose an alert option and an alert sound for one row of DefaultProbes, whose _id
 * arrives in the arguments under FROM_PATH. The options come from the alertArray resource, the
 * entry matching the "alert" argument is preselected, and the highlighted option is written to the
 * alert column in onStop. Tapping the first option opens a dialog of four sounds, and each tap in
 * it plays a preview through the player held in BelvimexApplication. OK in the dialog saves the
 * sound's name to alert_soundtype. onCreateView reads those same four names back to preselect the
 * sound.
 */
package com.belvimex.tabfragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvimex.adapters.EntryListAdapter;
import com.belvimex.adapters.SoundItemsAdapter;
import com.belvimex.callbacks.SetOrientation;
import com.belvimex.common.Logger;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.util.ArrayList;

public class AlertFragment extends Fragment {

	Activity mActivity;

	View mView;

	TextView mTitle;

	ListView mListViewAlert;

	ArrayList<ProbeEntryVO> mArrayListSettingOptions;

	ImageView home_icon;

	RelativeLayout mTopbarLinearlayout;
	BelviMexDBHelper mBelviMexDBHelper;
	/**
	 * The DefaultProbes _id this screen edits. Every query and update here filters on it.
	 */
	int path;
	SoundItemsAdapter soundItemsAdapter;
	/**
	 * Both are indexes into the VOICE, GONG, COWBELL, BEEP list. The first is the saved sound and
	 * the second is the pending choice while the dialog is open. Both start at 0, which is voice.
	 */
	int selectedSoundPosition = 0, tempselectedSoundPosition = 0;
	Dialog dialog;
	EntryListAdapter entryListAdapter;
	MediaPlayer mp;
	String alert;
	SetOrientation setOrientation;
	MyBroadCast myBroadCast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.activity_alert, container, false);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				mActivity));
		Bundle bundle = getArguments();
		// getArguments must not be null here. If the key is absent, getInt gives 0 and the
		// database calls then target _id 0.
		path = bundle.getInt(BelvimexApplication.FROM_PATH);
		Log.i("PATH FROMDB", "" + path);
		alert = bundle.getString("alert");
		// Order matters: initView creates the database helper, mListViewAlert and
		// soundItemsAdapter, which setclickables, setListAdatper and the query below all use.
		initView();
		setclickables();
		setListAdatper();
		// Preselect the sound type stored for this probe
		Cursor cursor = mBelviMexDBHelper.getWritableDatabase().query(
				"DefaultProbes", null, "_id=?",
				new String[] { String.valueOf(path) }, null, null, null, null);
		// If no row has this _id, or the stored type matches none of the four names,
		// selectedSoundPosition keeps its previous value. Matching ignores case.
		if (cursor.moveToFirst()) {
			if (cursor.getString(
					cursor.getColumnIndex("alert_soundtype"))
					.equalsIgnoreCase("voice")) {
				selectedSoundPosition = 0;
			}

			else if (cursor.getString(
					cursor.getColumnIndex("alert_soundtype"))
					.equalsIgnoreCase("gong")) {
				selectedSoundPosition = 1;
			} else if (cursor.getString(
					cursor.getColumnIndex("alert_soundtype"))
					.equalsIgnoreCase("cowbell")) {
				selectedSoundPosition = 2;
			} else if (cursor.getString(
					cursor.getColumnIndex("alert_soundtype"))
					.equalsIgnoreCase("beep")) {
				selectedSoundPosition = 3;
			}

		}
		cursor.close();

		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		setOrientation = (SetOrientation) activity;

	}

	@Override
	public void onStop() {
		// Runs each time the fragment stops, including when the app goes to the background, so the
		// highlighted option is written every time.
		updateAlertIntoDB();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mActivity.unregisterReceiver(myBroadCast);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void updateAlertIntoDB() {
		ContentValues cv = new ContentValues();
		// Stores the option's text rather than its index. setListAdatper matches an "alert"
		// argument against that same text, ignoring case.
		cv.put("alert",
				mArrayListSettingOptions.get(entryListAdapter.mSelectedPos)
						.getEntree_name());
		mBelviMexDBHelper.getWritableDatabase().update(
				"DefaultProbes", cv, "_id=?",
				new String[] { String.valueOf(path) });

	}

	private void setListAdatper() {
		// The adapter holds this same list, so the entries added below show when the adapter is
		// set on the ListView.
		mArrayListSettingOptions = new ArrayList<ProbeEntryVO>();
		entryListAdapter = new EntryListAdapter(mActivity,
				mArrayListSettingOptions);

		String[] tempArray = getResources().getStringArray(R.array.alertArray);

		for (int i = 0; i < tempArray.length; i++) {
			ProbeEntryVO probeEntryVO = new ProbeEntryVO();

			// If several entries match, the last one wins. If none match, mSelectedPos keeps
			// whatever the adapter started with.
			if (tempArray[i].equalsIgnoreCase(getArguments().getString("alert")))
				entryListAdapter.mSelectedPos = i;

			probeEntryVO.setEntree_name(tempArray[i]);
			mArrayListSettingOptions.add(probeEntryVO);
		}

		mListViewAlert.setAdapter(entryListAdapter);

	}

	private void initView() {

		mBelviMexDBHelper = new BelviMexDBHelper(mActivity);
		mTopbarLinearlayout = (RelativeLayout) mView
				.findViewById(R.id.layout_heading);
		mTopbarLinearlayout.setBackground(mActivity.getResources()
				.getDrawable(R.drawable.title_bar_bg));
		home_icon = (ImageView) mView.findViewById(R.id.home_icon);
		mTitle = (TextView) mView.findViewById(R.id.txtViewTopTitleBar);
		mTitle.setText(mActivity.getResources().getString(R.string.txt_Alert));
		mTitle.setBackgroundColor(Color.parseColor("#00000000"));
		mTitle.setTextColor(mActivity.getResources().getColor(
				android.R.color.white));
		// Stops a preview left playing. Any exception from the shared player, such as
		// IllegalStateException from a released one, is printed and ignored.
		try {
			if (BelvimexApplication.probeAlertFragMp != null
					&& BelvimexApplication.probeAlertFragMp.isPlaying()) {
				BelvimexApplication.probeAlertFragMp.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<String> strings = new ArrayList<String>();

		// This order fixes dialog positions 0 to 3, which the preview switch and the names saved
		// on OK both rely on.
		strings.add("VOICE");
		strings.add("GONG");
		strings.add("COWBELL");
		strings.add("BEEP");
		// The volume keys then control the music stream, which MediaPlayer.create plays on by
		// default.
		mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mListViewAlert = (ListView) mView.findViewById(R.id.listViewAlert);

		soundItemsAdapter = new SoundItemsAdapter(mActivity, strings);

		// onDestroyView unregisters it, so each created view holds one.
		myBroadCast = new MyBroadCast();
		mActivity.registerReceiver(myBroadCast, new IntentFilter("Alert"));
	}

	public void showHome() {
		BelvimexApplication.currentProbe = "";
		setOrientation.isGraphSCreen();
		// Clear the whole back stack to return to the home screen
		mView.getHandler().post(new Runnable() {
			public void run() {
				FragmentManager fm = getFragmentManager();
				// popBackStackImmediate runs at once, so the loop ends when the count reaches
				// zero.
				while (fm.getBackStackEntryCount() > 0) {
					fm.popBackStackImmediate();
				}
			}
		});

	}

	private void setclickables() {

		mListViewAlert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first option opens the sound dialog, but it is still highlighted like
				// any other row.
				if (position == 0) {
					showSoundPopup();
				}
				// This selection lives only in the adapter until onStop writes it.
				entryListAdapter.mSelectedPos = position;
				entryListAdapter.notifyDataSetChanged();

			}

		});

		home_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHome();

			}
		});
	}

	protected void showSoundPopup() {
		// A new Dialog is made on each opening, while the adapter and both position fields carry
		// over between openings.
		dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.alertdialog);
		ListView soundListView = (ListView) dialog.findViewById(R.id.lstView_sound);
		ImageView mCancel = (ImageView) dialog
				.findViewById(R.id.img_cancelbtn);
		ImageView mOk = (ImageView) dialog.findViewById(R.id.img_okbtn);

		soundListView.setAdapter(soundItemsAdapter);
		// Highlights the saved sound, which is also the pending choice until a row in this dialog
		// is tapped, so a sound tapped in a cancelled dialog is not taken by OK.
		soundItemsAdapter.selectedPosition = selectedSoundPosition;
		tempselectedSoundPosition = selectedSoundPosition;

		// Play a preview of the chosen sound
		soundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tempselectedSoundPosition = position;
				soundItemsAdapter.selectedPosition = position;

				// The previous preview is released before a new player is made, so only the latest
				// one plays. A failure is logged and the new preview still starts.
				if (BelvimexApplication.probeAlertFragMp != null) {
					try {
						BelvimexApplication.probeAlertFragMp.release();
					} catch (Exception e) {
						Log.w("Exception", e);
					}
				}
				switch (position) {
				case 0:
					// "probe1", in any case, plays probe1done. Any other value, including the
					// empty string set by showHome, plays probe2done.
					if (BelvimexApplication.currentProbe
							.equalsIgnoreCase("probe1")) {
						BelvimexApplication.probeAlertFragMp = MediaPlayer
								.create(mActivity, R.raw.probe1done);
					} else {
						BelvimexApplication.probeAlertFragMp = MediaPlayer
								.create(mActivity, R.raw.probe2done);

					}

					BelvimexApplication.probeAlertFragMp.setLooping(false);
					BelvimexApplication.probeAlertFragMp.start();
					break;
				case 1:
					BelvimexApplication.probeAlertFragMp = MediaPlayer
							.create(mActivity, R.raw.gong);
					BelvimexApplication.probeAlertFragMp.setLooping(false);
					BelvimexApplication.probeAlertFragMp.start();
					break;
				case 2:
					BelvimexApplication.probeAlertFragMp = MediaPlayer
							.create(mActivity, R.raw.cowbell);
					BelvimexApplication.probeAlertFragMp.setLooping(false);
					BelvimexApplication.probeAlertFragMp.start();
					break;
				case 3:
					BelvimexApplication.probeAlertFragMp = MediaPlayer
							.create(mActivity, R.raw.beep);
					BelvimexApplication.probeAlertFragMp.setLooping(false);
					BelvimexApplication.probeAlertFragMp.start();
					break;

				default:

					break;
				}

				soundItemsAdapter.notifyDataSetChanged();
			}
		});

		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel leaves selectedSoundPosition unchanged, so the next opening highlights
				// the saved sound again.
				dialog.dismiss();
				if (BelvimexApplication.probeAlertFragMp != null) {
					try {
						BelvimexApplication.probeAlertFragMp.stop();
						// The field still refers to the released player afterwards. The next
						// preview tap releases it again inside a try.
						BelvimexApplication.probeAlertFragMp.release();
					} catch (Exception e) {
						Log.w("Exception", e);
					}
				}

			}
		});
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The pending choice is committed before the dialog closes. It is persisted only
				// by the switch below.
				selectedSoundPosition = tempselectedSoundPosition;
				dialog.dismiss();
				if (BelvimexApplication.probeAlertFragMp != null) {
					try {
						BelvimexApplication.probeAlertFragMp.stop();
						BelvimexApplication.probeAlertFragMp.release();
					} catch (Exception e) {
						Log.w("Exception", e);
					}
				}

				// These are the names onCreateView reads back to preselect the sound. The choice
				// is saved whether or not the shared preview player could still be stopped.
				switch (selectedSoundPosition) {
				case 0:
					updateInDb("voice");
					break;
				case 1:
					updateInDb("gong");
					break;
				case 2:
					updateInDb("cowbell");
					break;
				case 3:
					updateInDb("beep");
					break;
				default:
					break;
				}

			}
		});

		dialog.show();
	}

	/**
	 * update returns the number of rows changed, which is 0 if no row has this _id. Here that
	 * count is only logged.
	 */
	void updateInDb(String alertName) {
		ContentValues cv = new ContentValues();
		cv.put("alert_soundtype", alertName);

		int cnt = mBelviMexDBHelper.getWritableDatabase().update(
				"DefaultProbes", cv, "_id=?",
				new String[] { String.valueOf(path) });
		Logger.v("alert--cnt " + cnt);

	}
}
