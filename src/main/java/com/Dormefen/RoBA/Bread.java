/*
 * Starts the libGDX game and shows the main menu when the game is created.
 */
package com.Dormefen.RoBA;

import com.Dormefen.RoBA.Screens.MainMenu;
import com.badlogic.gdx.Game;

public class Bread extends Game {

	@Override
	public void create() {
		setScreen(new MainMenu());

	}
}
