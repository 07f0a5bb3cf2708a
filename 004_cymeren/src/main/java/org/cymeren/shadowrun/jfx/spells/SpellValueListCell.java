/*
 * Renders one of a character's chosen spells as a list row, taking the spell out of its SpellValue
 * through getModifyable. The row has the same layout as the available-spells cell: a 48×48
 * category icon, the upper-cased name in a display font, and a comma-separated list of feature
 * names. The cell's nodes are built once and refilled on each updateItem call as the ListView
 * reuses the cell; its feature formatter and icon map are private copies.
 */
package org.cymeren.shadowrun.jfx.spells;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.cymeren.shadowrun.Spell;
import org.cymeren.shadowrun.SpellFeatureReference;
import org.cymeren.shadowrun.SpellValue;

class SpellValueListCell extends ListCell<SpellValue>  {
	
	/**
	 * Icons are loaded once, when the class is initialised, through the system class loader, and
	 * are shared by every instance of this cell.
	 */
	private static final Map<Spell.Category, Image> IMAGES;
	
	static {
		IMAGES = new HashMap<>();
		IMAGES.put(Spell.Category.COMBAT, new Image(ClassLoader.getSystemResourceAsStream("images/shadowrun/spelltype.combat.png")));
		IMAGES.put(Spell.Category.HEALTH, new Image(ClassLoader.getSystemResourceAsStream("images/shadowrun/spelltype.health.png")));
		IMAGES.put(Spell.Category.DETECTION, new Image(ClassLoader.getSystemResourceAsStream("images/shadowrun/spelltype.detection.png")));
		IMAGES.put(Spell.Category.ILLUSION, new Image(ClassLoader.getSystemResourceAsStream("images/shadowrun/spelltype.illusion.png")));
		IMAGES.put(Spell.Category.MANIPULATION, new Image(ClassLoader.getSystemResourceAsStream("images/shadowrun/spelltype.manipulation.png")));
	}
	
	private ImageView iview;
	private Label lblName;
	private Label lblLine1;
	private Label lblLine2;
	
	private HBox bxLayout;
	private VBox bxData;

	//-------------------------------------------------------------------
	public SpellValueListCell() {
		initComponents();
		initLayout();
		initStyle();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		lblName = new Label();
		lblLine1= new Label();
		lblLine2= new Label();
		
		iview = new ImageView();
		// A fixed 48×48 size keeps the icons the same size as in the available-spells list.
		iview.setFitHeight(48);
		iview.setFitWidth(48);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		bxData = new VBox();
		bxData.getChildren().addAll(lblName, lblLine1, lblLine2);
		
		// The icon sits left of the stacked labels, with a 5-pixel gap.
		bxLayout= new HBox(5);
		bxLayout.getChildren().addAll(iview,bxData);
	}

	//-------------------------------------------------------------------
	private void initStyle() {
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Cell#updateItem(java.lang.Object, boolean)
	 */
	@Override
	public void updateItem(SpellValue item, boolean empty) {
		super.updateItem(item, empty);
		// An empty cell drops its graphic so a recycled cell does not keep showing its previous
		// spell.
		if (empty) {
			setText(null);
			setGraphic(null);
		} else {
			setGraphic(bxLayout);
			// The rest of the row describes the wrapped Spell rather than the SpellValue itself.
			Spell spell = item.getModifyable();
			lblName.setText(spell.getName().toUpperCase());
			lblName.setStyle("-fx-font-family: ArmaduraSolidW00-Regular; ");
			lblLine1.setText(makeFeatureString(spell));
			// A category with no entry in IMAGES gives null, which leaves the icon blank.
			iview.setImage( IMAGES.get(spell.getCategory()) );
		}
	}
	
	//-------------------------------------------------------------------
	private static String makeFeatureString(Spell item) {
		StringBuffer buf = new StringBuffer();
		Iterator<SpellFeatureReference> it = item.getFeatures().iterator();
		while (it.hasNext()) {
			SpellFeatureReference ref = it.next();
			buf.append(ref.getFeature().getName());
			// Checking hasNext before adding the separator keeps a trailing comma off the last
			// name.
			if (it.hasNext())
				buf.append(", ");
		}
		return buf.toString();
	}

}
