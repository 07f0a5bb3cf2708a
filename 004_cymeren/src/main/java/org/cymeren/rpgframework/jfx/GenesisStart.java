/*
 * A JavaFX application. init loads the framework, and start builds a 1024x768 window around a
 * ScreenManager and shows StartScreen. StartScreen offers one button per rule plug-in feature and
 * one per stored character. Each button goes through fire, which sends a command on the CommandBus
 * with the manager as its last value and turns an unprocessed, message-carrying or failing result
 * into an alert. UI_MESSAGE events from the event bus are shown through showMessage. StartScreen
 * reads framework and manager, so it can only be built after both init and start have set them.
 */
package org.cymeren.rpgframework.jfx;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.log4j.Logger;
import org.cymeren.javafx.AlertType;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.rpgframework.api.BabylonEventBus;
import org.cymeren.rpgframework.api.BabylonEventType;

import de.rpgframework.RPGFramework;
import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.RulePlugin;
import de.rpgframework.RulePluginFeatures;
import de.rpgframework.character.CharacterHandle;
import de.rpgframework.core.CommandBus;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;

/**
 * The program's window: sets the framework up (plug-ins) and lets the user
 * start what the plug-ins offer - a new character, the data input, or one
 * of the stored characters.
 */
//-------------------------------------------------------------------
public class GenesisStart extends Application {

	private final static Logger logger = Logger.getLogger("rpgframework.jfx");

	private RPGFramework framework;
	private ScreenManager manager;

	//-------------------------------------------------------------------
	public static void main(String[] args) {
		launch(GenesisStart.class, args);
	}

	//-------------------------------------------------------------------
	/**
	 * Loads the plug-ins (on the launcher thread, which has the class loader
	 * the program was started with)
	 */
	@Override
	public void init() {
		// JavaFX calls init before start, so the plug-ins are loaded by the time StartScreen asks
		// for them.
		framework = RPGFrameworkLoader.getInstance();
	}

	//-------------------------------------------------------------------
	@Override
	public void start(Stage stage) {
		manager = new ScreenManager();
		stage.setScene(new Scene(manager, 1024, 768));
		stage.setTitle("Genesis");
		// The bootloader's windows would keep the process alive
		stage.setOnHidden(ev -> System.exit(0));
		// The listener may be called on any thread. Platform.runLater moves the alert onto the FX
		// thread.
		BabylonEventBus.add( (type, values) -> {
			if (type==BabylonEventType.UI_MESSAGE)
				Platform.runLater( () -> showMessage(values));
		});
		manager.show(new StartScreen());
		stage.show();
	}

	//-------------------------------------------------------------------
	/** [0] severity (0 information, 1 warning, 2 error), [1] message */
	private void showMessage(Object[] values) {
		// Example: {2, "Disk full"} gives severity 2. A missing or non-Integer first value counts
		// as 0.
		int severity = (values.length>0 && values[0] instanceof Integer) ? (Integer)values[0] : 0;
		// Clamps the severity to the valid index range of AlertType: a value above the last index
		// picks the last type, and a negative value picks the first.
		AlertType type = AlertType.values()[Math.max(0, Math.min(severity, AlertType.values().length-1))];
		// The alert title is the enum name. A missing second value gives an empty message.
		manager.showAlertAndCall(type, type.name(), (values.length>1) ? String.valueOf(values[1]) : "");
	}

	//-------------------------------------------------------------------
	/**
	 * Sends a command to the plug-ins; shows an alert when none handles it
	 * or it fails.
	 */
	private void fire(CommandType type, Object... values) {
		logger.info("Send "+type);
		try {
			CommandResult result = CommandBus.fireCommand(this, type, values);
			logger.debug("Result: "+result);
			// No plug-in took the command, so an error alert shows the result's message.
			if (!result.wasProcessed())
				manager.showAlertAndCall(AlertType.ERROR, "Not possible: "+type, result.getMessage());
			else if (result.isPrintMessage())
				manager.showAlertAndCall(AlertType.INFORMATION, type.name(), result.getMessage());
		} catch (Throwable e) {
			logger.error("Failed processing "+type,e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, "Failed: "+type, out.toString());
		}
	}

	//-------------------------------------------------------------------
	/**
	 * Lists what the loaded plug-ins offer and the stored characters.
	 */
	class StartScreen extends ManagedScreen {

		private FlowPane characters;

		//-------------------------------------------------------------------
		StartScreen() {
			setTitle("Genesis");
			FlowPane create = new FlowPane(10, 10);
			FlowPane input  = new FlowPane(10, 10);
			characters = new FlowPane(10, 10);
			// A plug-in with both features gets a button in both rows, each labelled with its
			// rules name.
			for (RulePlugin<?> plugin : framework.getPlugins()) {
				if (plugin.getSupportedFeatures().contains(RulePluginFeatures.CHARACTER_CREATION)) {
					Button button = new Button(plugin.getRules().name());
					// The values are rules, a null slot and the manager, in that order.
					button.setOnAction(ev -> fire(CommandType.SHOW_CHARACTER_CREATION_GUI, plugin.getRules(), null, manager));
					create.getChildren().add(button);
				}
				if (plugin.getSupportedFeatures().contains(RulePluginFeatures.DATA_INPUT)) {
					Button button = new Button(plugin.getRules().name());
					button.setOnAction(ev -> fire(CommandType.SHOW_DATA_INPUT_GUI, plugin.getRules(), null, manager));
					input.getChildren().add(button);
				}
			}
			// Runs after characters is assigned, since refresh fills that pane.
			refresh();

			VBox layout = new VBox(10,
					new Label("New character"), create,
					new Label("Data input"), input,
					new Label("Stored characters"), characters);
			layout.setPadding(new Insets(20));
			setContent(new ScrollPane(layout));
		}

		//-------------------------------------------------------------------
		/** Lists the stored characters again */
		void refresh() {
			// Clearing first lets refresh be called repeatedly without duplicating buttons.
			characters.getChildren().clear();
			try {
				List<CharacterHandle> handles = framework.getCharacterService().getCharacters();
				for (CharacterHandle handle : handles) {
					Button button = new Button(handle.getName()+" ("+handle.getRuleIdentifier().name()+")");
					button.setOnAction(ev -> openCharacter(handle));
					characters.getChildren().add(button);
				}
			} catch (Exception e) {
				logger.error("Failed listing characters",e);
				characters.getChildren().add(new Label(e.toString()));
			}
		}

		//-------------------------------------------------------------------
		private void openCharacter(CharacterHandle handle) {
			Object character;
			try {
				// The character is loaded before any command is sent. If loading fails, the user
				// gets an alert and no command is sent.
				character = handle.getCharacter();
			} catch (Exception e) {
				logger.error("Failed loading "+handle,e);
				manager.showAlertAndCall(AlertType.ERROR, "Failed loading "+handle.getName(), e.toString());
				return;
			}
			fire(CommandType.SHOW_CHARACTER_MODIFICATION_GUI, handle.getRuleIdentifier(), character, handle, null, manager);
		}

		//-------------------------------------------------------------------
		/**
		 * @see org.cymeren.javafx.ManagedScreen#childClosed(org.cymeren.javafx.ManagedScreen, org.cymeren.javafx.CloseType)
		 */
		@Override
		public void childClosed(ManagedScreen screen, CloseType type) {
			// Whenever a child screen closes, the list is rebuilt so that characters created or
			// renamed there appear.
			super.childClosed(screen, type);
			refresh();
		}
	}

}
