/*
 * Starts GenesisStart on the FX thread over a temporary data directory that holds one Splittermond
 * character. Every button on the start screen for that system is fired. Each command must reach
 * TestPlugin, and the one the plugin makes throw must show up as an alert window.
 */
package org.cymeren.rpgframework.jfx;

import static org.cymeren.javafx.FxTest.onFx;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ScrollPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.ScreenManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.character.CharacterHandle;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

class GenesisStartTest {

	@Test
	void startScreenListsFeaturesAndCharactersAndSendsTheirCommands(@TempDir Path data) throws Exception {
		// Set before RPGFrameworkLoader.getInstance so the character below is created under the
		// temporary directory.
		System.setProperty("data.dir", data.toString());
		RoleplayingSystem sys = RoleplayingSystem.SPLITTERMOND;
		CharacterHandle hero = RPGFrameworkLoader.getInstance().getCharacterService().createCharacter("Hero", sys);

		List<String> alerts = onFx(() -> {
			GenesisStart app = new GenesisStart();
			app.init();
			Stage stage = new Stage();
			app.start(stage);
			ScreenManager manager = (ScreenManager) stage.getScene().getRoot();
			ManagedScreen start = (ManagedScreen) manager.getChildren().get(0);
			// Only buttons whose text holds the system name are kept: two feature buttons, for
			// creation and data input, and one for the character.
			List<Button> buttons = ((ScrollPane)start.getContent()).getContent().lookupAll(".button").stream()
					.map(n -> (Button)n).filter(b -> b.getText().contains(sys.name())).collect(Collectors.toList());
			assertEquals(List.of("SPLITTERMOND", "SPLITTERMOND", "Hero (SPLITTERMOND)"),
					buttons.stream().map(Button::getText).collect(Collectors.toList()));
			buttons.forEach(Button::fire);

			// Arrays.asList is used because List.of rejects the null values. Both sides are
			// compared as strings.
			assertEquals(List.of(
					Arrays.asList(CommandType.SHOW_CHARACTER_CREATION_GUI, sys, null, manager),
					Arrays.asList(CommandType.SHOW_DATA_INPUT_GUI, sys, null, manager),
					Arrays.asList(CommandType.SHOW_CHARACTER_MODIFICATION_GUI, sys, null, hero, null, manager)
					).toString(), TestPlugin.received.toString());
			// Alerts are found as open windows whose scene root is a DialogPane.
			return Window.getWindows().stream().filter(w -> w.getScene().getRoot() instanceof DialogPane)
					.map(w -> ((DialogPane)w.getScene().getRoot()).getHeaderText()).collect(Collectors.toList());
		});
		assertEquals(List.of("Failed: SHOW_DATA_INPUT_GUI"), alerts);
	}

}
