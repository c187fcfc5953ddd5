/*
 * Chases the player at a fixed speed, re-aiming every frame and keeping its collision rectangle on
 * its position.
 */
package com.Dormefen.RoBA.Models;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Enemy {

	public static final int WIDTH = 32, HEIGHT = 32;

	/**
	 * Pixels per second, slower than the player's 6.25 px a frame.
	 */
	private static final float SPEED = 200f;

	public Vector2 position;

	private final Vector2 velocity = new Vector2();

	public Rectangle enemyRect;

	public boolean remove;

	public Enemy(float x, float y, int WIDTH, int HEIGHT, float targetX, float targetY) {

		position = new Vector2(x, y);
		aim(targetX, targetY);

		enemyRect = new Rectangle(position.x, position.y, WIDTH, HEIGHT);
	}

	public boolean shouldRemove() {
		return remove;
	}

	public void update(float deltaTime, Player player) {
		aim(player.position.x, player.position.y);
		// At 60 frames a second this step is 200/60, about 3.3 px.
		position.add(velocity.x * deltaTime, velocity.y * deltaTime);

		enemyRect.setPosition(position.x, position.y);
	}

	private void aim(float targetX, float targetY) {
		// Normalising makes the speed independent of distance; a zero offset stays zero, so an
		// enemy sitting on its target stops.
		velocity.set(targetX - position.x, targetY - position.y).nor().scl(SPEED);
	}

}
