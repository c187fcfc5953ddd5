/*
 * Reuses the menu, showing the static finalScore above a retry prompt.
 */
package com.Dormefen.RoBA.Screens;

public class Retry extends MainMenu {

	public static int finalScore;

	@Override
	protected String text() {
		return "Score: " + finalScore + "\nTouch to retry";
	}

}
