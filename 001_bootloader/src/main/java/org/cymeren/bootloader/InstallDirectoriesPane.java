/*
 * A Swing panel that asks for two directories, one for the application and one for data. Each has
 * a text field filled with the suggested path and a button. The button opens a directory-only
 * chooser and, on approval, writes the chosen absolute path back into the field. Callers read the
 * current field texts through the two getters once the user is done. Labels switch to German when
 * the default locale's language is German, and a red notice about existing data is added only when
 * the data state is DATA_FOUND.
 */
package org.cymeren.bootloader;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class InstallDirectoriesPane extends JPanel {

	private static final long serialVersionUID = -1737971431226249449L;

	/**
	 * Kept as fields so the button listeners and the getters can reach the text fields after
	 * construction.
	 */
	private JLabel labelProg;
	private JLabel labelData;
	private JTextField tfDirProg;
	private JTextField tfDirData;
	private JButton buttonProg;
	private JButton buttonData;

	//-------------------------------------------------------------------
	public InstallDirectoriesPane(String suggestedProg, String suggestedData, BootLoader.DataState dataState) {
		// Each check compares only the language code, so any German region, such as Austria or
		// Switzerland, gets the German text and every other language gets English.
		String titleProg = "In which directory shall the application be installed?";
		if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()))
			titleProg = "In welches Verzeichnis soll die Anwendung installiert werden?";
		String titleData = "In which directory shall your roleplaying data be stored?";
		if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()))
			titleData = "In welches Verzeichnis sollen die Charaktere etc. abgelegt werden?";
		String buttonText = "Select";
		if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()))
			buttonText = "Ändern";
		
		labelProg = new JLabel(titleProg);
		tfDirProg = new JTextField(30);
		tfDirProg.setText(suggestedProg);
		buttonProg = new JButton(buttonText);	
		
		labelData = new JLabel(titleData);
		tfDirData = new JTextField(30);		
		tfDirData.setText(suggestedData);		
		buttonData = new JButton(buttonText);
		
		// Always built but only added to the panel at the end when existing data was reported; the
		// message quotes the suggested data path, not whatever the user later types.
		JLabel labelWarn = new JLabel("Data directory found at "+suggestedData);
		if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()))
			labelWarn.setText("Bestehende Daten gefunden unter "+suggestedData);
		labelWarn.setForeground(Color.RED);
			
		// Action listeners
		buttonProg.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser opens at the path currently in the field, so a path the user typed
				// by hand becomes the starting point.
				JFileChooser chooser = new JFileChooser(tfDirProg.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int state = chooser.showOpenDialog(null);
				switch (state) {
				// Only an approved selection changes the field; cancelling or closing the chooser
				// leaves the previous text as it was.
				case JFileChooser.APPROVE_OPTION:
					tfDirProg.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		buttonData.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(tfDirData.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int state = chooser.showOpenDialog(null);
				switch (state) {
				case JFileChooser.APPROVE_OPTION:
					tfDirData.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});

		// Pane for programm directory box
		JPanel inputProgPane = new JPanel();
		inputProgPane.setLayout(new BoxLayout(inputProgPane, BoxLayout.LINE_AXIS));
		inputProgPane.add(tfDirProg);
		// The glue takes up spare width, keeping the button at the right end of the row.
		inputProgPane.add(Box.createHorizontalGlue());
		inputProgPane.add(buttonProg);
		
		// Pane for data directory box
		JPanel inputDataPane = new JPanel();
		inputDataPane.setLayout(new BoxLayout(inputDataPane, BoxLayout.LINE_AXIS));
		inputDataPane.add(tfDirData);
		inputDataPane.add(Box.createHorizontalGlue());
		inputDataPane.add(buttonData);
		
		// Components stack top to bottom in the order added: program label and row, then data
		// label and row, then the optional notice.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(labelProg);
		add(inputProgPane);
		add(labelData);
		add(inputDataPane);
		if (dataState == BootLoader.DataState.DATA_FOUND)
			add(labelWarn);
	}
	
	//-------------------------------------------------------------------
	public String getDataDirectory() {
		// Returns the raw field text as typed or chosen; nothing here checks that the directory
		// exists.
		return tfDirData.getText();
	}
	
	//-------------------------------------------------------------------
	public String getApplicationDirectory() {
		return tfDirProg.getText();
	}
	
}
