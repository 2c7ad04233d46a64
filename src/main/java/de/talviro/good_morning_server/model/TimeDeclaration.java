/*
 * Lists time units from year down to minute, each with a pattern token, a length in minutes, a
 * bounce count and a short label. For example, DAY is 60 * 24 = 1440 minutes and HOUR is 60
 * minutes with a bounce of 24.
 */
package de.talviro.good_morning_server.model;

public enum TimeDeclaration {

	YEAR("yyyy", 60 * 60 * 24 * 7, 1000, "y"), 
	MONTH("MM", 60 * 24 * 7 * 5, 12,"m"), 
	WEEK("ww", 60 * 24 * 7, 5, "w"),
	DAY("dd", 60 * 24, 7, "d"), 
	HOUR("HH", 60, 24, "h"), 
	MINUTE("mm", 1, 60, "min");

	private final String replacement;
	private final int convertingNumber;
	private final int bounce;
	private final String textFormatted;

	TimeDeclaration(String replacement, int convertingNumber, int bounce, String textFormatted) {
		this.replacement = replacement;
		this.convertingNumber = convertingNumber;
		this.bounce = bounce;
		this.textFormatted = textFormatted;
	}
	
	public String getTextFormatted() {
		return this.textFormatted;
	}

	public int getBounce() {
		return bounce;
	}

	public int getConvertingNumber() {
		return convertingNumber;
	}

	public String getReplacement() {
		return replacement;
	}

}
