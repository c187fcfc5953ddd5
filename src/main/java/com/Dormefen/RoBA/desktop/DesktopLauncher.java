/*
 * Opens the Bread game in a 1280 by 720 window, capped at 60 frames a second while focused.
 */
package com.Dormefen.RoBA.desktop;

import com.Dormefen.RoBA.Bread;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1280, 720);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new Bread(), config);
	}

}
