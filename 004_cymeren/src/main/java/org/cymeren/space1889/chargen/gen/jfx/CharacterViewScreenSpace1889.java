/*
 * Shows one Space 1889 character as a side data block plus six card tiles (attributes, skills,
 * talents, resources, development, equipment). Each tile opens a detail screen built around the
 * current CharacterController. The screen holds the character and its storage handle, set through
 * setData or startGeneration, and listens for generation events so the title and portrait follow
 * base-data changes. startGeneration shows a CharGenWizard. When the wizard finishes, childClosed
 * saves the character and swaps the controller for a CharacterLeveller. Closing with APPLY saves
 * through the framework's CharacterProvider, including keeping the image attachment in step with
 * the character's image bytes.
 */
package org.cymeren.space1889.chargen.gen.jfx;

import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.character.Attachment;
import de.rpgframework.character.CharacterHandle;
import de.rpgframework.character.CharacterProvider;
import de.rpgframework.core.RoleplayingSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.Insets;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.AlertType;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.rpgframework.jfx.CardTile;
import org.cymeren.rpgframework.jfx.CharacterViewScreen;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.event.GenerationEvent;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.cymeren.ubiquity.chargen.event.GenerationEventListener;
import org.cymeren.ubiquity.jfx.BaseDataBlockUbiquity;
import org.cymeren.ubiquity.jfx.ViewMode;
import org.cymeren.ubiquity.jfx.attributes.AttributeCard;
import org.cymeren.ubiquity.jfx.attributes.AttributeScreen;
import org.cymeren.ubiquity.jfx.equip.EquipmentCard;
import org.cymeren.ubiquity.jfx.equip.EquipmentScreen;
import org.cymeren.ubiquity.jfx.resources.ResourceCard;
import org.cymeren.ubiquity.jfx.resources.ResourceScreen;
import org.cymeren.ubiquity.jfx.skills.SkillCard;
import org.cymeren.ubiquity.jfx.skills.SkillScreen;
import org.cymeren.ubiquity.jfx.talents.TalentCard;
import org.cymeren.ubiquity.jfx.talents.TalentScreen;
import org.cymeren.ubiquity.levelling.CharacterLeveller;

public class CharacterViewScreenSpace1889 extends CharacterViewScreen implements GenerationEventListener {

	private static final Logger logger = Logger.getLogger("space1889.jfx");

	private static final String CSS = "css/space1889.css";

	/**
	 * Resolved once when the class loads; if the bundle cannot be found, ResourceBundle.getBundle
	 * throws MissingResourceException and the class fails to initialize.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/space1889/chargenui");

	private UbiquityCharacter model;
	/**
	 * Stays null for a character that has never been stored; saveCharacter creates it on the first
	 * save and reuses it afterwards.
	 */
	private CharacterHandle handle;
	
	/**
	 * Replaced by a CharacterLeveller once the wizard finishes. Every open* method reads this
	 * field when it runs, so tiles clicked afterwards work on the leveller.
	 */
	private CharacterController control;
	
	private ViewMode mode;
	
	private BaseDataBlockUbiquity baseBlock;
	private AttributeCard attrPrimary;
	private AttributeCard attrSecondary;
	private SkillCard skillNormal;
	private TalentCard talents;
	private ResourceCard resources;
	private EquipmentCard equipment;

	private CardTile tileAttr;
	private CardTile tileSkills;
	private CardTile tileTalents;
	private CardTile tileResources;
	private CardTile tileEquipment;
	private CardTile tileDevelopment;
	
	/**
	 * Kept so childClosed can recognise the wizard by identity among the child screens reported to
	 * it.
	 */
	private transient CharGenWizard wizard;

	//-------------------------------------------------------------------
	public CharacterViewScreenSpace1889(CharacterController control) {
		this.setId("genesis/space1889");
		this.control = control;

		initComponents();

		// Registration lasts until close runs or the wizard is cancelled; both paths remove this
		// listener.
		GenerationEventDispatcher.addListener(this);
	}
	
	//-------------------------------------------------------------------
	private void initComponents() {
		// The button the user presses reaches close as its CloseType, and that decides whether the
		// character is saved.
		getNavigButtons().addAll(CloseType.APPLY, CloseType.CANCEL);
		
		initBaseBlockLayout();
		
		// Init code
		initAttributeBlocks();
		initSkillBlock();
		initTalentCard();
		initResourceCard();
		initDevelopment();
		initEquipmentCard();
	}

	//-------------------------------------------------------------------
	private void initBaseBlockLayout() {
		// Receives the mode field as it is at construction time, together with the controller
		// given to the constructor.
		baseBlock = new BaseDataBlockUbiquity(mode, control); 
		
		// Insets run top, right, bottom, left, so this leaves 40 px above the side block and 20 px
		// below it.
		HBox.setMargin(baseBlock, new Insets(40,  0,  20, 0));
		VBox.setVgrow(baseBlock, Priority.ALWAYS);
		setSide(baseBlock);
	}
	
	//-------------------------------------------------------------------
	private void initAttributeBlocks() {
		attrPrimary   = new AttributeCard(Attribute.primaryValues());
		attrSecondary = new AttributeCard(Attribute.secondaryValues());

		// Empty region that only keeps a 20 px vertical gap between the primary and secondary
		// attribute cards.
		Region spring = new Region();
		spring.setPrefHeight(20);
		
		VBox attrBox = new VBox(); attrBox.setPrefWidth(300);
		attrBox.getChildren().addAll(attrPrimary, spring, attrSecondary);

		// The first argument is a fixed id and the second a localized label from the chargenui
		// bundle; the other tiles follow the same pattern.
		tileAttr = new CardTile("Attributes", UI.getString("card.attributes"));
		tileAttr.setBackside(attrBox);
		tileAttr.setOnAction(ev -> openAttributes());
		getItems().add(tileAttr);
	}
	
	//-------------------------------------------------------------------
	private void initSkillBlock() {
		skillNormal = new SkillCard(control.getRuleset());
		
		tileSkills = new CardTile("Skills", UI.getString("card.skills"));
		tileSkills.setBackside(skillNormal);
		tileSkills.setOnAction(ev -> openSkills());
		getItems().add(tileSkills);
	}
	
	//-------------------------------------------------------------------
	private void initDevelopment() {		
		tileDevelopment = new CardTile("Development", UI.getString("card.development"));
		tileDevelopment.setOnAction(ev -> openDevelopment());
		getItems().add(tileDevelopment);
	}

	//-------------------------------------------------------------------
	private void initTalentCard() {
		talents = new TalentCard(control.getRuleset());
		
		tileTalents = new CardTile("Talents", UI.getString("card.talents"));
		tileTalents.setBackside(talents);
		tileTalents.setOnAction(ev -> openTalents());
		getItems().add(tileTalents);
	}
	
	//-------------------------------------------------------------------
	private void initResourceCard() {
		resources = new ResourceCard(control.getRuleset());
		
		tileResources = new CardTile("Resources", UI.getString("card.resources"));
		tileResources.setBackside(resources);
		tileResources.setOnAction(ev -> openResources());
		getItems().add(tileResources);
	}
	
	//-------------------------------------------------------------------
	private void initEquipmentCard() {
		equipment = new EquipmentCard(control.getRuleset());
		
		tileEquipment = new CardTile("Equipment", UI.getString("card.equipment"));
		tileEquipment.setBackside(equipment);
		tileEquipment.setOnAction(ev -> openEquipment());
		getItems().add(tileEquipment);
	}

	//-------------------------------------------------------------------
	@Override
	public void setScreenManager(ScreenManager manager) {
		super.setScreenManager(manager);
		logger.debug("Update stylesheet");
		// The stylesheet is added to the scene shared through the manager and taken off again in
		// close, so the Space 1889 styling applies only while this screen is open.
		manager.getScene().getStylesheets().add(CSS);
		// The side block gets the manager only here, after super has stored it.
		baseBlock.setManager(manager);
	}

	//-------------------------------------------------------------------
	@Override
	public boolean close(CloseType type) {
		logger.info("TODO: clean up before closing("+type+")");
		logger.trace("Update stylesheet: "+manager.getScene().getStylesheets());
		manager.getScene().getStylesheets().remove(CSS);
		// Unregistering here stops base-data events from reaching a screen that is no longer
		// shown.
		GenerationEventDispatcher.removeListener(this);

		// Only APPLY writes to storage; any other close type returns without saving, and the
		// in-memory model keeps any changes.
		if (type==CloseType.APPLY) {
			saveCharacter(model);
			logger.debug("Saved character "+handle);
		} else {
			logger.warn("TODO: reload UbiquityCharacter");
		}
		return true;
	}

	//-------------------------------------------------------------------
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// Only BASE_DATA_CHANGED is handled; model must already be set by setData or
		// startGeneration, because it is read without a null check.
		switch (event.getType()) {
		case BASE_DATA_CHANGED:
			logger.debug("RCV "+event);
			setTitle(model.getName());
			// Image bytes from the model are decoded directly. Without them the bundled guest
			// picture is loaded through the system class loader, the same fallback setData uses.
			if (model.getImage()!=null)
				setImage(new Image(new ByteArrayInputStream(model.getImage())));
			else 
				setImage(new Image(ClassLoader.getSystemResource("images/guest-256.png").toString()));
			break;
		default:
			break;
		}
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model, CharacterHandle handle) {
		logger.debug("-----------------Show character "+model+"-------------------");
		this.model = model;
		this.handle = handle;
		// Title and portrait are set before the cards so the header reflects the new character
		// even if a card fails on it.
		setTitle(model.getName());
		if (model.getImage()!=null) {
			logger.debug("hasImage");
			setImage(new Image(new ByteArrayInputStream(model.getImage())));
		} else
			setImage(new Image(ClassLoader.getSystemResource("images/guest-256.png").toString()));
		
		// Each card receives the same model instance, so all cards and the side block show one
		// shared character object.
		attrPrimary.setData(model);
		attrSecondary.setData(model);
		skillNormal.setData(model);
		resources.setData(model);
		baseBlock.setData(model);
		talents.setData(model);
		equipment.setData(model);
	}

	//-------------------------------------------------------------------
	public UbiquityCharacter getCharacter() {
		return model;
	}

	//-------------------------------------------------------------------
	public void startGeneration(UbiquityCharacter model) {
		logger.debug("startGeneration "+model);
		this.model = model;

		// The handle is passed as null, so the first later save creates a new stored character.
		setData(model, null);
		// The cast requires the controller given to the constructor to be a CharacterGenerator;
		// any other controller throws ClassCastException here.
		CharacterGenerator charGen = (CharacterGenerator) control;
		wizard = new CharGenWizard(model, charGen);
		// The wizard opens as a child screen, and its outcome comes back through childClosed.
		manager.show(wizard);
	}
	
	//--------------------------------------------------
	private void saveCharacter(UbiquityCharacter character) {
		CharacterProvider service = RPGFrameworkLoader.getInstance().getCharacterService();
 		
		logger.debug("Add modifications to character log");
		// Only a leveller records modifications in the history; a generator skips this step.
		if (control instanceof CharacterLeveller)
			 ((CharacterLeveller)control).updateHistory();
		
        try {
        	// First save: creates a handle named after the character under the SPACE1889 system.
        	// Later saves reuse the stored handle.
        	if (handle == null) {
        		logger.debug("Create character handle for "+model.getName());
        		handle  = service.createCharacter(character.getName(), RoleplayingSystem.SPACE1889);
        		assert(handle.getName()!=null);
        	}

            handle.setCharacter(character);
            handle.setLastModified(new Date(System.currentTimeMillis()));
            // Four cases follow: image and attachment update it; image without attachment adds
            // one; attachment without image removes it; neither does nothing.
            Attachment image = handle.getFirstAttachment(CharacterHandle.Type.CHARACTER, CharacterHandle.Format.IMAGE);
            if (character.getImage()!=null) {
            	// Some image data has been set
            	if (image!=null) {
            		logger.debug("Update image attachment");
            		// Existing image data
            		image.setData(character.getImage());
            		service.modifyAttachment(handle, image);
            	} else {
            		logger.debug("Create image attachment");
            		service.addAttachment(handle, CharacterHandle.Type.CHARACTER, CharacterHandle.Format.IMAGE, null, character.getImage());
            	}
            } else if (image!=null) {
        		logger.warn("Delete image attachment");
            	service.removeAttachment(handle, image);
            }
        	
		} catch (IOException e) {
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			manager.showAlertAndCall(
					AlertType.ERROR, 
					UI.getString("error.savingCharacter"), 
					writer.toString());
		}
	}

	//--------------------------------------------------
	@Override
	public void childClosed(ManagedScreen screen, CloseType type) {
		logger.debug("childClosed("+screen+", "+type+")");
		// Reference comparison, so only the wizard instance created by startGeneration matches.
		if (screen==wizard) {
			if (type==CloseType.FINISH) {
				// Generation finished
				logger.debug("generation finished");
				// Saving first guarantees the handle exists before setData receives it below.
				saveCharacter(model);
				// Switch to leveller
				logger.info("Switch to levelling - exp is "+model.getExperienceFree());
				// The leveller is built on the same ruleset and model, so further edits go through
				// levelling rules instead of generation rules.
				this.control = new CharacterLeveller(control.getRuleset(), model);
				// Re-set data
				logger.debug("Update GUI");
				// Re-pushes the model and the now-known handle so every card redraws from the
				// final generated state.
				setData(model, handle);
			} else if (type==CloseType.CANCEL) {
				logger.debug("Generation cancelled");
				this.wizard = null;
				GenerationEventDispatcher.removeListener(this);
				// Cancelling generation closes this screen as well, with CANCEL, so close does not
				// save.
				manager.close(this, CloseType.CANCEL);
			}
		} else
			logger.warn("childClosed("+screen+", "+type+") not processed");
	}

	//--------------------------------------------------
	private void openAttributes() {
		// ExceptionInInitializerError is caught first so the alert reports its cause, the
		// exception thrown by a static initializer, rather than the wrapper. The general Throwable
		// catch must come after it.
		try {
			AttributeScreen screen = new AttributeScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable t = e.getCause();
			logger.error("Failed opening AttributeScreen",t);
			StringWriter writer = new StringWriter();
			t.printStackTrace(new PrintWriter(writer));
			manager.showAlertAndCall(AlertType.ERROR, t.getClass().getSimpleName(), writer.toString());
		} catch (Throwable t) {
			logger.error("Failed opening AttributeScreen",t);
			StringWriter writer = new StringWriter();
			t.printStackTrace(new PrintWriter(writer));
			manager.showAlertAndCall(AlertType.ERROR, t.getClass().getSimpleName(), writer.toString());
		}
	}

	//--------------------------------------------------
	private void openSkills() {
		// Only Exception is caught here; Errors, unlike in openAttributes, propagate to the tile's
		// action handler.
		try {
			SkillScreen screen = new SkillScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (Exception e) {
			logger.error("Failed opening SkillScreen",e);
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), writer.toString());
		}
	}

	//--------------------------------------------------
	private void openTalents() {
		// No error handling: a failure while building the screen propagates to the tile's action
		// handler.
		TalentScreen screen = new TalentScreen(control);
		screen.setData(model);
		manager.show(screen);
	}

	//--------------------------------------------------
	private void openResources() {
		ResourceScreen screen = new ResourceScreen(control);
		screen.setData(model);
		manager.show(screen);
	}

	//--------------------------------------------------
	private void openDevelopment() {
		logger.debug("openDevelopment");
		// Unlike the other detail screens, this one receives the ruleset rather than the
		// controller, and the ruleset is passed again through setData.
		DevelopmentScreenSpace1889 screen = new DevelopmentScreenSpace1889(control.getRuleset());
		screen.setData(control.getRuleset(), model);
		manager.show(screen);
	}

	//--------------------------------------------------
	private void openEquipment() {
		EquipmentScreen screen = new EquipmentScreen(control);
		screen.setData(model);
		manager.show(screen);
	}

}
