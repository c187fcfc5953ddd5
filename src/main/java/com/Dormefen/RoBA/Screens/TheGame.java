/*
 * The play screen. Each frame it moves the player with the left touchpad and draws the tiled
 * grass, score, player, bullets, enemies and both touchpads. After drawing, it fires bullets
 * toward the right touchpad's knob, spawns and updates enemies, and resolves collisions. Collision
 * handling keeps the player inside wall bands at the screen edges, drops enemies and bullets that
 * touch a wall, counts kills, and switches to the retry screen when an enemy touches the player.
 * show must run before render, and hide disposes everything that show built.
 */
package com.Dormefen.RoBA.Screens;

import com.Dormefen.RoBA.Models.Bullet;
import com.Dormefen.RoBA.Models.Enemy;
import com.Dormefen.RoBA.Models.Player;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

public class TheGame implements Screen {

	private SpriteBatch batch;
	private OrthographicCamera camera;
	private Stage stage;
	private Skin touchpadSkin;
	private Drawable touchBackground;
	private Drawable touchKnob;
	private Touchpad touchpad, touchpad2;
	private Touchpad.TouchpadStyle touchpadStyle;
	private Player player;
	Random rand = new Random();
	private static BitmapFont font;

	private Sprite playerSprite;

	private Texture playerTexture;

	private Texture bulletTexture;

	private Texture enemyTexture;

	private Texture grass;

	/**
	 * Time of the last shot in milliseconds since the epoch; it stays 0 until the first shot.
	 */
	private long lastShot;

	/**
	 * Reuses the five rectangles that collisionDetection builds each frame instead of allocating
	 * new ones.
	 */
	private Pool<Rectangle> rectPool = new Pool<Rectangle>() {
		@Override
		protected Rectangle newObject() {
			return new Rectangle();
		}
	};

	private Array<Rectangle> boxes = new Array<Rectangle>();

	private Array<Bullet> bullets = new Array<Bullet>();

	private Array<Enemy> enemies = new Array<Enemy>();

	private int killCounter;

	@Override
	public void show() {

		batch = new SpriteBatch();

		float aspectRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 10f * aspectRatio, 10f);

		touchpadSkin = new Skin();
		touchpadSkin.add("touchBackground", new Texture("touchBackground2.png"));
		touchpadSkin.add("touchKnob", new Texture("touchKnob.png"));

		touchpadStyle = new Touchpad.TouchpadStyle();
		touchBackground = touchpadSkin.getDrawable("touchBackground");
		touchKnob = touchpadSkin.getDrawable("touchKnob");
		touchpadStyle.background = touchBackground;
		touchpadStyle.knob = touchKnob;

		// Both pads have a dead zone of 10 pixels. The pad at (15,15) moves the player, and the
		// pad placed 265 pixels from the right edge aims the shots.
		touchpad = new Touchpad(10, touchpadStyle);

		touchpad.setBounds(15, 15, 250, 250);

		touchpad2 = new Touchpad(10, touchpadStyle);

		touchpad2.setBounds(Gdx.graphics.getWidth() - 265, 15, 250, 250);

		stage = new Stage();
		stage.addActor(touchpad);

		stage.addActor(touchpad2);

		// The stage takes the input so the touchpads respond; touchDetection reads the raw
		// pointers on its own.
		Gdx.input.setInputProcessor(stage);

		player = new Player();
		// These fields are static, so setting them through this instance changes them for every
		// player; RADIUS becomes 16.
		player.WIDTH = 32;
		player.HEIGHT = 32;
		player.RADIUS = player.WIDTH / 2;

		// Centres the player's corner on the screen in pixels: on an 800x600 screen it starts at
		// (384, 284).
		player.position.set(Gdx.graphics.getWidth() / 2 - player.WIDTH / 2,
				Gdx.graphics.getHeight() / 2 - player.HEIGHT / 2);

		playerTexture = new Texture("placeholder7.png");
		playerSprite = new Sprite(playerTexture);
		playerSprite.setOrigin(playerSprite.getWidth() / 2f, playerSprite.getHeight() / 2f);
		playerSprite.setPosition(player.position.x, player.position.y);

		bulletTexture = new Texture("bullet2.png");
		enemyTexture = new Texture("bread.png");
		grass = new Texture("grass.png");
		// Repeat wrap lets the grass tile across a region larger than the texture.
		grass.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		killCounter = 0;

		font = new BitmapFont(Gdx.files.internal("Font/white64.fnt"));
		font.setUseIntegerPositions(false);
		font.setColor(1.0f, 0.0f, 0.0f, 1.0f);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Knob percents run from -1 to 1, so the player moves at most 6.25 pixels per axis each
		// frame, regardless of frame time.
		player.position.x += touchpad.getKnobPercentX() * player.SPEED;
		player.position.y += touchpad.getKnobPercentY() * player.SPEED;
		playerSprite.setPosition(player.position.x, player.position.y);
		camera.update();

		batch.begin();

		// Draws a region twice the screen size from the origin; repeat wrap tiles the texture over
		// it.
		batch.draw(grass, 0, 0, 0, 0, Gdx.graphics.getWidth() * 2, Gdx.graphics.getHeight() * 2);

		font.draw(batch, "Score: " + killCounter, 30, Gdx.graphics.getHeight() - 30);

		playerSprite.draw(batch);
		bulletRenderer();

		enemyRenderer();

		batch.end();

		// The stage draws with its own batch, so it runs after batch.end and the touchpads appear
		// on top of the game.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();

		// Bullets and enemies update after drawing, so they appear where the previous frame left
		// them; collisionDetection runs last so it sees their new positions.
		bulletFire(delta);

		enemySpawner(delta, player);

		collisionDetection();
	}

	private void bulletFire(float delta) {

		float playerMiddleX = player.position.x + player.WIDTH / 2;
		float playerMiddleY = player.position.y + player.HEIGHT / 2;
		// The knob's offset from the pad's centre, from the player's middle: knob (210,125) with the
		// player's middle at (416,316) aims at (501,316).
		float truetargetX = touchpad2.getKnobX() - touchpad2.getWidth() / 2 + playerMiddleX;
		float truetargetY = touchpad2.getKnobY() - touchpad2.getHeight() / 2 + playerMiddleY;

		int innacuracy = 1;

		// With innacuracy 1, nextInt(3) - 1 yields -1, 0 or 1, so each axis of the target is
		// jittered by up to one pixel.
		float offsetX = rand.nextInt(innacuracy - -innacuracy + 1) - innacuracy;
		float offsetY = rand.nextInt(innacuracy - -innacuracy + 1) - innacuracy;
		float targetX = truetargetX + offsetX;
		float targetY = truetargetY + offsetY;

		int FIRERATE = 100;

		// Firing needs a touch in the right part of the screen, from 0.6 to 1.0 of its width,
		// where the aiming pad sits.
		if (touchDetection(0.6f, 1.0f)) {
			// At most one shot per 100 ms; lastShot starts at 0, so the first shot is immediate. A target
			// on the player's middle gives no direction, so that frame fires nothing.
			if (System.currentTimeMillis() - lastShot >= FIRERATE
					&& (targetX != playerMiddleX || targetY != playerMiddleY)) {
				System.out.println("shot");
				bullets.add(new Bullet(playerMiddleX, playerMiddleY, 5, 5, targetX, targetY));
				lastShot = System.currentTimeMillis();

			}
		}

		// Removing at i and stepping i back keeps the loop from skipping the element that shifts
		// into slot i; bullets flagged by a hit are dropped here.
		for (int i = 0; i < bullets.size; i++) {
			bullets.get(i).update(delta);
			if (bullets.get(i).shouldRemove()) {
				System.out.println("shotRemoved (out of bounds)");
				bullets.removeIndex(i);
				i--;
			}
		}
	}

	private void bulletRenderer() {

		for (Bullet bullet : bullets) {
			batch.draw(bulletTexture, bullet.position.x, bullet.position.y, bullet.WIDTH, bullet.HEIGHT);
		}
	}

	/**
	 * Does nothing when delta is 0. Each frame there is a 1-in-15 chance to spawn while fewer than
	 * 40 enemies exist. The spawn point is a random pixel more than 75 pixels from the player's
	 * corner on both axes: with the player at (384,284), a point at (500,100) is allowed. Every
	 * enemy is then updated with the player, and flagged enemies are removed.
	 */
	private void enemySpawner(float delta, Player player) {
		if (delta != 0) {

			int random = rand.nextInt(15);

			int spawnX = rand.nextInt(Gdx.graphics.getWidth());
			int spawnY = rand.nextInt(Gdx.graphics.getHeight());

			if (random == 10 && (enemies.size < 40)) {

				if (Math.abs(spawnX - player.position.x) > 75f
						&& Math.abs(spawnY - player.position.y) > 75f) {

					enemies.add(new Enemy(spawnX, spawnY, Enemy.WIDTH, Enemy.HEIGHT, player.position.x,
							player.position.y));
				}
			}

			for (int i = 0; i < enemies.size; i++) {

				enemies.get(i).update(delta, player);
				if (enemies.get(i).shouldRemove()) {
					System.out.println("enemyRemoved");
					enemies.removeIndex(i);
					i--;
				}

			}

		}
	}

	private void enemyRenderer() {

		for (Enemy enemy : enemies) {
			batch.draw(enemyTexture, enemy.position.x, enemy.position.y, Enemy.WIDTH, Enemy.HEIGHT);
		}

	}

	/**
	 * Walls are bands along the screen edges: 32 pixels at the bottom and 64 on the left, a
	 * 36-pixel band starting 64 pixels in from the right edge, and a band starting 48 pixels below
	 * the top.
	 */
	private void collisionDetection() {

		/* Retrieving rectangle reference from the pool. Pools avoid instantiating in loop */
		Rectangle playerRect = rectPool.obtain();
		playerRect.set(player.position.x, player.position.y, player.WIDTH, player.HEIGHT);

		Rectangle bottom = rectPool.obtain();
		bottom.set(0, 0, Gdx.graphics.getWidth(), 32);

		Rectangle leftSide = rectPool.obtain();
		leftSide.set(0, 0, 64, Gdx.graphics.getHeight());

		Rectangle rightSide = rectPool.obtain();
		rightSide.set(Gdx.graphics.getWidth() - 64, 0, 36, Gdx.graphics.getHeight());

		Rectangle top = rectPool.obtain();
		top.set(0, Gdx.graphics.getHeight() - 48, Gdx.graphics.getWidth(), 64);

		// The rectangle holds the position from before any clamping. An overlap snaps the player
		// to the wall's inner edge: on an 800-wide screen, the right clamp sets x to 800 - 64 - 32
		// = 704, which just clears the band at 736.
		if (playerRect.overlaps(bottom)) {
			System.out.println("bottomHIT");
			player.position.y = 32f;
		}

		if (playerRect.overlaps(leftSide)) {
			System.out.println("leftHIT");
			player.position.x = 64f;
		}
		if (playerRect.overlaps(rightSide)) {
			System.out.println("rightHIT");
			player.position.x = Gdx.graphics.getWidth() - 64 - player.WIDTH;
		}

		if (playerRect.overlaps(top)) {
			System.out.println("topHIT");
			player.position.y = Gdx.graphics.getHeight() - 48 - player.HEIGHT;
		}

		for (int i = 0; i < enemies.size; i++) {

			if (enemies.get(i).enemyRect.overlaps(rightSide) || enemies.get(i).enemyRect.overlaps(leftSide)
					|| enemies.get(i).enemyRect.overlaps(top) || enemies.get(i).enemyRect.overlaps(bottom)) {
				System.out.println("enemyRectHitWall");
				enemies.removeIndex(i);
				i--;
			}

		}

		for (int i = 0; i < bullets.size; i++) {

			if (bullets.get(i).bulletRect.overlaps(rightSide) || bullets.get(i).bulletRect.overlaps(leftSide)
					|| bullets.get(i).bulletRect.overlaps(top) || bullets.get(i).bulletRect.overlaps(bottom)) {
				System.out.println("bulletRectHitWall");
				bullets.removeIndex(i);
				i--;
			}

		}

		// A hit only sets both remove flags and adds to killCounter for each overlapping pair; the
		// update loops remove the objects on the next frame.
		for (int i = 0; i < enemies.size; i++) {
			for (int j = 0; j < bullets.size; j++) {
				if (enemies.get(i).enemyRect.overlaps(bullets.get(j).bulletRect)) {
					enemies.get(i).remove = true;
					bullets.get(j).remove = true;
					killCounter++;
				}
			}
		}

		// setScreen calls this screen's hide, which disposes its resources and clears enemies, so
		// the loop ends right after the switch.
		for (int i = 0; i < enemies.size; i++) {
			if (enemies.get(i).enemyRect.overlaps(playerRect)) {
				System.out.println("ur ded m8");
				Retry.finalScore = killCounter;
				((Game) Gdx.app.getApplicationListener()).setScreen(new Retry());
			}
		}

		// Returns all five rectangles to the pool; boxes only carries them and is emptied for the
		// next frame.
		boxes.addAll(playerRect, bottom, leftSide, rightSide, top);
		rectPool.freeAll(boxes);
		boxes.clear();
	}

	/**
	 * Checks the first three pointers and reports whether any is down with a horizontal position
	 * between startX and endX, given as fractions of the screen width: a touch at x = 600 on an
	 * 800-wide screen gives 0.75.
	 */
	private boolean touchDetection(float startX, float endX) {
		boolean touched = false;
		for (int i = 0; i < 3; i++) {
			float x = Gdx.input.getX(i) / (float) Gdx.graphics.getWidth();
			boolean pressed = Gdx.input.isTouched(i);
			if (pressed && (x >= startX && x <= endX)) {
				touched = true;
				break;
			}
		}

		return touched;
	}

	@Override
	public void resize(int width, int height) {
		// Only the stage viewport follows a resize; the touchpad bounds set in show keep their
		// pixel positions.
		stage.getViewport().update(width, height, true);

	}

	@Override
	public void hide() {
		// Leaving the screen clears the lists and disposes what show() made; show() rebuilds it.
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Also runs from hide. The lists are cleared so a later show starts with no bullets or
		// enemies.
		rectPool.freeAll(boxes);

		enemies.clear();
		bullets.clear();

		batch.dispose();
		stage.dispose();
		touchpadSkin.dispose();
		playerTexture.dispose();
		bulletTexture.dispose();
		enemyTexture.dispose();
		grass.dispose();
		font.dispose();

	}

}
