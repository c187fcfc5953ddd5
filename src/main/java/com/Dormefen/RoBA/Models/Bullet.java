/*
 * A projectile that flies in a straight line at a fixed speed toward a target point given at
 * construction. Each update moves it by its velocity times the elapsed time and moves its hit box
 * to match. shouldRemove reports the remove flag that collision code sets.
 */
package com.Dormefen.RoBA.Models;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Bullet {

	public float vX, vY;

	public int WIDTH = 5, HEIGHT = 5;

	public Vector2 position;

	public Vector2 velocity;

	public Rectangle bulletRect;

	public boolean remove;

	public float SPEED = 500f;

	public Bullet(float x, float y, int WIDTH, int HEIGHT, float targetX, float targetY) {

		this.WIDTH = WIDTH;
		this.HEIGHT = HEIGHT;

		position = new Vector2(x, y);
		velocity = new Vector2(0, 0);

		// vX and vY form a unit vector from the start to the target: start (0,0) and target (3,4)
		// give a distance of 5, so (0.6, 0.8), and the velocity becomes (300, 400). The target
		// must differ from the start, or the division is by zero.
		vX = (float) ((targetX - position.x) / Math.sqrt(
				(targetX - position.x) * (targetX - position.x) + (targetY - position.y) * (targetY - position.y)));

		vY = (float) ((targetY - position.y) / Math.sqrt(
				(targetX - position.x) * (targetX - position.x) + (targetY - position.y) * (targetY - position.y)));

		velocity.set(vX * SPEED, vY * SPEED);

		// The hit box is always 5x5, whatever the drawn size
		bulletRect = new Rectangle(position.x, position.y, 5f, 5f);
	}

	public boolean shouldRemove() {

		if (remove) {
			return true;
		}
		return false;
	}

	public void update(float deltaTime) {
		position.add(velocity.x * deltaTime, velocity.y * deltaTime);

		bulletRect.set(position.x, position.y, 5f, 5f);
	}

}
