package com.valvalio.ech.woxin.model;

/**
 * One row of nine text columns.
 */
public class PartStallInfo {
	private String eighthColumn;
	private String fifthColumn;
	private String firstColumn;
	private String fourthColumn;
	private String ninthColumn;
	private String secondColumn;
	private String seventhColumn;
	private String sixthColumn;
	private String thirdColumn;

	public String getEighthColumn() {
		return eighthColumn;
	}

	public String getFifthColumn() {
		return fifthColumn;
	}

	public String getFirstColumn() {
		return firstColumn;
	}

	public String getFourthColumn() {
		return fourthColumn;
	}

	public String getNinthColumn() {
		return ninthColumn;
	}

	public String getSecondColumn() {
		return secondColumn;
	}

	public String getSeventhColumn() {
		return seventhColumn;
	}

	public String getSixthColumn() {
		return sixthColumn;
	}

	public String getThirdColumn() {
		return thirdColumn;
	}
}
