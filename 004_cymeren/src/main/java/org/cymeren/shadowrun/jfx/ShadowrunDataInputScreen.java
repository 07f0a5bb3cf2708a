/*
 * Screen for entering an item's rules data, made of an ItemDataForm, an accept button and a status
 * label stacked in a VBox. Accepting validates the whole form first. It then reads the form into a
 * fresh ItemTemplate, logs a summary of its vehicle values and shows that summary, and empties the
 * form for the next item.
 */
package org.cymeren.shadowrun.jfx;

import java.text.MessageFormat;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.shadowrun.items.ItemTemplate;
import org.cymeren.shadowrun.items.VehicleData;
import org.cymeren.shadowrun.jfx.items.input.ItemDataForm;
import org.cymeren.shadowrun.persist.OnRoadOffRoadConverter;

/**
 * Entering the rules data of items. An item is accepted when all
 * fields are valid; invalid fields are marked.
 */
//-------------------------------------------------------------------
public class ShadowrunDataInputScreen extends ManagedScreen {

	private final static Logger logger = Logger.getLogger("shadowrun.jfx");
	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/shadowrun/chargenui");

	private ItemDataForm form;
	private Label status;

	//-------------------------------------------------------------------
	public ShadowrunDataInputScreen() {
		setTitle(UI.getString("screen.datainput.title"));
		getNavigButtons().add(CloseType.BACK);
		form   = new ItemDataForm();
		status = new Label();
		Button accept = new Button(UI.getString("button.accept"));
		// The button ignores the returned item; code that needs the item calls accept() itself.
		accept.setOnAction(event -> accept());
		setContent(new VBox(20, form, accept, status));
	}

	//-------------------------------------------------------------------
	/**
	 * @return The accepted item, or null if the input is invalid
	 */
	public ItemTemplate accept() {
		// The form checks every block without stopping early, so all invalid fields are marked in
		// one pass and nothing is read.
		if (!form.checkInput()) {
			status.setText(UI.getString("datainput.invalid"));
			return null;
		}
		ItemTemplate item = new ItemTemplate();
		form.readInto(item);
		VehicleData data = item.getVehicleData();
		OnRoadOffRoadConverter conv = new OnRoadOffRoadConverter();
		// Handling and speed go through the converter, so equal on-road and off-road values print
		// as one number: 4/4 prints as "4" and 4/3 as "4/3".
		String text = "Han "+conv.write(data.getHandling())+", Spd "+conv.write(data.getSpeed())+", Acc "+data.getAcceleration()
			+", Bod "+data.getBody()+", Arm "+data.getArmor()+", Pil "+data.getPilot()+", Sen "+data.getSensor()+", Seat "+data.getSeats();
		logger.info("Accepted item "+text);
		status.setText(MessageFormat.format(UI.getString("datainput.accepted"), text));
		// Empty form for the next item
		form.fillFrom(new ItemTemplate());
		return item;
	}

}
