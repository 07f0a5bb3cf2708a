/*
 * Lists a character's development history and lets the user add or edit experience rewards in
 * modal dialogs. setData stores the ruleset and character, and refresh rebuilds the list from the
 * ruleset's history conversion. openAdd adds a new reward to the character, announces the new
 * experience totals through GenerationEventDispatcher and returns a matching history element.
 * openEdit changes a single-reward element in place. Both dialogs use an inline ManagedScreen
 * whose close veto blocks OK until the RewardBox reports enough data.
 */
package org.cymeren.space1889.chargen.gen.jfx;

import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.core.RoleplayingSystem;
import de.rpgframework.genericrpg.HistoryElement;
import de.rpgframework.genericrpg.Reward;
import de.rpgframework.products.Adventure;
import de.rpgframework.products.ProductService;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.javafx.AlertType;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.skin.ManagedScreenDialogSkin;
import org.cymeren.rpgframework.jfx.DevelopmentScreen;
import org.cymeren.ubiquity.HistoryElementImpl;
import org.cymeren.ubiquity.RewardImpl;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.UbiquityRuleset;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventType;
import org.cymeren.ubiquity.jfx.develop.RewardBox;

public class DevelopmentScreenSpace1889 extends DevelopmentScreen {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private UbiquityRuleset ruleset;
	private UbiquityCharacter model;

	//-------------------------------------------------------------------
	public DevelopmentScreenSpace1889(UbiquityRuleset ruleset) {
		// Only the bundle goes to the superclass; the ruleset and model fields are filled by
		// setData, which must run before refresh, openAdd or openEdit.
		super(UI);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.ManagedScreen#close(org.cymeren.javafx.CloseType)
	 */
	@Override
	public boolean close(CloseType type) {
		// Always allows closing, whatever the close type.
		return true;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.ManagedScreen#childClosed(org.cymeren.javafx.ManagedScreen, org.cymeren.javafx.CloseType)
	 */
	@Override
	public void childClosed(ManagedScreen screen, CloseType type) {
	}
	
	//-------------------------------------------------------------------
	public void refresh() {
		// Clearing first makes the list mirror the character's current history instead of adding
		// to the old entries.
		getItems().clear();
		getItems().addAll(ruleset.getUtilities().convertToHistoryElementList(model, model.getRuleset().getRoleplayingSystem()));
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityRuleset ruleset, UbiquityCharacter model) {
		this.ruleset = ruleset;
		this.model = model;

		// The title reads as the character name, then " / ", then the localized development label.
		setTitle(model.getName()+" / "+UI.getString("label.development"));
		refresh();
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.rpgframework.jfx.DevelopmentScreen#openAdd()
	 */
	@Override
	public HistoryElement openAdd() {
		RewardBox dialog = new RewardBox(ruleset);
		
		@SuppressWarnings("serial")
		ManagedScreen screen = new ManagedScreen() {
			public boolean close(CloseType type) {
				logger.debug("close("+type+") overwritten  "+dialog.hasEnoughData());
				if (type==CloseType.OK)
					return dialog.hasEnoughData();
				else
					return true;
			}
		};
		ManagedScreenDialogSkin skin = new ManagedScreenDialogSkin(screen);
		screen.setTitle(UI.getString("dialog.reward.title"));
		screen.setContent(dialog);
		screen.getNavigButtons().addAll(CloseType.OK, CloseType.CANCEL);
		screen.setSkin(skin);
		screen.setOnAction(CloseType.OK, ev -> manager.close(screen, CloseType.OK));
		screen.setOnAction(CloseType.CANCEL, ev -> manager.close(screen, CloseType.CANCEL));
		// OK starts disabled, and the listener enables it exactly when enoughData turns true, so
		// the button and the close veto both guard an incomplete reward.
		skin.setDisabled(CloseType.OK, true);
		dialog.enoughDataProperty().addListener( (ov,o,n) -> skin.setDisabled(CloseType.OK, n.booleanValue()==false));

		// Blocks until the dialog closes and returns the close type used.
		CloseType result = manager.showAndWait(screen);
		if (result==CloseType.OK) {
			RewardImpl data = dialog.getDataAsReward();
			logger.debug("Add reward "+data);
			model.addReward(data);
			// The event payload is an int array of the experience totals after the reward is
			// added: free first, then invested.
			GenerationEventDispatcher.fireEvent(new GenerationEvent(GenerationEventType.EXPERIENCE_CHANGED, null, new int[]{model.getExperienceFree(), model.getExperienceInvested()}));
			
			HistoryElementImpl elem = new HistoryElementImpl();
			elem.setName(data.getTitle());
			elem.addGained(data);
			// A reward with no id gets no adventure link; one with an id is looked up under the
			// character's own roleplaying system.
			if (data.getId()!=null) {
				elem.setAdventure(RPGFrameworkLoader.getInstance().getProductService()
						.getAdventure(model.getRuleset().getRoleplayingSystem(), data.getId()));
			}
			return elem;
		}

		// null means the user cancelled and nothing was added.
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.rpgframework.jfx.DevelopmentScreen#openEdit(de.rpgframework.genericrpg.HistoryElement)
	 */
	@Override
	public boolean openEdit(HistoryElement elem) {
		// Only an element with a single gained reward can be edited; get(0) below also assumes the
		// list is not empty.
		if (elem.getGained().size()>1) {
			getScreenManager().showAlertAndCall(
					AlertType.ERROR,
					UI.getString("error.not-possible"),
					UI.getString("error.only-single-rewards-editable"));
			return false;
		}
		
		Reward orig = elem.getGained().get(0);
		RewardBox dialog = new RewardBox(ruleset, orig);
		
		@SuppressWarnings("serial")
		ManagedScreen screen = new ManagedScreen() {
			public boolean close(CloseType type) {
				logger.debug("close("+type+") overwritten  "+dialog.hasEnoughData());
				if (type==CloseType.OK)
					return dialog.hasEnoughData();
				else
					return true;
			}
		};
		// Here OK stays enabled; only the close override keeps the dialog open while data is
		// incomplete.
		ManagedScreenDialogSkin skin = new ManagedScreenDialogSkin(screen);
		screen.setTitle(UI.getString("dialog.reward.title"));
		screen.setContent(dialog);
		screen.getNavigButtons().addAll(CloseType.OK, CloseType.CANCEL);
		screen.setSkin(skin);
		screen.setOnAction(CloseType.OK, ev -> manager.close(screen, CloseType.OK));
		screen.setOnAction(CloseType.CANCEL, ev -> manager.close(screen, CloseType.CANCEL));

		CloseType result = manager.showAndWait(screen);
		if (result==CloseType.OK) {
			RewardImpl data = dialog.getDataAsReward();
			logger.debug("Copy edited data: ORIG = "+orig);
			// Title, id and date are copied into the existing Reward object, so the history
			// element changes in place, and its name follows the new title.
			orig.setTitle(data.getTitle());
			orig.setId(data.getId());
			orig.setDate(data.getDate());
			((HistoryElementImpl)elem).setName(data.getTitle());
			
			ProductService ps = RPGFrameworkLoader.getInstance().getProductService();
			
			if (data.getId()!=null) {
				// Looked up under SPACE1889 directly. An unknown id only logs a warning and leaves
				// the element's previous adventure as it was.
				Adventure adv = ps.getAdventure(RoleplayingSystem.SPACE1889, data.getId());
				if (adv==null)
					logger.warn("Reference o an unknown adventure: "+data.getId());
				else
					((HistoryElementImpl)elem).setAdventure(adv);
			}
			
			logger.debug("Copy edited data: NEW  = "+orig);
			logger.debug("Element now   = "+elem);
			logger.warn("TODO: refresh element");
			return true;
		}

		// false tells the caller the element was not changed.
		return false;
	}

}
