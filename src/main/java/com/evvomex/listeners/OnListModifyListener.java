/*
 * Base listener for list changes whose methods are all empty, so subclasses override only the
 * events they need.
 */
package com.evvomex.listeners;

import java.util.Collection;

public abstract class OnListModifyListener {
	public void onAdd(Object o){
		
	}
	public void onAddAll(Collection collection){
		
	}
	public void onRemove(Object o){
		
	}
	public void onEmpty(boolean empty){
	}
	public void TotalCount(int totalcount){
	}
	public void onClearAll(boolean empty){
	}
	public void onDirty(boolean empty){
	}
}
