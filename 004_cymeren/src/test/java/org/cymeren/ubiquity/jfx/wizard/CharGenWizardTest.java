/*
 * Creates a character through every page of the Space 1889 wizard on the JavaFX thread, making
 * each choice with the page's own controls. It checks that NEXT stays on the name page while no
 * gender is chosen and does not finish on the last page before a motivation is chosen. After the
 * last NEXT, it checks that the wizard closes with FINISH and that the character holds its choices
 * and can be saved.
 */
package org.cymeren.ubiquity.jfx.wizard;

import static org.cymeren.javafx.FxTest.onFx;
import static org.junit.jupiter.api.Assertions.*;

import de.rpgframework.core.RoleplayingSystem;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.Page;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.Space1889Core;
import org.cymeren.space1889.chargen.gen.jfx.CharGenWizard;
import org.cymeren.ubiquity.DummyRulePlugin;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.junit.jupiter.api.Test;

/**
 * Creation through the nine wizard pages, choices made with the pages' own controls
 */
public class CharGenWizardTest {

	/** Press the first enabled "+" of a page until there is none */
	private static void spend(WizardPage page) {
		// Each pass scans the grid from the start again, because firing a "+" can enable or
		// disable other buttons. The loop ends only after a full pass finds no enabled "+".
		for (boolean found=true; found; ) {
			found = false;
			for (Node node : page.grid.getChildren())
				if (node instanceof Button && "+".equals(((Button)node).getText()) && !node.isDisabled()) {
					((Button)node).fire();
					found = true;
					break;
				}
		}
	}

	@Test
	public void createThroughAllPages() throws Exception {
		Space1889Core.initialize(new DummyRulePlugin<Space1889Character>(RoleplayingSystem.SPACE1889, "CORE"));
		// The wizard and its controls are built and used on the FX thread.
		onFx( () -> {
			Space1889Character model = new Space1889Character();
			model.setRuleset(Space1889Core.getRuleset());
			CharacterGenerator charGen = new CharacterGenerator(Space1889Core.getRuleset(), model);
			ScreenManager manager = new ScreenManager();
			manager.show(new ManagedScreen());
			CharGenWizard wizard = new CharGenWizard(model, charGen);
			manager.show(wizard);
			assertEquals(9, wizard.getPages().size());

			for (Page page : wizard.getPages()) {
				// The page being visited is the one the wizard shows, which proves that each
				// earlier NEXT moved on by exactly one page.
				assertSame(page.getContent(), wizard.getContent(), page.getTitle());
				Node content = page.getContent();
				if (page instanceof WizardPageName) {
					((TextField)((Pane)content).getChildren().get(1)).setText("Emilia Fahrenhorst");
					// Not without gender: the character could not be stored
					wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
					// The shown content is still the name page, so NEXT was refused.
					assertSame(content, wizard.getContent());
					((ChoiceBox<?>)((Pane)content).getChildren().get(3)).getSelectionModel().select(1);
				}
				else if (page instanceof WizardPageArchetype || page instanceof WizardPageMotivation) {
					if (page instanceof WizardPageMotivation) {
						// Not complete yet: NEXT on the last page does not finish
						wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
						// A close type of null means the wizard is still open.
						assertNull(wizard.getCloseType());
					}
					((ListView<?>)((Pane)content).getChildren().get(0)).getSelectionModel().select(1);
				} else if (page instanceof WizardPageFlaws)
					((CheckBox)((WizardPage)page).grid.getChildren().get(1)).fire();
				else if (page instanceof WizardPageTemplate==false)
					spend((WizardPage)page);
				// On the last page this NEXT finishes the wizard, which the FINISH check below
				// confirms.
				wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
			}

			assertEquals(CloseType.FINISH, wizard.getCloseType());
			assertEquals("Emilia Fahrenhorst", model.getName());
			assertNotNull(model.getArchetype());
			assertNotNull(model.getMotivation());
			assertEquals(1, model.getFlaws().size());
			assertFalse(model.getTalents().isEmpty());
			assertFalse(model.getSkills().isEmpty());
			assertEquals(1, model.getRewards().size(), "start experience granted on FINISH");
			assertNotNull(Space1889Core.save(model));
			return null;
		});
	}

}
