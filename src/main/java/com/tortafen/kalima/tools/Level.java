/*
 * Plain holder that LevelSAXParserHandler fills field by field through the package-private fields.
 * An element missing from a level leaves its field null.
 */
package com.tortafen.kalima.tools;

/**
 * One level of assets/LevelData.xml: the answer, the riddle's text, its ribbon (a short title)
 * and an optional picture under assets/image/.
 */
public class Level {

	String answer;
	String textId;
	String ribbon;
	String image;

	public String getAnswer() {
		return answer;
	}

	public String getTextId() {
		return textId;
	}

	public String getRibbon() {
		return ribbon;
	}

	/**
	 * The picture's file name under assets/image/, or null when the level has none.
	 */
	public String getImage() {
		return image;
	}
}
