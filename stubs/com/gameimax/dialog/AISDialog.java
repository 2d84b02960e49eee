// Stand-in for the publisher's "more games" dialog, whose list comes from the publisher's
// server and is not rebuilt here: a plain dialog titled "More Games" with a Close button.
package com.gameimax.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class AISDialog {
	public static void showMoreDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("More Games")
				.setNegativeButton("Close", null).show();
	}
}
