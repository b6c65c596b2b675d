/*
 * Closes the promote dialog when its cancel button is clicked, without starting any download.
 */
package com.doodlemobile.gamecenter;

import android.view.View;

/**
 * PromoteDialog's Cancel: closes the dialog.
 */
class CancelClickListener implements View.OnClickListener {
	private PromoteDialog dialog;

	CancelClickListener(PromoteDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
