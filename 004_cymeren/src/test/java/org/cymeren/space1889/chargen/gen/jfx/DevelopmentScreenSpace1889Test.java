/*
 * Tests DevelopmentScreenSpace1889 on the JavaFX thread. Each reward dialog is answered by a task
 * queued with Platform.runLater before openAdd or openEdit opens the dialog. The test then checks
 * the returned history entry, the free experience and the stored reward. A hand-built entry with
 * two rewards must be refused by openEdit without any dialog appearing.
 */
package org.cymeren.space1889.chargen.gen.jfx;

import static org.cymeren.javafx.FxTest.onFx;
import static org.junit.jupiter.api.Assertions.*;

import de.rpgframework.core.RoleplayingSystem;
import de.rpgframework.genericrpg.HistoryElement;

import javafx.application.Platform;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.Space1889Core;
import org.cymeren.ubiquity.DummyRulePlugin;
import org.cymeren.ubiquity.HistoryElementImpl;
import org.cymeren.ubiquity.RewardImpl;
import org.junit.jupiter.api.Test;

/**
 * The development screen: a reward added in its dialog gives experience and
 * an entry; an entry with several rewards is not edited.
 */
public class DevelopmentScreenSpace1889Test {

	/** Fill the reward dialog that is shown next and press OK */
	private static void answerDialog(ScreenManager manager, String title, String exp) {
		// The task is queued rather than run now, so it executes while openAdd or openEdit is
		// waiting on the dialog. The test relies on this task being what closes the dialog.
		Platform.runLater( () -> {
			// The open dialog is expected to be the manager's first child at that moment.
			ManagedScreen dialog = (ManagedScreen) manager.getChildren().get(0);
			Pane box = (Pane) dialog.getContent();
			((TextField)box.getChildren().get(1)).setText(title);
			// With null the experience field keeps its value, so editing changes only the title
			// and the reward stays at 12.
			if (exp!=null)
				((TextField)box.getChildren().get(3)).setText(exp);
			dialog.impl_navigClicked(CloseType.OK, null);
		});
	}

	@Test
	public void addAndEditRewards() throws Exception {
		Space1889Core.initialize(new DummyRulePlugin<Space1889Character>(RoleplayingSystem.SPACE1889, "CORE"));
		onFx( () -> {
			Space1889Character model = new Space1889Character();
			model.setRuleset(Space1889Core.getRuleset());
			model.setName("Emilia");
			ScreenManager manager = new ScreenManager();
			DevelopmentScreenSpace1889 screen = new DevelopmentScreenSpace1889(model.getRuleset());
			screen.setData(model.getRuleset(), model);
			manager.show(screen);

			answerDialog(manager, "Steam Gun Affair", "12");
			HistoryElement added = screen.openAdd();
			assertEquals("Steam Gun Affair", added.getName());
			assertEquals(12, model.getExperienceFree());
			// refresh runs before the list is counted.
			screen.refresh();
			assertEquals(1, screen.getItems().size());

			answerDialog(manager, "Steam Gun Affair, part 1", null);
			assertTrue(screen.openEdit(screen.getItems().get(0)));
			assertEquals("Steam Gun Affair, part 1", model.getRewards().get(0).getTitle());
			assertEquals(12, model.getRewards().get(0).getExperiencePoints());

			HistoryElementImpl several = new HistoryElementImpl();
			several.addGained(new RewardImpl(5, "a"));
			several.addGained(new RewardImpl(5, "b"));
			// An entry with two rewards cannot be edited through the single-reward dialog.
			assertFalse(screen.openEdit(several));
			// The screen is still the manager's first child, so no dialog was pushed on top.
			assertSame(screen, manager.getChildren().get(0), "no dialog for several rewards");
			return null;
		});
	}

}
