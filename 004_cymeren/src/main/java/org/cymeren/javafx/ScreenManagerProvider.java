package org.cymeren.javafx;

/**
 * Anything that knows the ScreenManager it is shown by.
 */
//-------------------------------------------------------------------
public interface ScreenManagerProvider {

	//-------------------------------------------------------------------
	public ScreenManager getScreenManager();

}
