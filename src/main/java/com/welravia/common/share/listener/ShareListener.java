/*
 * Receives raw share items on insert, remove, update and clear callbacks.
 */
package com.welravia.common.share.listener;

import com.welravia.common.share.ShareItem;

public interface ShareListener {
	
	void onInsert(ShareItem item);
	
	void onRemove(ShareItem item);
	
	void onUpdate(ShareItem item);
	
	void onClear();
	
}
