package org.cymeren.javafx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;
import javafx.scene.layout.StackPane;

import org.apache.log4j.Logger;

/**
 * Hosts the ManagedScreens of the program's window. Screens are stacked:
 * the screen shown last is visible, closing it returns to the one below,
 * which is told how its child was closed.
 */
//-------------------------------------------------------------------
public class ScreenManager extends StackPane {

	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private List<ManagedScreen> stack;
	/** Screens a caller waits for in showAndWait() */
	private Set<ManagedScreen> waiting;

	//-------------------------------------------------------------------
	public ScreenManager() {
		stack   = new ArrayList<ManagedScreen>();
		waiting = new HashSet<ManagedScreen>();
		getStyleClass().add("screen-manager");
	}

	//-------------------------------------------------------------------
	/**
	 * Show the screen on top of the present one
	 * @param stylesheets Stylesheets the screen needs
	 */
	public void show(ManagedScreen screen, String... stylesheets) {
		logger.debug("show "+screen+" with "+Arrays.toString(stylesheets));
		if (stylesheets!=null)
			screen.getStylesheets().addAll(stylesheets);
		stack.add(screen);
		getChildren().setAll(screen);
		screen.setScreenManager(this);
	}

	//-------------------------------------------------------------------
	/**
	 * Show the screen and return when it has been closed.
	 * @return The way the screen was closed
	 */
	public CloseType showAndWait(ManagedScreen screen) {
		show(screen);
		waiting.add(screen);
		return (CloseType) Platform.enterNestedEventLoop(screen);
	}

	//-------------------------------------------------------------------
	/**
	 * Remove the screen and show the one below it again, which learns
	 * through childClosed() how its child was closed.
	 */
	public void close(ManagedScreen screen, CloseType type) {
		logger.debug("close "+screen+" with "+type);
		int index = stack.indexOf(screen);
		if (index<0) {
			logger.warn("Cannot close screen that is not shown: "+screen);
			return;
		}
		stack.remove(index);
		ManagedScreen parent = (index>0) ? stack.get(index-1) : null;
		if (stack.isEmpty())
			getChildren().clear();
		else
			getChildren().setAll(stack.get(stack.size()-1));

		if (parent!=null)
			parent.childClosed(screen, type);
		if (waiting.remove(screen))
			Platform.exitNestedEventLoop(screen, type);
	}

	//-------------------------------------------------------------------
	/**
	 * Show a message to the user, in a window of its own.
	 */
	public void showAlertAndCall(AlertType type, String title, String message) {
		logger.debug("Alert "+type+": "+title);
		Alert alert = new Alert(Alert.AlertType.valueOf(type.name()));
		if (getScene()!=null && getScene().getWindow()!=null)
			alert.initOwner(getScene().getWindow());
		alert.setHeaderText(title);
		TextArea text = new TextArea(message);
		text.setEditable(false);
		text.setWrapText(true);
		alert.getDialogPane().setContent(text);
		alert.show();
	}

}
