/*
 * Holds the player's position, velocity, speed and movement state. WIDTH, HEIGHT and RADIUS are
 * static, so every instance shares them, and the game screen sets them.
 */
package com.Dormefen.RoBA.Models;

import com.badlogic.gdx.math.Vector2;

public class Player {
	public static final float DAMPING = 0.8f;
	public static float WIDTH;
	public static float HEIGHT;
	public static float RADIUS;
	public static final float SPEED = 6.25f;

	/** Position and velocity */
	public final Vector2 position = new Vector2();
	public final Vector2 velocity = new Vector2();

	public enum State {
		IDLE, WALKING, JUMPING, DYING
	}

	State state = State.WALKING;
	float stateTime = 0;

}
