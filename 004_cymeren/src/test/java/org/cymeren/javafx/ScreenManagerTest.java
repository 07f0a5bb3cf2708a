/*
 * Tests ScreenManager, ManagedScreen, Wizard and the page and dialog skins, with every test body
 * run on the FX thread through onFx. The parent helper's screen logs each childClosed call, so a
 * test can check both how a child closed and that the parent was already on top again when told.
 * Screens are navigated by firing buttons found through their user data, or by calling the
 * behaviour directly.
 */
package org.cymeren.javafx;

import static org.cymeren.javafx.FxTest.onFx;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.skin.ManagedScreenDialogSkin;
import org.cymeren.javafx.skin.PageSkin;
import org.junit.jupiter.api.Test;

class ScreenManagerTest {

	/**
	 * applyCss comes first so the skin has built its buttons before lookupAll; get throws if no
	 * button carries this close type.
	 */
	private static Button button(Node screen, CloseType type) {
		screen.applyCss();
		return (Button) screen.lookupAll(".button").stream()
				.filter(b -> b.getUserData()==type).findFirst().get();
	}

	/** A parent that records how its children were closed */
	private static ManagedScreen parent(List<String> log) {
		return new ManagedScreen() {
			public void childClosed(ManagedScreen child, CloseType type) {
				// This runs before super.childClosed, so "showing true" shows the manager had
				// already put this parent back as child 0 before notifying it.
				log.add(child.getTitle()+" "+type+", showing "+getScreenManager().getChildren().get(0).equals(this));
				super.childClosed(child, type);
			}
		};
	}

	@Test
	void navigationButtonClosesTopScreenAndTellsTheOneBelow() throws Exception {
		List<String> log = new ArrayList<>();
		onFx(() -> {
			ScreenManager manager = new ScreenManager();
			new Scene(manager, 800, 600);
			ManagedScreen parent = parent(log);
			ManagedScreen child  = new ManagedScreen();
			child.setTitle("child");
			child.getNavigButtons().addAll(CloseType.CANCEL, CloseType.APPLY);
			manager.show(parent);
			manager.show(child, "css/none.css");
			assertSame(manager, child.getScreenManager());
			// Showing a second screen replaces the first among the manager's children instead of
			// stacking them.
			assertEquals(List.of(child), manager.getChildren());

			button(child, CloseType.APPLY).fire();
			assertEquals(List.of(parent), manager.getChildren());
			assertEquals(CloseType.APPLY, child.getCloseType());
			return null;
		});
		assertEquals(List.of("child APPLY, showing true"), log);
	}

	@Test
	void wizardFinishesAfterLastPageAndCancelClosesIt() throws Exception {
		List<String> log = new ArrayList<>();
		onFx(() -> {
			ScreenManager manager = new ScreenManager();
			new Scene(manager, 800, 600);
			manager.show(parent(log));
			for (CloseType end : new CloseType[] {CloseType.NEXT, CloseType.CANCEL}) {
				Wizard wizard = new Wizard();
				wizard.getNavigButtons().add(CloseType.CANCEL);
				for (String name : new String[] {"one", "two"}) {
					Page page = new Page(wizard);
					page.setTitle(name);
					page.setContent(new Label(name));
					wizard.getPages().add(page);
				}
				manager.show(wizard);
				assertEquals("one", wizard.getTitle());
				// NEXT on page one swaps in page two's content and leaves the wizard open.
				wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
				assertEquals("two", ((Label)wizard.getContent()).getText());
				if (end==CloseType.NEXT)
					wizard.impl_getBehaviour().navigClicked(CloseType.NEXT);
				else
					button(wizard, CloseType.CANCEL).fire();
			}
			return null;
		});
		// NEXT on the last page reaches the parent as FINISH. Both lines say "two" because the
		// wizard takes the title of its current page.
		assertEquals(List.of("two FINISH, showing true", "two CANCEL, showing true"), log);
	}

	@Test
	void pageSkinBuiltWithoutContentShowsContentSetLater() throws Exception {
		onFx(() -> {
			Wizard wizard = new Wizard();
			// The skin is built while the content is null, so the check below shows it picks up
			// content set later, at index 1 of its VBox.
			wizard.setContent(null);
			PageSkin skin = new PageSkin(wizard, wizard.impl_getBehaviour());
			Label label = new Label("one");
			wizard.setContent(label);
			assertSame(label, ((VBox)skin.getNode()).getChildren().get(1));
			return null;
		});
	}

	@Test
	void showAndWaitReturnsHowTheDialogWasClosed() throws Exception {
		CloseType result = onFx(() -> {
			ScreenManager manager = new ScreenManager();
			new Scene(manager, 800, 600);
			manager.show(new ManagedScreen());
			ManagedScreen dialog = new ManagedScreen();
			dialog.setSkin(new ManagedScreenDialogSkin(dialog));
			dialog.getNavigButtons().addAll(CloseType.OK, CloseType.CANCEL);
			// This is queued because showAndWait blocks this FX call in a nested event loop; the
			// queued press closes the dialog, and showAndWait then returns OK.
			Platform.runLater(() -> button(dialog, CloseType.OK).fire());
			return manager.showAndWait(dialog);
		});
		assertEquals(CloseType.OK, result);
	}

}
