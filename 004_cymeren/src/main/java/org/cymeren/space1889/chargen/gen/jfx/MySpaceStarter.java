/*
 * Standalone JavaFX launcher for trying a Space 1889 view outside the full application. It
 * initializes the Space 1889 core with a DummyRulePlugin and builds a sample character with one
 * attribute value. It then opens the view picked by the switch in start, a SkillTreePane for case
 * 2, in a window using the Space 1889 stylesheet.
 */
package org.cymeren.space1889.chargen.gen.jfx;

import de.rpgframework.core.RoleplayingSystem;

import javafx.application.Application;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.apache.log4j.PropertyConfigurator;
import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.Space1889Core;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.DummyRulePlugin;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.skills.SkillTreePane;

public class MySpaceStarter extends Application {
	
	//-----------------------------------------------------------------
	public MySpaceStarter() {
		// JavaFX constructs the Application before calling start, so the ruleset is ready when
		// start reads it.
		Space1889Core.initialize(new DummyRulePlugin<Space1889Character>(RoleplayingSystem.SPACE1889, "CORE"));
	}

	//-----------------------------------------------------------------
	@Override
	public void start(Stage stage) throws Exception {
		Space1889Character model = new Space1889Character();
		// The ruleset is set before any attribute is read or changed on the character.
		model.setRuleset(Space1889Core.getRuleset());
		
		model.setName("Manfred Muster");
		model.getAttribute(Attribute.BODY).setPoints(2);

		Parent root = null;
		
		switch (2) {
		case 1:
			CharacterController charGen = new CharacterGenerator(Space1889Core.getRuleset(), model);
			new CharGenWizard(model, (CharacterGenerator)charGen);
			break;
		case 2:
			CharacterController control = new CharacterGenerator(Space1889Core.getRuleset(), model);
			// Built from the skill and talent controllers of a fresh CharacterGenerator over the
			// sample character.
			root = new SkillTreePane(control.getSkillController(), control.getTalentController());
			((SkillTreePane)root).setData(model);
			break;
		default:
			System.exit(0);
		}
		
		Scene scene = new Scene(root);
		scene.getStylesheets().add("css/space1889.css");

		stage.setScene(scene);
		stage.show();

	}

	//-----------------------------------------------------------------
	public static void main(String[] args) {
		// Logging is configured before launch, so log output from the constructor and start
		// follows these settings.
		PropertyConfigurator.configure("log4j-debug.properties");

		launch(args);
	}

}
