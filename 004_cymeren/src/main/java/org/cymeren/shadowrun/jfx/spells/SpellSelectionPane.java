/*
 * Three-column spell chooser for a character: spells available in the chosen category, the spells
 * the character already has, and details of the spell last picked in either list. Double-clicking
 * an available spell asks the SpellController to select it, and double-clicking a chosen spell
 * asks it to deselect it. The pane does not change the lists itself; refresh rebuilds both from
 * the controller and the character whenever the category changes, setData supplies a character, or
 * a SPELLS_AVAILABLE_CHANGED generation event arrives. The chosen list stays empty until setData
 * has been called.
 */
package org.cymeren.shadowrun.jfx.spells;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;
import org.cymeren.javafx.ScreenManagerProvider;
import org.cymeren.rpgframework.jfx.ThreeColumnPane;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.Spell;
import org.cymeren.shadowrun.SpellValue;
import org.cymeren.shadowrun.charctrl.SpellController;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventListener;

public class SpellSelectionPane extends ThreeColumnPane implements GenerationEventListener {

	/**
	 * UI supplies this pane's headers, placeholders and field labels; CORE supplies only the force
	 * label used in the drain text.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/shadowrun/chargenui");
	private static PropertyResourceBundle CORE = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/shadowrun/core");

	private final static Logger logger = Logger.getLogger("shadowrun.jfx.spells");

	/**
	 * Supplies the available spells, optionally filtered by category, and carries out select and
	 * deselect requests.
	 */
	private SpellController ctrl;
	private ScreenManagerProvider provider;
	/**
	 * The character whose spells fill the chosen list; null until setData is called.
	 */
	private ShadowrunCharacter model;

	private ChoiceBox<Spell.Category> cbCategory;
	private ListView<Spell> lvAvailable;
	private ListView<SpellValue> lvSelected;
	
	private Label descHeading;
	private Label descRef;
	private Label descFeat;
	private Label descType;
	private Label descRange;
	private Label descDur;
	private Label descDrain;
	private Label description;

	//-------------------------------------------------------------------
	public SpellSelectionPane(SpellController ctrl, ScreenManagerProvider provider) {
		this.ctrl = ctrl;
		this.provider = provider;
		
		initComponents();
		initLayout();
		initInteractivity();
		// Registers with the global dispatcher so changes to the available spells trigger a
		// refresh.
		GenerationEventDispatcher.addListener(this);
		
		// Runs after initInteractivity so selecting the first category fires the listener and
		// fills the available list straight away.
		cbCategory.getSelectionModel().select(0);
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		cbCategory = new ChoiceBox<>();
		for (Spell.Category category : Spell.Category.values())
			cbCategory.getItems().add(category);
		// Only the display direction is implemented, because the ChoiceBox is not editable and
		// never turns typed text back into a category.
		cbCategory.setConverter(new StringConverter<Spell.Category>() {
			@Override
			public String toString(Spell.Category object) {
				return object.getName();
			}
			@Override
			public Spell.Category fromString(String string) {
				return null;
			}
		});
		cbCategory.setMaxWidth(Double.MAX_VALUE);
		setColumn1Header(UI.getString("spellselectpane.available"));
		setColumn2Header(UI.getString("spellselectpane.selected"));
		setColumn3Header(UI.getString("spellselectpane.description"));
		
		lvAvailable = new ListView<Spell>();
		lvAvailable.setCellFactory(new Callback<ListView<Spell>, ListCell<Spell>>() {
			@Override
			public ListCell<Spell> call(ListView<Spell> param) {
				// The handler reads cell.getItem() at click time, because the ListView reuses
				// cells for different spells as it scrolls.
				SpellListCell cell = new SpellListCell();
				// Double click selects the spell
				cell.setOnMouseClicked(event -> {
					if (event.getClickCount()==2) {
						ctrl.select(cell.getItem());
					}
				});
				return cell;
			}
		});
		// Selecting an available spell shows its details; the null sent when refresh clears the
		// list is ignored by describe.
		lvAvailable.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> describe(n));
		
		lvSelected = new ListView<SpellValue>();
		lvSelected.setCellFactory(new Callback<ListView<SpellValue>, ListCell<SpellValue>>() {
			@Override
			public ListCell<SpellValue> call(ListView<SpellValue> param) {
				SpellValueListCell cell = new SpellValueListCell();
				// Double click deselects the spell
				cell.setOnMouseClicked(event -> {
					if (event.getClickCount()==2) {
						ctrl.deselect(cell.getItem());
					}
				});
				return cell;
			}
		});
		// A chosen entry wraps a Spell, so its details come from getModifyable; the null sent when
		// the selection is cleared is skipped.
		lvSelected.getSelectionModel().selectedItemProperty().addListener( (ov,o,n) -> {
			if (n!=null)
				describe(n.getModifyable());
		});
		
		Label ph1 = new Label(UI.getString("spellselectpane.placeholder.available"));
		Label ph2 = new Label(UI.getString("spellselectpane.placeholder.selected"));
		ph1.setWrapText(true);
		ph2.setWrapText(true);
		lvAvailable.setPlaceholder(ph1);
		lvSelected.setPlaceholder(ph2);
		
		descHeading = new Label();
		descHeading.setStyle("-fx-font-family: ArmaduraSolidW00-Regular; ");
		descRef  = new Label();
		descFeat = new Label();
		descType = new Label();
		descRange= new Label();
		descDur  = new Label();
		descDrain= new Label();
		
		
		description = new Label();
		description.setWrapText(true);
		// Capping the width at 20em makes long help text wrap rather than widen the third column.
		description.setStyle("-fx-max-width: 20em");
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		Label lblType = new Label(UI.getString("label.type")+":");
		Label lblRange= new Label(UI.getString("label.range")+":");
		Label lblDur  = new Label(UI.getString("label.duration")+":");
		Label lblDrain= new Label(UI.getString("label.drain")+":");
		lblType.setStyle("-fx-font-weight: bold");
		lblRange.setStyle("-fx-font-weight: bold");
		lblDur.setStyle("-fx-font-weight: bold");
		lblDrain.setStyle("-fx-font-weight: bold");
		// Two rows of label/value pairs: type and range on the first row, duration and drain on
		// the second.
		GridPane gridData = new GridPane();

		gridData.add(lblType, 0, 0);
		gridData.add(descType, 1, 0);
		gridData.add(lblRange, 2, 0);
		gridData.add(descRange, 3, 0);
		gridData.add(lblDur, 0, 1);
		gridData.add(descDur, 1, 1);
		gridData.add(lblDrain, 2, 1);
		gridData.add(descDrain, 3, 1);
		
		gridData.setHgap(5);
		
		// Column 1
		VBox col1 = new VBox(10);
		col1.getChildren().addAll(cbCategory, lvAvailable);
		// Only the list grows in height; the category box above it keeps its natural height.
		VBox.setVgrow(lvAvailable, Priority.ALWAYS);
		
		// Column 3
		VBox col3 = new VBox(10);
		col3.getChildren().addAll(descHeading, descRef, descFeat, gridData, description);
		VBox.setVgrow(description, Priority.ALWAYS);
		
		setColumn1Node(col1);
		setColumn2Node(lvSelected);
		setColumn3Node(col3);
		
		setHeadersVisible(true);
		// Must follow the setColumn calls, since it acts on the parents of the nodes placed there;
		// it lets the first two columns widen when there is spare room.
		HBox.setHgrow(col1.getParent(), Priority.SOMETIMES);
		HBox.setHgrow(lvSelected.getParent(), Priority.SOMETIMES);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		cbCategory.getSelectionModel().selectedItemProperty().addListener( (ov, o, n) -> refresh() );
	}

	//-------------------------------------------------------------------
	private void refresh() {
		lvAvailable.getItems().clear();
		if (cbCategory.getSelectionModel().getSelectedItem()==null)
			lvAvailable.getItems().addAll(ctrl.getAvailableSpells());
		else
			lvAvailable.getItems().addAll(ctrl.getAvailableSpells(cbCategory.getSelectionModel().getSelectedItem()));
		
		lvSelected.getItems().clear();
		// Before setData supplies a character, the chosen list stays empty and shows its
		// placeholder.
		if (model!=null)
			lvSelected.getItems().addAll(model.getSpells());
	}

	//-------------------------------------------------------------------
	private void describe(Spell item) {
		if (item==null)
			return;
		descHeading.setText(item.getName().toUpperCase());
		descRef.setText(item.getProductName()+" "+item.getPage());
		descFeat.setText(SpellListCell.makeFeatureString(item));
		descType.setText(item.getType().getName());
		descDur.setText(item.getDuration().getName());
		descRange.setText(item.getRange().getName());
		// A negative drain already carries its minus sign, so only a positive one gets an explicit
		// "+". Drain -2 shows the force label followed by " -2", 3 shows it followed by " +3", and
		// 0 shows the label alone.
		if (item.getDrain()<0)
			descDrain.setText(CORE.getString("label.force")+" "+item.getDrain());
		else if (item.getDrain()>0)
			descDrain.setText(CORE.getString("label.force")+" +"+item.getDrain());
		else
			descDrain.setText(CORE.getString("label.force"));
		description.setText(item.getHelpText());
	}

	//-------------------------------------------------------------------
	public void setData(ShadowrunCharacter model) {
		this.model = model;
		refresh();
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.gen.event.GenerationEventListener#handleGenerationEvent(org.cymeren.shadowrun.gen.event.GenerationEvent)
	 */
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// Generation event types other than SPELLS_AVAILABLE_CHANGED are ignored. That one
		// rebuilds both lists, keeping the current category filter.
		switch (event.getType()) {
		case SPELLS_AVAILABLE_CHANGED:
			logger.debug("RCV "+event);
			refresh(); 
			break;
		}
	}

}
