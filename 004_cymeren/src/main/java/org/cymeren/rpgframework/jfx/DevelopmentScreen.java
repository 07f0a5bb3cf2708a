package org.cymeren.rpgframework.jfx;

import de.rpgframework.genericrpg.HistoryElement;
import de.rpgframework.genericrpg.Reward;

import java.text.DateFormat;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;

/**
 * The development of a character: the history of its rewards and what was
 * bought with them. Adding and editing an entry is left to the rule system.
 */
//-------------------------------------------------------------------
public abstract class DevelopmentScreen extends ManagedScreen {

	private final static Logger logger = Logger.getLogger("rpgframework.jfx");

	private TableView<HistoryElement> table;

	//-------------------------------------------------------------------
	/**
	 * @param i18n Bundle with the labels of this screen
	 */
	public DevelopmentScreen(ResourceBundle i18n) {
		getNavigButtons().add(CloseType.BACK);

		table = new TableView<HistoryElement>();
		table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		TableColumn<HistoryElement,String> colName = new TableColumn<>(i18n.getString("label.name"));
		TableColumn<HistoryElement,String> colDate = new TableColumn<>(i18n.getString("label.date"));
		TableColumn<HistoryElement,Number> colExp  = new TableColumn<>(i18n.getString("label.exp"));
		colName.setCellValueFactory(cdf -> new ReadOnlyObjectWrapper<String>(cdf.getValue().getName()));
		colDate.setCellValueFactory(cdf -> new ReadOnlyObjectWrapper<String>(
				(cdf.getValue().getStart()!=null)?DateFormat.getDateInstance().format(cdf.getValue().getStart()):""));
		colExp .setCellValueFactory(cdf -> {
			int sum = 0;
			for (Reward reward : cdf.getValue().getGained())
				sum += reward.getExperiencePoints();
			return new ReadOnlyObjectWrapper<Number>(sum);
		});
		table.getColumns().add(colName);
		table.getColumns().add(colDate);
		table.getColumns().add(colExp);
		setContent(table);

		Button add  = new Button(i18n.getString("button.add"));
		Button edit = new Button(i18n.getString("button.edit"));
		edit.disableProperty().bind(table.getSelectionModel().selectedItemProperty().isNull());
		add.setOnAction(ev -> {
			HistoryElement elem = openAdd();
			logger.debug("Added "+elem);
			if (elem!=null)
				getItems().add(elem);
		});
		edit.setOnAction(ev -> {
			if (openEdit(table.getSelectionModel().getSelectedItem()))
				table.refresh();
		});
		getStaticButtons().addAll(add, edit);
	}

	//-------------------------------------------------------------------
	/**
	 * The history shown
	 */
	public ObservableList<HistoryElement> getItems() {
		return table.getItems();
	}

	//-------------------------------------------------------------------
	/**
	 * Ask the user for a new reward and grant it
	 * @return The new history entry, or null if nothing was added
	 */
	public abstract HistoryElement openAdd();

	//-------------------------------------------------------------------
	/**
	 * Let the user change a history entry
	 * @return true if the entry was changed
	 */
	public abstract boolean openEdit(HistoryElement elem);

}
