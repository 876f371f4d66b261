package com.belvimex.tabactivities;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a plain message dialog with an OK button that closes it.
 */
public class ShowAlertDialog {

	private static ShowAlertDialog showAlertDialog;

	public static ShowAlertDialog getInstance() {
		if (showAlertDialog == null) {
			showAlertDialog = new ShowAlertDialog();
		}
		return showAlertDialog;
	}

	public void showPopup(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
