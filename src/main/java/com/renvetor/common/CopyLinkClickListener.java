/*
 * Button handler for the dialog shown when a link cannot be opened: it puts the stored link text
 * on the system clipboard through the text ClipboardManager, then shows a short toast confirming
 * the copy. The context comes from the owning GetProClickListener.
 */
package com.renvetor.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.renvetor.isopix.StringResourceIds;

public class CopyLinkClickListener implements DialogInterface.OnClickListener {
	final GetProClickListener getProClickListener;
	final String link;
	public CopyLinkClickListener(GetProClickListener getProClickListener, String link) {
		this.getProClickListener = getProClickListener;
		this.link = link;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClipboardManager clipboard = (ClipboardManager) getProClickListener.context.getSystemService(Context.CLIPBOARD_SERVICE); 
		clipboard.setText(link);
		
		Toast.makeText(getProClickListener.context,
				getProClickListener.context.getString(StringResourceIds.link_cannot_be_opened_dialog_copy_done),
				Toast.LENGTH_SHORT).show();
	}
}
