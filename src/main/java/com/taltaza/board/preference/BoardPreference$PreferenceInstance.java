package com.taltaza.board.preference;

/**
 * Holds the single BoardPreference, built the first time this class is loaded.
 */
public class BoardPreference$PreferenceInstance {
    static final BoardPreference instance = new BoardPreference();
}
