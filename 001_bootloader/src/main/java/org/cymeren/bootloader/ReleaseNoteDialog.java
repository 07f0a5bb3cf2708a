/*
 * Shows HTML release notes in a JavaFX WebView embedded in a Swing frame and blocks the caller
 * until the user presses OK or closes the window. The HTML goes into a static field because initFX
 * runs later on the JavaFX thread and reads it from there. The OK listener hides the frame and
 * notifies on the frame's monitor, which releases the wait at the end of showMessage.
 */
package org.cymeren.bootloader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class ReleaseNoteDialog {

	private static final ResourceBundle STARTER = ResourceBundle.getBundle("i18n/starter");

	private static WebView browser;
	private static String html;
	
	//--------------------------------------------------------------------
	public static void showMessage(String html) {
		ReleaseNoteDialog.html = html;
		JFrame frame = new JFrame();
		// Creating a JFXPanel starts the JavaFX runtime, which Platform.runLater below needs.
		JFXPanel fxPanel = new JFXPanel();
		frame.setLayout(new BorderLayout(3,3));
		
		// OK button
		JButton ok = new JButton(STARTER.getString("button.ok"));
		ok.setPreferredSize(new Dimension(100, 50));
		
		frame.add(new JScrollPane(fxPanel), BorderLayout.CENTER);
		frame.add(ok, BorderLayout.SOUTH);

		// Set listeners
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				frame.setVisible(false);
				// notify must hold the frame's monitor, the same object showMessage waits on.
				synchronized (frame) {
					frame.notify();
				}
			}
		});
		// Closing the window counts as OK, else the start would wait for ever
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				ok.doClick();
			}
		});

		// The WebView has to be created on the JavaFX application thread, so it is built there
		// instead of on the calling thread.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				initFX(fxPanel);
			}
		});

		frame.setTitle(STARTER.getString("label.releasenotes"));
		frame.pack();
		frame.setSize(800, 700);
		frame.setVisible(true);
		
		// The OK listener runs on the Swing event thread, so calling showMessage from that thread
		// would block it and never return. An interrupt ends the wait early without closing the
		// frame.
		synchronized (frame) {
			try {
				frame.wait();
			} catch (InterruptedException e1) {
			}
		}
	}

	/**
	 * init 'javafx' panel
	 * @param fxPanel
	 */
	private static void initFX(JFXPanel fxPanel) {
	   browser = new WebView();
	   browser.setStyle("-fx-background-color: transparent");
	   WebEngine webEngine = browser.getEngine();
	   webEngine.loadContent(html);
	   
	   Scene scene = new Scene(browser);
	   fxPanel.setScene(scene);
	 }
}
