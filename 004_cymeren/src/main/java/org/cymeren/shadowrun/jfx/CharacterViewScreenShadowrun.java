/*
 * Builds and runs the JavaFX screen for one Shadowrun character: a side panel of base data plus a
 * row of card tiles, each with a summary card on its back that opens a detailed editing screen
 * when activated. The constructor builds every block once and registers the screen for generation
 * events. setData then pushes the character into the side panel and every card, and
 * startGeneration shows a wizard whose result childClosed handles. The shared controller is handed
 * to the side panel at build time and to each detail screen when it opens, and a construction-kit
 * event can replace it. Closing with APPLY saves through the framework character service,
 * including the image attachment.
 */
package org.cymeren.shadowrun.jfx;

import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.character.Attachment;
import de.rpgframework.character.CharacterHandle;
import de.rpgframework.character.CharacterHandle.Format;
import de.rpgframework.character.CharacterHandle.Type;
import de.rpgframework.character.CharacterProvider;
import de.rpgframework.core.RoleplayingSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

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
import org.cymeren.shadowrun.Attribute;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.Skill;
import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.gen.CharacterGenerator;
import org.cymeren.shadowrun.gen.PriorityCharacterGenerator;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventListener;
import org.cymeren.shadowrun.jfx.attributes.AttributeCard;
import org.cymeren.shadowrun.jfx.attributes.AttributeScreen;
import org.cymeren.shadowrun.jfx.connections.ConnectionCard;
import org.cymeren.shadowrun.jfx.connections.ConnectionScreen;
import org.cymeren.shadowrun.jfx.develop.DevelopmentCard;
import org.cymeren.shadowrun.jfx.develop.DevelopmentScreenSR5;
import org.cymeren.shadowrun.jfx.items.BodytechCard;
import org.cymeren.shadowrun.jfx.items.BodytechScreen;
import org.cymeren.shadowrun.jfx.items.GearCard;
import org.cymeren.shadowrun.jfx.items.GearScreen;
import org.cymeren.shadowrun.jfx.items.VehicleCard;
import org.cymeren.shadowrun.jfx.items.VehicleScreen;
import org.cymeren.shadowrun.jfx.items.WeaponCard;
import org.cymeren.shadowrun.jfx.items.WeaponScreen;
import org.cymeren.shadowrun.jfx.powers.PowerCard;
import org.cymeren.shadowrun.jfx.powers.PowerScreen;
import org.cymeren.shadowrun.jfx.sins.LifestyleCard;
import org.cymeren.shadowrun.jfx.sins.LifestyleScreen;
import org.cymeren.shadowrun.jfx.sins.SINCard;
import org.cymeren.shadowrun.jfx.sins.SINScreen;
import org.cymeren.shadowrun.jfx.skills.SkillCard;
import org.cymeren.shadowrun.jfx.skills.SkillScreen;

//-------------------------------------------------------------------
public class CharacterViewScreenShadowrun extends CharacterViewScreen implements GenerationEventListener {

	private final static Logger logger = Logger.getLogger("shadowrun.jfx");
	/**
	 * Per-user preferences node at this absolute path; Preferences.node creates it on first access
	 * if it is absent.
	 */
	private static Preferences CONFIG = Preferences.userRoot().node("/org/rpgframework/genesis/shadowrun");
	/**
	 * Localized texts for the tile titles and the save error, looked up by keys such as
	 * card.skills.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/shadowrun/chargenui");

	/**
	 * Character currently shown and edited; stays null until setData or startGeneration runs, and
	 * every open method and event handler reads it.
	 */
	private ShadowrunCharacter model;
	/**
	 * Storage handle for the character; null for a character started through startGeneration until
	 * the first successful APPLY creates one.
	 */
	private CharacterHandle handle;
	/**
	 * Controller given to each detail screen when it opens; a CONSTRUCTIONKIT_CHANGED event
	 * replaces it, and startGeneration needs it to be a CharacterGenerator.
	 */
	private CharacterController control;
	/**
	 * Display mode; used only when the side panel is built.
	 */
	private ViewMode mode;

	private BaseDataBlockShadowrun baseBlock;
	
	/**
	 * Summary cards kept as fields so that setData can pass the character to each of them.
	 */
	private AttributeCard attrPrimary;
	private AttributeCard attrSecondary;
	private AttributeCard attrSpecial;
	private SkillCard skillNormal;
	private PowerCard powers;
	private BodytechCard bodytech;
	private WeaponCard weapons;
	private GearCard gear;
	private VehicleCard vehicles;
	private ConnectionCard connections;
	private SINCard sins;
	private LifestyleCard lifestyles;
	private DevelopmentCard development;
	/**
	 * Tiles kept as fields; setData removes tilePowers and adds it back depending on the
	 * character, while the others stay in the list once added.
	 */
	private CardTile tileAttr;
	private CardTile tileSkills;
	private CardTile tileQualities;
	private CardTile tilePowers;
	private CardTile tileWeapons;
	private CardTile tileEquipment;
	private CardTile tileBodytech;
	private CardTile tileGear;
	private CardTile tileVehicles;
	private CardTile tileConnections;
	private CardTile tileSINs;
	private CardTile tileLifestyles;
	private CardTile tileDevelopment;
	
	/**
	 * Wizard shown by startGeneration; childClosed compares against this reference to recognise
	 * it. Marked transient, so Java serialization skips it.
	 */
	private transient CharGenWizardNG wizard;

	//-------------------------------------------------------------------
	public CharacterViewScreenShadowrun(CharacterController control, ViewMode mode) {
		super();
		setId("genesis/shadowrun");
		this.control = control;
		this.mode = mode;
		// control and mode must already be set here, because the side panel built inside
		// initComponents takes both at construction.
		initComponents();
		setTitle("Unnamed chummer");
		// The listener stays registered until close, or a wizard cancel, removes it; until then
		// base-data and construction-kit events update this screen.
		GenerationEventDispatcher.addListener(this);
	}

	//--------------------------------------------------------------------
	private void initComponents() {

		// The buttons' close type is passed to close(), which saves only on APPLY.
		getNavigButtons().addAll(CloseType.APPLY, CloseType.CANCEL);
		// Tiles are appended to getItems in the order of these calls, so this order sets their
		// initial order; gear comes before weapons even though the fields list them the other way
		// round.
		initBaseBlockLayout();
		initAttributeBlocks();
		initSkillBlock();
		initPowerBlock();
		initBodytechBlock();
		initGearBlock();
		initWeaponBlock();
		initVehicleBlock();
		initConnectionBlock();
		initSINBlock();
		initLifestyleBlock();
		initDevelopmentBlock();
	}

	//--------------------------------------------------------------------
	private void initBaseBlockLayout() {
		baseBlock = new BaseDataBlockShadowrun(mode, control);
		
		// Margin of 40 above and 20 below, none at the sides, when the panel sits in an HBox; the
		// VBox grow priority lets it stretch vertically.
		HBox.setMargin(baseBlock, new Insets(40,0,20,0));
		VBox.setVgrow(baseBlock, Priority.ALWAYS);

		setSide(baseBlock);
	}

	//-------------------------------------------------------------------
	private void initAttributeBlocks() {
		// Three cards built from different attribute groups; the field order and the display order
		// differ, see the addAll below.
		attrPrimary  = new AttributeCard(Attribute.primaryValues());
		attrSpecial  = new AttributeCard(Attribute.specialAttributes());
		attrSecondary= new AttributeCard(Attribute.secondaryValues());
		
		Region back1 = new Region();
		back1.setPrefHeight(20);

		Region back2 = new Region();
		back2.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		// Display order is primary, spacer, special, spacer, secondary; each spacer is a 20-pixel
		// empty Region.
		layout.getChildren().addAll(attrPrimary, back2, attrSpecial, back1, attrSecondary);

		// The tile gets the fixed string and the localized text for key card.attributes.
		tileAttr = new CardTile("Attributes", UI.getString("card.attributes"));
		tileAttr.setBackside(layout);
		// The handler runs only on activation, so the detail screen uses whatever model and
		// control hold at click time, not at build time.
		tileAttr.setOnAction(event -> openAttributes());
		getItems().add(tileAttr);
	}

	//-------------------------------------------------------------------
	private void initSkillBlock() {
		// The back of the skill tile lists only skills of type COMBAT.
		skillNormal  = new SkillCard(Skill.SkillType.COMBAT);
		
		Region back1 = new Region();
		back1.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		layout.getChildren().addAll(skillNormal);

		tileSkills = new CardTile("Skills", UI.getString("card.skills"));
		tileSkills.setBackside(layout);
		tileSkills.setOnAction(event -> openSkills());
		getItems().add(tileSkills);
	}

	//-------------------------------------------------------------------
	private void initPowerBlock() {
		// Same pattern as the skill block: one card on the tile's back and an action that opens
		// the matching detail screen.
		powers  = new PowerCard();
		
		Region back1 = new Region();
		back1.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		layout.getChildren().addAll(powers);

		tilePowers = new CardTile("Powers", UI.getString("card.powers"));
		tilePowers.setBackside(layout);
		// setData may remove this tile and add it back later, but this handler stays attached to
		// the same tile object.
		tilePowers.setOnAction(event -> openPowers());
		getItems().add(tilePowers);
	}

	//-------------------------------------------------------------------
	private void initBodytechBlock() {
		// Bodytech card on the back; activation opens the bodytech screen with the current
		// controller.
		bodytech  = new BodytechCard();
		
		Region back1 = new Region();
		back1.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		layout.getChildren().addAll(bodytech);

		tileBodytech = new CardTile("Bodytech", UI.getString("card.bodytech"));
		tileBodytech.setBackside(layout);
		tileBodytech.setOnAction(event -> openBodytech());
		getItems().add(tileBodytech);
	}

	//-------------------------------------------------------------------
	private void initWeaponBlock() {
		// Weapons tile, added after the gear tile because initGearBlock runs first.
		weapons = new WeaponCard();
		
		Region back1 = new Region();
		back1.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		layout.getChildren().addAll(weapons);

		tileWeapons = new CardTile("Weapons", UI.getString("card.weapons"));
		tileWeapons.setBackside(layout);
		tileWeapons.setOnAction(event -> openWeapons());
		getItems().add(tileWeapons);
	}

	//-------------------------------------------------------------------
	private void initGearBlock() {
		// Gear card and tile; follows the same build-and-append pattern as the blocks above.
		gear = new GearCard();
		
		Region back1 = new Region();
		back1.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		layout.getChildren().addAll(gear);

		tileGear = new CardTile("Gear", UI.getString("card.gear"));
		tileGear.setBackside(layout);
		tileGear.setOnAction(event -> openGear());
		getItems().add(tileGear);
	}

	//-------------------------------------------------------------------
	private void initVehicleBlock() {
		// Vehicles card and tile, wired to openVehicles.
		vehicles = new VehicleCard();
		
		Region back1 = new Region();
		back1.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		layout.getChildren().addAll(vehicles);

		tileVehicles = new CardTile("Vehicles", UI.getString("card.vehicles"));
		tileVehicles.setBackside(layout);
		tileVehicles.setOnAction(event -> openVehicles());
		getItems().add(tileVehicles);
	}

	//-------------------------------------------------------------------
	private void initConnectionBlock() {
		// Connections card and tile, wired to openConnections.
		connections = new ConnectionCard();
		
		Region back1 = new Region();
		back1.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		layout.getChildren().addAll(connections);

		tileConnections = new CardTile("Connections", UI.getString("card.connections"));
		tileConnections.setBackside(layout);
		tileConnections.setOnAction(event -> openConnections());
		getItems().add(tileConnections);
	}

	//-------------------------------------------------------------------
	private void initSINBlock() {
		// SIN card and tile, wired to openSINs.
		sins = new SINCard();
		
		Region back1 = new Region();
		back1.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		layout.getChildren().addAll(sins);

		tileSINs = new CardTile("Sins", UI.getString("card.sins"));
		tileSINs.setBackside(layout);
		tileSINs.setOnAction(event -> openSINs());
		getItems().add(tileSINs);
	}

	//-------------------------------------------------------------------
	private void initLifestyleBlock() {
		// Lifestyle card and tile; the title text comes from key card.lifestyles.
		lifestyles = new LifestyleCard();
		
		Region back1 = new Region();
		back1.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		layout.getChildren().addAll(lifestyles);

		tileLifestyles = new CardTile("lifestyle", UI.getString("card.lifestyles"));
		tileLifestyles.setBackside(layout);
		tileLifestyles.setOnAction(event -> openLifestyles());
		getItems().add(tileLifestyles);
	}
	
	//-------------------------------------------------------------------
	private void initDevelopmentBlock() {
		// Development card and tile; its detail screen is built without the controller.
		development = new DevelopmentCard();
		
		Region back1 = new Region();
		back1.setPrefHeight(20);
		
		VBox layout = new VBox();
		layout.setPrefWidth(300);
		layout.getChildren().addAll(development);

		tileDevelopment = new CardTile("Development", UI.getString("card.development"));
		tileDevelopment.setBackside(layout);
		tileDevelopment.setOnAction(event -> openDevelopment());
		getItems().add(tileDevelopment);
	}
	
	//-------------------------------------------------------------------
	@Override
	public void setScreenManager(ScreenManager manager) {
		// The parent is updated first; baseBlock can never be null here because the constructor
		// builds it.
		super.setScreenManager(manager);
		logger.debug("Update stylesheet");
		baseBlock.setManager(manager);
		
	}

	//--------------------------------------------------------------------
	@Override
	public boolean close(CloseType type) {
		logger.info("TODO: clean up before closing("+type+")");
		logger.trace("Update stylesheet: "+manager.getScene().getStylesheets());
		// Only APPLY saves. If saving fails, false is returned and the listener stays registered,
		// so the screen keeps reacting to events.
		if (type==CloseType.APPLY) {
			// Save editable fields
			if (!saveCharacter(model))
				return false;
			logger.debug("Saved character "+handle);
			GenerationEventDispatcher.removeListener(this);
			return true;
		} else {
			// Any close type other than APPLY returns true without saving; changes already made to
			// the model object are not undone here.
			logger.warn("TODO: reload UbiquityCharacter");
			GenerationEventDispatcher.removeListener(this);
			return true;
		}
	}
	
	//-------------------------------------------------------------------
	private boolean saveCharacter(ShadowrunCharacter charac) {
		// The character is saved in three steps: create a handle if there is none, attach the
		// character and a current timestamp, then bring the image attachment in line with the
		// character's image. Only an IOException is turned into an error alert with the stack
		// trace and a false result; other exceptions reach the caller of close.
		CharacterProvider charServ = RPGFrameworkLoader.getInstance().getCharacterService();
		logger.warn("TODO Add modifications to character log");
		
		try {
			// A character from startGeneration has no handle; one is created under the character's
			// name for the Shadowrun system. Later saves reuse it.
			if (handle==null) {
				logger.debug("Create character handle for "+model.getName());
				handle = charServ.createCharacter(charac.getName(), RoleplayingSystem.SHADOWRUN);
				// Checked only when assertions are enabled with -ea.
				assert handle.getName()!=null;
			}
			handle.setCharacter(charac);
			handle.setLastModified(new Date(System.currentTimeMillis()));
			
			// Update image
			Attachment info = handle.getFirstAttachment(Type.CHARACTER, Format.IMAGE);
			if (charac.getImage()!=null) {
				if (info!=null) {
					logger.debug("Update image attachment");
					info.setData(charac.getImage());
					charServ.modifyAttachment(handle, info);
				} else {
					logger.debug("Create image attachment");
					charServ.addAttachment(handle, Type.CHARACTER, Format.IMAGE, null, charac.getImage());
				}
			} else {
				if (info!=null) {
					logger.warn("Delete image attachment");
					charServ.removeAttachment(handle, info);
				}
			}					
		} catch (IOException e) {
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			// The full stack trace becomes the alert's text, under the localized title
			// error.savingCharacter.
			manager.showAlertAndCall(
					AlertType.ERROR, 
					UI.getString("error.savingCharacter"),
					out.toString());
			return false;
		}
		return true;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.gen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.shadowrun.gen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// Other event types are ignored. Both handled cases assume that model has already been set
		// by setData or startGeneration.
		switch (event.getType()) {
		case BASE_DATA_CHANGED:
			logger.debug("RCV "+event);
			// The title and picture are refreshed from the model, in the same way as in setData.
			setTitle(model.getName());
			if (model.getImage()!=null) {
				setImage(new Image(new ByteArrayInputStream(model.getImage())));
			} else {
				// Placeholder picture loaded through the system class loader when the character
				// has no image bytes.
				setImage(new Image(ClassLoader.getSystemResourceAsStream("images/guest-256.png")));				
			}
			break;
		case CONSTRUCTIONKIT_CHANGED:
			logger.debug("RCV "+event);
			// Screens opened after this event use the new controller; the side panel keeps the one
			// it received in the constructor. The event key must be a CharacterGenerator or the
			// cast throws.
			this.control = (CharacterGenerator)event.getKey();
			break;
		}
	}
	
	//-------------------------------------------------------------------
	public void setData(ShadowrunCharacter model, CharacterHandle handle) {
		// The character goes to the title, picture, side panel and every card, in that order; the
		// visibility of the powers tile is decided last.
		logger.debug("-----------------Show character "+model+"-------------------");
		this.model = model;
		this.handle= handle;
		setTitle(model.getName());
		if (model.getImage()!=null) {
			logger.debug("hasImage");
			setImage(new Image(new ByteArrayInputStream(model.getImage())));
		} else {
			setImage(new Image(ClassLoader.getSystemResourceAsStream("images/guest-256.png")));				
		}
		// Each card holds its own reference to the model, so calling setData again, as childClosed
		// does, refreshes all of them.
		baseBlock.setData(model);

		attrPrimary.setData(model);
		attrSecondary.setData(model);
		attrSpecial.setData(model);
		skillNormal.setData(model);
		powers     .setData(model);
		weapons    .setData(model);
		gear       .setData(model);
		bodytech   .setData(model);
		vehicles   .setData(model);
		sins       .setData(model);
		lifestyles .setData(model);
		connections.setData(model);
		development.setData(model);
		
		// Example: a magic or resonance type whose usesPowers is false removes the powers tile. A
		// null type, or one that uses powers, keeps the tile or adds it back.
		if (model.getMagicOrResonanceType()!=null && !model.getMagicOrResonanceType().usesPowers()) {
			logger.debug("Do not show Power tile, since character does not use them");
			getItems().remove(tilePowers);
		} else {
			// The contains check prevents a second copy. A tile added back here goes to the end of
			// the list, not to its first position.
			if (!getItems().contains(tilePowers))
				getItems().add(tilePowers);
		}
	}
	
	//--------------------------------------------------------------------
	public ShadowrunCharacter getCharacter() {
		// Returns the shown character, or null before any data has been set.
		return model;
	}
	
	//-------------------------------------------------------------------
	public void startGeneration(ShadowrunCharacter model) {
		// A null handle is passed to setData, so the first successful APPLY creates a new stored
		// character.
		logger.debug("startGeneration "+model);
		this.model = model;
		setData(model, null);

		// The cast requires the controller to be a CharacterGenerator. The wizard is kept so
		// childClosed can recognise it when it closes.
		wizard = new CharGenWizardNG(model, (CharacterGenerator) control);
		manager.show(wizard);
	}
	
	//-------------------------------------------------------------------
	@Override
	public void childClosed(ManagedScreen screen, CloseType type) {
		logger.debug("childClosed("+screen+", "+type+")");
		
		// Identity comparison; a child closed before or without startGeneration does not match and
		// is only logged.
		if (screen == wizard) {
			if (type==CloseType.FINISH) {
				logger.debug("generation wizard finished");

				logger.debug("Update GUI");
				// The wizard edited the same model object, so running setData again with it
				// refreshes every card and the powers tile.
				setData(model, handle);
				
				// A priority generator is switched into tuning mode once the wizard has finished.
				if (control instanceof PriorityCharacterGenerator) {
					((PriorityCharacterGenerator)control).startTuningMode();
				}
			} else if (type==CloseType.CANCEL) {
				// On cancel the wizard reference is dropped, the listener is removed and this
				// screen asks the manager to close it. Close types other than FINISH and CANCEL do
				// nothing.
				logger.debug("Generation cancelled");
				wizard=null;
				GenerationEventDispatcher.removeListener(this);
				manager.close(this, CloseType.CANCEL);
			}
		} else {
			logger.warn("childClosed("+screen+", "+type+") not processed");
		}
	}

	//-------------------------------------------------------------------
	private void openAttributes() {
		// Every open method below follows this pattern: build the screen with the current
		// controller, give it the model, and show it through the manager. Any failure becomes an
		// error alert instead of escaping the tile's handler.
		logger.debug("openAttributes");
		try {
			AttributeScreen screen = new AttributeScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			logger.error("Failed opening AttributeScreen",cause);
			StringWriter out = new StringWriter();
			cause.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, cause.getClass().getSimpleName(), out.toString());
		} catch (Throwable e) {
			logger.error("Failed opening AttributeScreen",e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), out.toString());
		}
	}

	//-------------------------------------------------------------------
	private void openSkills() {
		logger.debug("openSkills");
		try {
			// Same pattern as openAttributes, for the skill screen.
			SkillScreen screen = new SkillScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			logger.error("Failed opening SkillScreen",cause);
			StringWriter out = new StringWriter();
			cause.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, cause.getClass().getSimpleName(), out.toString());
		} catch (Throwable e) {
			logger.error("Failed opening SkillScreen",e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), out.toString());
		}
	}

	//-------------------------------------------------------------------
	private void openPowers() {
		logger.debug("openPowers");
		try {
			// Same pattern for the power screen; it can still be reached while its tile is in the
			// list.
			PowerScreen screen = new PowerScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			logger.error("Failed opening PowerScreen",cause);
			StringWriter out = new StringWriter();
			cause.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, cause.getClass().getSimpleName(), out.toString());
		} catch (Throwable e) {
			logger.error("Failed opening PowerScreen",e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), out.toString());
		}
	}

	//-------------------------------------------------------------------
	private void openBodytech() {
		logger.debug("openBodytech");
		try {
			// Same pattern for the bodytech screen.
			BodytechScreen screen = new BodytechScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			logger.error("Failed opening BodytechScreen",cause);
			StringWriter out = new StringWriter();
			cause.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, cause.getClass().getSimpleName(), out.toString());
		} catch (Throwable e) {
			logger.error("Failed opening BodytechScreen",e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), out.toString());
		}
	}

	//-------------------------------------------------------------------
	private void openWeapons() {
		logger.debug("openWeapons");
		try {
			// Same pattern for the weapon screen.
			WeaponScreen screen = new WeaponScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			logger.error("Failed opening WeaponScreen",cause);
			StringWriter out = new StringWriter();
			cause.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, cause.getClass().getSimpleName(), out.toString());
		} catch (Throwable e) {
			logger.error("Failed opening WeaponScreen",e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), out.toString());
		}
	}

	//-------------------------------------------------------------------
	private void openGear() {
		logger.debug("openGear");
		try {
			// Same pattern for the gear screen.
			GearScreen screen = new GearScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			logger.error("Failed opening GearScreen",cause);
			StringWriter out = new StringWriter();
			cause.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, cause.getClass().getSimpleName(), out.toString());
		} catch (Throwable e) {
			logger.error("Failed opening GearScreen",e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), out.toString());
		}
	}

	//-------------------------------------------------------------------
	private void openVehicles() {
		logger.debug("openVehicles");
		try {
			// Same pattern for the vehicle screen.
			VehicleScreen screen = new VehicleScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			logger.error("Failed opening VehicleScreen",cause);
			StringWriter out = new StringWriter();
			cause.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, cause.getClass().getSimpleName(), out.toString());
		} catch (Throwable e) {
			logger.error("Failed opening VehicleScreen",e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), out.toString());
		}
	}

	//-------------------------------------------------------------------
	private void openConnections() {
		logger.debug("openConnections");
		try {
			// Same pattern for the connection screen.
			ConnectionScreen screen = new ConnectionScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			logger.error("Failed opening ConnectionScreen",cause);
			StringWriter out = new StringWriter();
			cause.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, cause.getClass().getSimpleName(), out.toString());
		} catch (Throwable e) {
			logger.error("Failed opening ConnectionScreen",e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), out.toString());
		}
	}

	//-------------------------------------------------------------------
	private void openSINs() {
		logger.debug("openSINs");
		try {
			// Same pattern for the SIN screen.
			SINScreen screen = new SINScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			logger.error("Failed opening SINScreen",cause);
			StringWriter out = new StringWriter();
			cause.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, cause.getClass().getSimpleName(), out.toString());
		} catch (Throwable e) {
			logger.error("Failed opening SINScreen",e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), out.toString());
		}
	}

	//-------------------------------------------------------------------
	private void openLifestyles() {
		logger.debug("openLifestyles");
		try {
			// Same pattern for the lifestyle screen.
			LifestyleScreen screen = new LifestyleScreen(control);
			screen.setData(model);
			manager.show(screen);
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			logger.error("Failed opening LifestyleScreen",cause);
			StringWriter out = new StringWriter();
			cause.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, cause.getClass().getSimpleName(), out.toString());
		} catch (Throwable e) {
			logger.error("Failed opening LifestyleScreen",e);
			StringWriter out = new StringWriter();
			e.printStackTrace(new PrintWriter(out));
			manager.showAlertAndCall(AlertType.ERROR, e.getClass().getSimpleName(), out.toString());
		}
	}
	
	//-------------------------------------------------------------------
	private void openDevelopment() {
		logger.debug("openDevelopment");
		
		// Unlike the other open methods, no controller is passed and nothing is caught, so any
		// failure here goes straight to the tile's action handler.
		DevelopmentScreenSR5 sr = new DevelopmentScreenSR5();
		sr.setData(model);
		manager.show(sr);

	}
	
}
