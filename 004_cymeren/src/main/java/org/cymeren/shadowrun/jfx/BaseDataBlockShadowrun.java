/*
 * Shows a Shadowrun character's base data in a fixed-width side panel: free and invested karma,
 * concept, metatype, gender, magic or resonance, size, weight, hair and eyes. It also holds a
 * tiles/document view switch and an edit button. The ViewMode given at construction decides once
 * whether the concept, metatype, magic and gender fields are editable controls or plain labels,
 * and setData() fills each field according to the control type actually built. The panel registers
 * with the GenerationEventDispatcher and refreshes the karma figures of the stored character on
 * every generation event.
 */
package org.cymeren.shadowrun.jfx;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.FontIcon;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.ShadowrunCore;
import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventListener;

public class BaseDataBlockShadowrun extends VBox implements GenerationEventListener {

	private final static Logger logger = Logger.getLogger("shadowrun.jfx");

	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/shadowrun/chargenui");

	/**
	 * Layout choices offered by the two radio buttons; the panel only records the choice, and
	 * listeners on viewProperty() can react to it.
	 */
	static enum View {
		TILES,
		DOCUMENT
	}

	private ViewMode mode;
	private ScreenManager manager;
	private CharacterController control;
	
	/**
	 * The character last passed to setData(); it is null until then, which handleGenerationEvent()
	 * checks for.
	 */
	private ShadowrunCharacter model;

	private Label lblExpFree;
	private Label lblExpInv;
	/**
	 * Typed as Control because the concrete type depends on the mode: ChoiceBox or TextField in
	 * generation, Label otherwise. setData() picks its branch with instanceof.
	 */
	private Control ctrlMetatype;
	private Control ctrlConcept;
	private Control ctrlMagicOrReso;
	private Control ctrlGender;
	private Label lblSize;
	private Label lblWeight;
	private Label lblHair;
	private Label lblEyes;

	private Button btnEditBase;
	private Button btnMeta;
	private Button btnConc;
	private Button btnMagic;
	private Button btnGend;

	private ToggleGroup toggleView;
	private RadioButton btnTiles;
	private RadioButton btnDocument;
	
	private ObjectProperty<View> viewProperty;

	//-------------------------------------------------------------------
	public BaseDataBlockShadowrun(ViewMode viewMode, CharacterController control) {
		// The mode must be stored before initComponents(), which picks the control types from it.
		// Listener registration comes last, so events only reach a panel that is fully built.
		this.mode = viewMode;
		this.control = control;
		
		initComponents();
		initLayout();
		initInteractivity();
		
		GenerationEventDispatcher.addListener(this);
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		lblExpFree = new Label("0");
		lblExpInv  = new Label("0");

		// In generation mode, the metatype choices come from ShadowrunCore and the gender choices
		// are every Gender value, while concept and magic are free TextFields with a prompt.
		if (mode==ViewMode.GENERATION) {
			ctrlConcept = new TextField();
			ctrlMetatype = new ChoiceBox();
			((ChoiceBox)ctrlMetatype).getItems().addAll(ShadowrunCore.getMetaTypes());
			ctrlMagicOrReso = new TextField();
			ctrlGender = new ChoiceBox<ShadowrunCharacter.Gender>();
			((ChoiceBox<ShadowrunCharacter.Gender>)ctrlGender).getItems().addAll(ShadowrunCharacter.Gender.values());
			
			((TextField)ctrlConcept).setPromptText(UI.getString("label.selectorenter"));
			((TextField)ctrlMagicOrReso).setPromptText(UI.getString("label.selectorenter"));
			((TextField)ctrlMagicOrReso).setPromptText(UI.getString("label.selectorenter"));
			
			ctrlConcept.getStyleClass().add("transparent-textfield");
			ctrlMetatype.getStyleClass().add("transparent-textfield");
		} else {
			// Outside generation mode every field is a read-only Label, and only the metatype
			// label wraps its text.
			ctrlMetatype = new Label();
			ctrlConcept = new Label();
			ctrlMagicOrReso = new Label();
			ctrlGender = new Label();
			
			((Label)ctrlMetatype).setWrapText(true);
		}
		lblSize = new Label();
		lblWeight = new Label();
		lblHair = new Label();
		lblEyes = new Label();

		lblExpFree.getStyleClass().add("text-header");
		lblExpInv .getStyleClass().add("text-header");
		ctrlMetatype.getStyleClass().add("text-subheader");
		ctrlMagicOrReso.getStyleClass().add("text-subheader");
		ctrlConcept .getStyleClass().add("text-subheader");
		ctrlGender.getStyleClass().add("text-subheader");
		
		FontIcon icon = new FontIcon();
		FontIcon editIcon = new FontIcon("\uE17e\uE104");
		icon.addFontSymbol("\uE17E\uE109");
		btnEditBase = new Button(null, editIcon);
		btnEditBase.setTooltip(new Tooltip(UI.getString("button.editBase.tooltip")));
		btnEditBase.setStyle("-fx-padding: 8px");
		// These per-field buttons are added to the layout only in generation mode.
		btnMeta = new Button(null, new FontIcon("\uE095"));
		btnConc = new Button(null, new FontIcon("\uE095"));
		btnMagic = new Button(null, new FontIcon("\uE095"));
		btnGend = new Button(null, new FontIcon("\uE095"));
		btnMeta.setStyle("-fx-font-size: 150%");
		btnConc.setStyle("-fx-font-size: large");

		toggleView = new ToggleGroup();
		btnTiles = new RadioButton(UI.getString("button.view.tiles"));
		btnTiles.setToggleGroup(toggleView);
		btnDocument = new RadioButton(UI.getString("button.view.document"));
		btnDocument.setToggleGroup(toggleView);
		// Tiles is selected in both the toggle group and viewProperty, so the two agree before
		// initInteractivity() attaches its listeners.
		toggleView.selectToggle(btnTiles);
		viewProperty = new SimpleObjectProperty<>(View.TILES);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		setStyle("-fx-padding: 0em 0.5em 0.5em, 0.5em");

		setAlignment(Pos.TOP_CENTER);
		// Preferred and minimum width are both 300, which covers the grid's minimum column widths:
		// 80 + 10 gap + 160 = 250.
		this.setPrefWidth(300);
		this.setMinWidth(300);
		this.setMinHeight(300);
		
		Label titleExperience = new Label(UI.getString("label.experience"));
		Label titleMetatype = new Label(UI.getString("label.metatype"));
		Label titleConcept = new Label(UI.getString("label.concept"));
		Label titleMagic = new Label(UI.getString("label.magicOrResonance"));
		Label titleGender = new Label(UI.getString("label.gender"));
		Label titleSize = new Label(UI.getString("label.size"));
		Label titleWeight = new Label(UI.getString("label.weight"));
		Label titleHair = new Label(UI.getString("label.hair"));
		Label titleEyes = new Label(UI.getString("label.eyes"));
		
		titleExperience.setStyle("-fx-text-fill: textcolor-highlight-primary");
		titleMetatype.setStyle("-fx-text-fill: textcolor-highlight-primary");
		titleConcept .setStyle("-fx-text-fill: textcolor-highlight-primary");
		titleMagic   .setStyle("-fx-text-fill: textcolor-highlight-primary");
		titleGender  .setStyle("-fx-text-fill: textcolor-highlight-primary");
		titleSize   .setStyle("-fx-text-fill: textcolor-highlight-primary");
		titleWeight .setStyle("-fx-text-fill: textcolor-highlight-primary");
		titleHair   .setStyle("-fx-text-fill: textcolor-highlight-primary");
		titleEyes   .setStyle("-fx-text-fill: textcolor-highlight-primary");
		
		Label titleSlash = new Label("/");
		titleSlash.getStyleClass().add("text-header");
		// Experience reads as "free / invested", for example "25 / 0" after setData() on a
		// character with 25 free karma and none invested.
		HBox expBox = new HBox(5);
		expBox.getChildren().addAll(lblExpFree, titleSlash, lblExpInv);
		expBox.setMaxWidth(Double.MAX_VALUE);
		expBox.setAlignment(Pos.CENTER);
		VBox expLayout = new VBox();
		expLayout.setMaxWidth(Double.MAX_VALUE);
		expLayout.getChildren().addAll(titleExperience, expBox);
		
		HBox conceptBox = new HBox(5);
		conceptBox.getChildren().add(ctrlConcept);
		// The edit button next to each field appears only in generation mode; otherwise the box
		// holds just the field.
		if (mode==ViewMode.GENERATION)
			conceptBox.getChildren().add(btnConc);
		conceptBox.setAlignment(Pos.CENTER_RIGHT);
		conceptBox.setMaxWidth(Double.MAX_VALUE);
		ctrlConcept.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(ctrlConcept, Priority.ALWAYS);
		VBox conceptLayout = new VBox();
		conceptLayout.getChildren().addAll(titleConcept, conceptBox);
		
		HBox metatypeBox = new HBox(5);
		metatypeBox.getChildren().add(ctrlMetatype);
		if (mode==ViewMode.GENERATION)
			metatypeBox.getChildren().add(btnMeta);
		metatypeBox.setMaxWidth(Double.MAX_VALUE);
		ctrlMetatype.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(ctrlMetatype, Priority.ALWAYS);
		VBox metatypeLayout = new VBox();
		metatypeLayout.getChildren().addAll(titleMetatype, metatypeBox);
		
		HBox magicBox = new HBox(5);
		magicBox.getChildren().add(ctrlMagicOrReso);
		if (mode==ViewMode.GENERATION)
			magicBox.getChildren().add(btnMagic);
		magicBox.setMaxWidth(Double.MAX_VALUE);
		ctrlMagicOrReso.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(ctrlMagicOrReso, Priority.ALWAYS);
		VBox magicLayout = new VBox();
		magicLayout.getChildren().addAll(titleMagic, magicBox);
		
		HBox genderBox = new HBox(5);
		genderBox.getChildren().add(ctrlGender);
		if (mode==ViewMode.GENERATION)
			genderBox.getChildren().add(btnGend);
		genderBox.setMaxWidth(Double.MAX_VALUE);
		genderBox.setAlignment(Pos.CENTER_RIGHT);
		ctrlGender.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(ctrlGender,Priority.ALWAYS);
		VBox genderLayout = new VBox();
		genderLayout.getChildren().addAll(titleGender, genderBox);
		
		
		// Field blocks span both columns, while size, weight, hair and eyes put the title in
		// column 0 and the value in column 1. Row 3 is left unused.
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(5);
		grid.add(expLayout, 0, 0, 2,1);
		grid.add(conceptLayout, 0, 1, 2,1);
		grid.add(metatypeLayout, 0, 2, 2,1);
		grid.add(genderLayout , 0,4, 2,1);
		grid.add(magicLayout, 0, 5, 2,1);
		grid.add(titleSize, 0, 6);
		grid.add(lblSize  , 1, 6);
		grid.add(titleWeight, 0, 7);
		grid.add(lblWeight  , 1, 7);
		grid.add(titleHair, 0, 8);
		grid.add(lblHair  , 1, 8);
		grid.add(titleEyes, 0, 9);
		grid.add(lblEyes  , 1, 9);
		GridPane.setConstraints(metatypeBox, 0,  2, 2,1, HPos.CENTER, VPos.CENTER, Priority.ALWAYS, Priority.NEVER);
		
		// The arguments are min, preferred and max width: titles get 80 to 140 px, and values get
		// 160 to 220 px.
		grid.getColumnConstraints().add(new ColumnConstraints(  80, 120, 140));
		grid.getColumnConstraints().add(new ColumnConstraints( 160, 180, 220));

		getChildren().add(grid);
		
		// Spacer
		Region spacer = new Region();
		// The spacer always grows, which pushes the view buttons and the edit button to the bottom
		// of the panel.
		spacer.setMaxHeight(Double.MAX_VALUE);
		VBox.setVgrow(spacer, Priority.ALWAYS);
		getChildren().add(spacer);
		
		// Buttons    
		VBox buttons = new VBox(5);
		buttons.getChildren().addAll(btnTiles, btnDocument);
		
		HBox buttonBox = new HBox(20);
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		buttonBox.setMaxWidth(Double.MAX_VALUE);
		buttonBox.getChildren().addAll(buttons, btnEditBase);
		getChildren().add(buttonBox);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		btnEditBase.setOnMouseClicked(event -> openAppearance());
		// Radio buttons and viewProperty are synced both ways. The checks in the second listener
		// skip selecting a toggle that is already selected, so a button click and a change made in
		// code end in the same state.
		toggleView.selectedToggleProperty().addListener( (o,ov,nv) -> {
			if (nv==btnDocument) viewProperty.set(View.DOCUMENT);
			if (nv==btnTiles   ) viewProperty.set(View.TILES);
		});
		viewProperty.addListener( (o,ov,nv) -> {
			if (nv==View.DOCUMENT && toggleView.getSelectedToggle()!=btnDocument) toggleView.selectToggle(btnDocument);
			if (nv==View.TILES && toggleView.getSelectedToggle()!=btnTiles) toggleView.selectToggle(btnTiles);
		});
	}

	//-------------------------------------------------------------------
	public ObjectProperty<View> viewProperty() {
		return viewProperty;
	}

	//-------------------------------------------------------------------
	public void setManager(ScreenManager manager) {
		// A null manager fails here, with a message, instead of failing later when it is used.
		if (manager==null)
			throw new NullPointerException("Manager may not be null");
		this.manager = manager;
	}
	
	//-------------------------------------------------------------------
	private void openAppearance() {
	}
	
	//-------------------------------------------------------------------
	public void setData(ShadowrunCharacter model) {
		// The model must not be null, since its getters are called directly, and karma values are
		// shown as plain integers.
		this.model = model;
		
		lblExpFree.setText(String.valueOf(this.model.getKarmaFree()));
		lblExpInv .setText(String.valueOf(this.model.getKarmaInvested()));
		
		// Each field is filled according to its runtime control type: a ChoiceBox selects the
		// model object, a TextField shows the name or is cleared when the value is null, and a
		// Label shows the name or "-".
		if (ctrlMagicOrReso instanceof ChoiceBox) {
			((ChoiceBox) ctrlMagicOrReso).getSelectionModel().select(this.model.getMagicOrResonanceType());
		} else if (ctrlMagicOrReso instanceof TextField) {
			((TextField)ctrlMagicOrReso).setText(this.model.getMagicOrResonanceType()!=null ? this.model.getMagicOrResonanceType().getName() : null);
		} else if (ctrlMagicOrReso instanceof Label)
			if (this.model.getMagicOrResonanceType()!=null)
				((Label)ctrlMagicOrReso).setText(this.model.getMagicOrResonanceType().getName());
			else
				((Label)ctrlMagicOrReso).setText("-");
		
		if (ctrlConcept instanceof ChoiceBox) {
			((ChoiceBox) ctrlConcept).getSelectionModel().select(this.model.getConcept());
		} else if (ctrlConcept instanceof TextField) {
			((TextField)ctrlConcept).setText(this.model.getConcept()!=null ? this.model.getConcept().getName() : null);
		} else if (ctrlConcept instanceof Label)
			if (this.model.getConcept()!=null)
				((Label)ctrlConcept).setText(this.model.getConcept().getName());
			else
				((Label)ctrlConcept).setText("-");
		
		// Metatype has only two cases: anything that is not a ChoiceBox is cast to Label.
		if (ctrlMetatype instanceof ChoiceBox) {
			((ChoiceBox) ctrlMetatype).getSelectionModel().select(this.model.getMetatype());
		} else  
			if (this.model.getMetatype()!=null)
				((Label)ctrlMetatype).setText(this.model.getMetatype().getName());
			else  
				((Label)ctrlMetatype).setText("-");
		
		// In label mode the gender is printed with toString(), so the model must have a gender
		// there.
		if (ctrlGender instanceof ChoiceBox) {
			((ChoiceBox<ShadowrunCharacter.Gender>) ctrlGender).getSelectionModel().select(this.model.getGender());
		} else 
			((Label)ctrlGender).setText(this.model.getGender().toString());
		
		// Size and weight get their localized unit appended; for example, a size of 180 gives "180
		// " followed by the text of label.size.unit.
		lblSize.setText(this.model.getSize()+" "+UI.getString("label.size.unit"));
		lblWeight.setText(this.model.getWeight()+" "+UI.getString("label.weight.unit"));
		lblHair.setText(this.model.getHairColor());
		lblEyes.setText(this.model.getEyeColor());
	}
	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.gen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.shadowrun.gen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// Every generation event, whatever its type, refreshes only the two karma figures from the
		// stored model, and the other fields keep what setData() last wrote. Events arriving
		// before the first setData() are ignored because model is still null.
		if (model!=null) {
			lblExpFree.setText(String.valueOf(model.getKarmaFree()));
			lblExpInv .setText(String.valueOf(model.getKarmaInvested()));
		}
	}
}
