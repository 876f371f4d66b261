package com.belvimex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvimex.customview.MyriadProSemiBold;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.UnCaughtException;

import java.io.File;

/**
 * Share: takes a picture of the cook with the device's camera app into a file of the app's own,
 * shows it and hands it to the system's share sheet.
 */
public class Activity_Take_Pictures extends ActionBarActivity {

	static final int REQUEST_TAKE_PICTURE = 1;

	MyriadProSemiBold mTitle;
	RelativeLayout mTopbarLinearlayout;
	ImageView mImgViewPicture;
	Button mBtnTakePicture, mBtnShare;
	File mPictureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_pictures);

		// Mark:- handle global error
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		initUI();
		restoreActionBar();
		// Made again, as when the screen turns: the picture taken before is shown again.
		if (savedInstanceState != null && savedInstanceState.getBoolean("taken")) {
			showPicture();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("taken", mBtnShare.isEnabled());
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.nevigation_bar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void initUI() {
		mTitle = (MyriadProSemiBold) findViewById(R.id.txtViewTopTitleBar);
		mTitle.setText(getResources().getString(R.string.txt_share_picture));
		mTitle.setTextColor(getResources().getColor(android.R.color.white));

		mTopbarLinearlayout = (RelativeLayout) findViewById(R.id.titlebar);
		mTopbarLinearlayout.setBackground(getResources().getDrawable(R.drawable.title_bar_bg));

		// The camera app writes here, so the file lies in the app's own external pictures folder.
		mPictureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cook.jpg");
		mImgViewPicture = (ImageView) findViewById(R.id.imgView_picture);
		mBtnTakePicture = (Button) findViewById(R.id.btn_take_picture);
		mBtnShare = (Button) findViewById(R.id.btn_share);
		mBtnShare.setEnabled(false);

		mBtnTakePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
				if (intent.resolveActivity(getPackageManager()) == null) {
					Toast.makeText(Activity_Take_Pictures.this, R.string.txt_no_camera, Toast.LENGTH_SHORT).show();
					return;
				}
				startActivityForResult(intent, REQUEST_TAKE_PICTURE);
			}
		});

		mBtnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/*");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mPictureFile));
				startActivity(Intent.createChooser(send, getResources().getString(R.string.txt_share_via)));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
			showPicture();
		}
	}

	private void showPicture() {
		// A camera picture is large: it is shown scaled down by a power of two.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mPictureFile.getPath(), options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= 1024) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		mImgViewPicture.setImageBitmap(BitmapFactory.decodeFile(mPictureFile.getPath(), options));
		mBtnShare.setEnabled(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BelvimexApplication.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BelvimexApplication.activityResumed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
