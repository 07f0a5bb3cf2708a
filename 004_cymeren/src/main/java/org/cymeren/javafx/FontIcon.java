package org.cymeren.javafx;

import java.util.Map;

import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;

/**
 * An icon made of symbols of the icon font. Each character of a symbol
 * string is one layer; the layers lie on top of each other (e.g. a circle
 * and an arrow). Where the icon font is not installed, the symbols are
 * drawn with plain Unicode look-alikes.
 */
//-------------------------------------------------------------------
public class FontIcon extends StackPane {

	private final static String FONT_FAMILY = "Segoe UI Symbol";
	private final static int DEFAULT_SIZE = 16;
	private final static boolean FONT_PRESENT = Font.getFamilies().contains(FONT_FAMILY);
	/** Look-alikes for the icon font's symbols; the circle (E17E) is left out */
	private final static Map<Character, String> FALLBACK = Map.ofEntries(
			Map.entry('\uE17E', ""),
			Map.entry('\uE100', "\u25C0"), Map.entry('\uE09E', "\u25C0"),
			Map.entry('\uE101', "\u25B6"), Map.entry('\uE09F', "\u25B6"),
			Map.entry('\uE10A', "\u2715"), Map.entry('\uE10B', "\u2713"),
			Map.entry('\uE112', "\u2190"), Map.entry('\uE07D', "\u2716"),
			Map.entry('\uE104', "\u270E"), Map.entry('\uE109', "+"),
			Map.entry('\uE095', "\u2026"));

	//-------------------------------------------------------------------
	public FontIcon() {
		getStyleClass().add("font-icon");
	}

	//-------------------------------------------------------------------
	public FontIcon(String symbols) {
		this();
		addFontSymbol(symbols);
	}

	//-------------------------------------------------------------------
	public void addFontSymbol(String symbols) {
		addFontSymbol(symbols, DEFAULT_SIZE);
	}

	//-------------------------------------------------------------------
	public void addFontSymbol(String symbols, int size) {
		for (char c : symbols.toCharArray()) {
			String text = FONT_PRESENT ? String.valueOf(c) : FALLBACK.getOrDefault(c, String.valueOf(c));
			if (text.isEmpty())
				continue;
			Label layer = new Label(text);
			layer.setFont(FONT_PRESENT ? Font.font(FONT_FAMILY, size) : Font.font(size));
			getChildren().add(layer);
		}
	}

}
