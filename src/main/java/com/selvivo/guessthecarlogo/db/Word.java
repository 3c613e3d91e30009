package com.selvivo.guessthecarlogo.db;

/**
 * One row of the word table: the answer, whether it has been solved, and its reveal state.
 */
public class Word {
	private int id;
	private String word;
	private boolean displayed;
	private String visibleGrids;
	private int reveals;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public boolean isDisplayed() {
		return displayed;
	}

	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	public String getVisibleGrids() {
		return visibleGrids;
	}

	public void setVisibleGrids(String visibleGrids) {
		this.visibleGrids = visibleGrids;
	}

	public int getReveals() {
		return reveals;
	}

	public void setReveals(int reveals) {
		this.reveals = reveals;
	}
}
