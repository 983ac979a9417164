/*
 * Copies the stored link into the system clipboard when its alert button is pressed, then shows a
 * short toast confirming the copy; the activity and context come from the ProUpgradeClickListener
 * that created it.
 */
package com.renvetor.isopix;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

class ClipboardCopyListener implements DialogInterface.OnClickListener {
	final ProUpgradeClickListener parent;
	
	final String link;

	ClipboardCopyListener(ProUpgradeClickListener parent, String link) {
		this.parent = parent;
		
		this.link = link;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ClipboardManager)parent.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(link);
		
		Toast.makeText(parent.context, 
				parent.context.getString(StringResourceIds.link_cannot_be_opened_dialog_copy_done), 
				Toast.LENGTH_SHORT).show();
	}
}
