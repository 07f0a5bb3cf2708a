package org.cymeren.javafx;

/**
 * Kind of an alert shown by {@link ScreenManager#showAlertAndCall(AlertType, String, String)}.
 * The order follows the severity of a UI message (0 = information, 2 = error).
 */
//-------------------------------------------------------------------
public enum AlertType {

	INFORMATION,
	WARNING,
	ERROR

}
