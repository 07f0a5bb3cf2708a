/*
 * Builds a form section for a vehicle's eight statistics: handling, speed, acceleration, body,
 * armor, pilot, sensors and seats. Each one gets a short-name label and a text field, all in a
 * single grid row. fillFrom writes a template's VehicleData into the fields, passing handling and
 * speed through the shared OnRoadOffRoadConverter and writing the rest as plain integers. readInto
 * parses the fields into a new VehicleData and sets it on the template. checkInput runs the same
 * parses without storing anything and marks each failing field with the invalid-input style class.
 */
package org.cymeren.shadowrun.jfx.items.input;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.shadowrun.items.ItemAttribute;
import org.cymeren.shadowrun.items.ItemTemplate;
import org.cymeren.shadowrun.items.VehicleData;
import org.cymeren.shadowrun.modifications.ItemAttributeModification;
import org.cymeren.shadowrun.persist.OnRoadOffRoadConverter;

class VehicleFormBlock implements ItemDataForm.FormBlock {
	
	private static final Logger logger = Logger.getLogger("shadowrun.jfx");
	
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/shadowrun/chargenui");

	/**
	 * One converter instance, shared by all blocks, turns handling and speed between text and the
	 * values VehicleData stores; its read may throw, and checkInput catches that.
	 */
	private final static OnRoadOffRoadConverter CONVERT = new OnRoadOffRoadConverter();

	private Map<ItemAttribute, List<ItemAttributeModification>> mods = new HashMap<>();
	
	private TextField tfHan;
	private TextField tfSpd;
	private TextField tfAcc;
	private TextField tfBod;
	private TextField tfArm;
	private TextField tfPil;
	private TextField tfSen;
	private TextField tfSea;
	
	private VBox layout;

	//-------------------------------------------------------------------
	public VehicleFormBlock() {
		
		initComponents();
		initLayout();
		initInteractivity();
	}
	
	//-------------------------------------------------------------------
	private void initComponents() {
		tfHan = new TextField();
		tfSpd = new TextField();
		tfAcc = new TextField();
		tfBod = new TextField();
		tfArm = new TextField();
		tfPil = new TextField();
		tfSen = new TextField();
		tfSea = new TextField();
		// Acceleration is the only field given a column count; all eight fields also get explicit
		// widths in initLayout.
		tfAcc.setPrefColumnCount(3);
	}
	
	//-------------------------------------------------------------------
	private void initLayout() {
		Label head      = new Label(UI.getString("form.itemdata.vehicle.title"));
		head.getStyleClass().add("text-subheader");
		
		Label labHan = new Label(ItemAttribute.HANDLING.getShortName());
		Label labSpd = new Label(ItemAttribute.SPEED   .getShortName());
		Label labAcc = new Label(ItemAttribute.ACCELERATION.getShortName());
		Label labBod = new Label(ItemAttribute.BODY.getShortName());
		Label labArm = new Label(ItemAttribute.ARMOR.getShortName());
		Label labPil = new Label(ItemAttribute.PILOT.getShortName());
		Label labSen = new Label(ItemAttribute.SENSORS.getShortName());
		Label labSea = new Label(ItemAttribute.SEATS.getShortName());
		
		/*
		 * Layout columns
		 */
		GridPane tab = new GridPane();
		tab.setStyle("-fx-vgap: 0.5em; -fx-hgap: 0.2em");
		// Every control sits in grid row 1, with labels in the even columns 0 to 14 and each field
		// in the column right after its label.
		tab.add(labHan, 0, 1); tab.add(tfHan, 1, 1);
		tab.add(labSpd, 2, 1);   tab.add(tfSpd, 3, 1);
		tab.add(labAcc, 4, 1); tab.add(tfAcc, 5, 1);
		tab.add(labBod, 6, 1);   tab.add(tfBod, 7, 1); 
		tab.add(labArm, 8, 1); tab.add(tfArm, 9, 1);
		tab.add(labPil, 10, 1); tab.add(tfPil, 11, 1); 
		tab.add(labSen, 12, 1); tab.add(tfSen, 13, 1); 
		tab.add(labSea, 14, 1); tab.add(tfSea, 15, 1);
		// Label widths follow the text length in em, so a 3-character short name gets 3em. Speed
		// gets one extra em, so a 3-character name there gets 4em.
		labHan.setStyle("-fx-pref-width: "+labHan.getText().length()+"em");
		labSpd.setStyle("-fx-pref-width: "+(labSpd.getText().length()+1)+"em");
		labAcc.setStyle("-fx-pref-width: "+labAcc.getText().length()+"em");
		labBod.setStyle("-fx-pref-width: "+labBod.getText().length()+"em");
		labArm.setStyle("-fx-pref-width: "+labArm.getText().length()+"em");
		labPil.setStyle("-fx-pref-width: "+labPil.getText().length()+"em");
		labSen.setStyle("-fx-pref-width: "+labSen.getText().length()+"em");
		labSea.setStyle("-fx-pref-width: "+labSea.getText().length()+"em");
		tfHan.setStyle("-fx-pref-width: 4em");
		tfSpd.setStyle("-fx-pref-width: 4em");
		tfAcc.setStyle("-fx-pref-width: 2em");
		tfBod.setStyle("-fx-pref-width: 2em");
		tfArm.setStyle("-fx-pref-width: 3em");
		tfPil.setStyle("-fx-pref-width: 2em");
		tfSen.setStyle("-fx-pref-width: 3em");
		tfSea.setStyle("-fx-pref-width: 3em");
		// Appends a 3em minimum width to every label, so a 2-character name still takes 3em, and
		// right-aligns the text toward its field. Only Label nodes match; the text fields keep
		// their styles.
		for (Node node : tab.getChildren()) {
			if (node instanceof Label)
				node.setStyle(node.getStyle()+"; -fx-min-width: 3em");
			if (node instanceof Label)
				((Label)node).setAlignment(Pos.CENTER_RIGHT);
		}

		layout = new VBox(
				head,
				tab
				);
	}
	
	//-------------------------------------------------------------------
	private void initInteractivity() {
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.jfx.items.input.ItemDataForm.FormBlock#getContent()
	 */
	@Override
	public Parent getContent() {
		return layout;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.jfx.items.input.ItemDataForm.FormBlock#getCheckBox()
	 */
	@Override
	public CheckBox getCheckBox() {
		// Returns null, not a checkbox as the rating block does; this block has no enabling
		// checkbox.
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.jfx.items.input.ItemDataForm.FormBlock#readInto(org.cymeren.shadowrun.items.ItemTemplate)
	 */
	@Override
	public void readInto(ItemTemplate template) {
		// A fresh VehicleData is built on each call, so the template's existing vehicle data is
		// replaced as a whole rather than edited.
		VehicleData data = new VehicleData();
		data.setHandling(CONVERT.read(tfHan.getText()));
		data.setSpeed   (CONVERT.read(tfSpd.getText()));
		// Integer.parseInt throws NumberFormatException on null, empty or non-numeric text.
		// Because setVehicleData runs last, a failure here leaves the template's vehicle data
		// unchanged.
		data.setAcceleration(Integer.parseInt(tfAcc.getText()));
		data.setBody    (Integer.parseInt(tfBod.getText()));
		data.setArmor   (Integer.parseInt(tfArm.getText()));
		data.setPilot   (Integer.parseInt(tfPil.getText()));
		data.setSensor  (Integer.parseInt(tfSen.getText()));
		data.setSeats   (Integer.parseInt(tfSea.getText()));
		template.setVehicleData(data);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.jfx.items.input.ItemDataForm.FormBlock#fillFrom(org.cymeren.shadowrun.items.ItemTemplate)
	 */
	@Override
	public void fillFrom(ItemTemplate template) {
		VehicleData data = template.getVehicleData();
		// With no vehicle data, every field is cleared; the six integer fields would then fail
		// checkInput until values are entered.
		if (data==null) {
			tfHan.setText(null);
			tfSpd.setText(null);
			tfAcc.setText(null);
			tfArm.setText(null);
			tfBod.setText(null);
			tfPil.setText(null);
			tfSen.setText(null);
			tfSea.setText(null);
		} else {
			// Handling and speed are written through the converter so that CONVERT.read can parse
			// them back; the other fields are written as decimal integers for Integer.parseInt.
			tfHan.setText( CONVERT.write(data.getHandling())  );
			tfSpd.setText( CONVERT.write(data.getSpeed())  );
			tfAcc.setText( String.valueOf(data.getAcceleration() ) );
			tfBod.setText( String.valueOf(data.getBody() ) );
			tfArm.setText( String.valueOf(data.getArmor() ) );
			tfPil.setText( String.valueOf(data.getPilot() ) );
			tfSea.setText( String.valueOf(data.getSeats() ) );
			tfSen.setText( String.valueOf(data.getSensor() ) );
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.jfx.items.input.ItemDataForm.FormBlock#checkInput()
	 */
	@Override
	public boolean checkInput() {
		logger.debug("checkInput");
		// Every field is checked even after one fails, so all bad fields get marked in a single
		// pass; the result is true only when all eight parse.
		boolean valid = true;
		try {
			CONVERT.read(tfHan.getText());
			// A successful parse removes the marker left on this field by an earlier check.
			tfHan.getStyleClass().remove("invalid-input");
		} catch (Exception e) {
			// The contains test keeps the class from being added twice, so the single remove on a
			// later success clears it completely.
			if (!tfHan.getStyleClass().contains("invalid-input"))
				tfHan.getStyleClass().add("invalid-input");
			valid=false;
		}
		try {
			CONVERT.read(tfSpd.getText());
			tfSpd.getStyleClass().remove("invalid-input");
		} catch (Exception e) {
			if (!tfSpd.getStyleClass().contains("invalid-input"))
				tfSpd.getStyleClass().add("invalid-input");
			valid=false;
		}
		try {
			// Catching Exception also covers the NumberFormatException that Integer.parseInt
			// throws for null text, as left by fillFrom when it cleared the fields.
			Integer.parseInt(tfAcc.getText());
			tfAcc.getStyleClass().remove("invalid-input");
		} catch (Exception e) {
			if (!tfAcc.getStyleClass().contains("invalid-input"))
				tfAcc.getStyleClass().add("invalid-input");
			valid=false;
		}
		try {
			Integer.parseInt(tfBod.getText());
			tfBod.getStyleClass().remove("invalid-input");
		} catch (Exception e) {
			if (!tfBod.getStyleClass().contains("invalid-input"))
				tfBod.getStyleClass().add("invalid-input");
			valid=false;
		}
		try {
			Integer.parseInt(tfArm.getText());
			tfArm.getStyleClass().remove("invalid-input");
		} catch (Exception e) {
			if (!tfArm.getStyleClass().contains("invalid-input"))
				tfArm.getStyleClass().add("invalid-input");
			valid=false;
		}
		try {
			Integer.parseInt(tfPil.getText());
			tfPil.getStyleClass().remove("invalid-input");
		} catch (Exception e) {
			if (!tfPil.getStyleClass().contains("invalid-input"))
				tfPil.getStyleClass().add("invalid-input");
			valid=false;
		}
		try {
			Integer.parseInt(tfSen.getText());
			tfSen.getStyleClass().remove("invalid-input");
		} catch (Exception e) {
			if (!tfSen.getStyleClass().contains("invalid-input"))
				tfSen.getStyleClass().add("invalid-input");
			valid=false;
		}
		try {
			Integer.parseInt(tfSea.getText());
			tfSea.getStyleClass().remove("invalid-input");
		} catch (Exception e) {
			if (!tfSea.getStyleClass().contains("invalid-input"))
				tfSea.getStyleClass().add("invalid-input");
			valid=false;
		}
		return valid;
	}

}
