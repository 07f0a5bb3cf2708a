/*
 * Connects a dialog skin with an optional callback that can veto close actions. The skin receives
 * disable requests and, through its skinnable, navigation clicks. Both are dropped while no skin
 * is set. tryCall asks the callback whether a close of the given type may go ahead.
 */
package org.cymeren.javafx.skin;

import javafx.event.ActionEvent;
import javafx.util.Callback;

import org.cymeren.javafx.CloseType;

public class NavigButtonControl {
	
	private ManagedScreenDialogSkin skin;
	private Callback<CloseType, Boolean> optionalCallback;
	
	//-------------------------------------------------------------------
	public void setDisabled(CloseType type, boolean status) {
		if (skin!=null)
			skin.setDisabled(type, status);
	}

	//-------------------------------------------------------------------
	public void setSkin(ManagedScreenDialogSkin skin) {
		this.skin = skin;
		// The OK action is disabled here only when no callback was set before the skin is
		// attached.
		if (optionalCallback==null)
			skin.setDisabled(CloseType.OK, true);
	}

	//-------------------------------------------------------------------
	public void fireEvent(CloseType type, ActionEvent event) {
		if (skin!=null)
			skin.getSkinnable().impl_navigClicked(type, event);
	}

	//-------------------------------------------------------------------
	public void setCallback(Callback<CloseType, Boolean> callback) {
		optionalCallback = callback;
	}

	//-------------------------------------------------------------------
	public boolean tryCall(CloseType closeType) {
		// With no callback, every close type is accepted; otherwise the callback's answer decides.
		if (optionalCallback==null)
			return true;
		return optionalCallback.call(closeType);
	}

}
