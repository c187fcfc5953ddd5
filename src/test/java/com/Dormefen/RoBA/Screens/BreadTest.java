/*
 * Runs Bread without a window: natives are loaded, while GL, graphics, input and app are mocks.
 * Each test renders frames by hand and reads TheGame's private fields by reflection. The touch and
 * spawn fields are read live by the input mocks and by the scripted random source, so setting one
 * changes the next frame.
 */
package com.Dormefen.RoBA.Screens;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.Dormefen.RoBA.Bread;
import com.Dormefen.RoBA.Models.Bullet;
import com.Dormefen.RoBA.Models.Enemy;
import com.Dormefen.RoBA.Models.Player;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.mockito.stubbing.Answer;

public class BreadTest {

	private Bread bread;

	private boolean touched, spawn;

	private int touchX, spawnX, spawnY;

	@Before
	public void setUp() {
		// Native code must be loaded before graphics classes such as SpriteBatch are built.
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		// Writes 1 into the result buffer for compile and link status, so the batch shader counts
		// as built; every other query reads 0.
		Answer<Void> status = call -> {
			int name = call.getArgument(1);
			call.<IntBuffer>getArgument(2).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		};
		doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(1280);
		when(Gdx.graphics.getHeight()).thenReturn(720);
		when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.input = mock(Input.class);
		// Both read the same flag, so a held touch counts as just touched on every frame until it
		// is cleared.
		when(Gdx.input.isTouched(0)).thenAnswer(call -> touched);
		when(Gdx.input.justTouched()).thenAnswer(call -> touched);
		when(Gdx.input.getX(0)).thenAnswer(call -> touchX);
		bread = new Bread();
		// Installed after Bread is built but before create, because the menu casts
		// getApplicationListener() to Game to switch screens.
		Gdx.app = mock(Application.class);
		when(Gdx.app.getApplicationListener()).thenReturn(bread);
		bread.create();
	}

	private void touch(int x) {
		touched = true;
		touchX = x;
	}

	/** A touch on the menu, then a game whose spawns and scatter the test sets. */
	private TheGame play() {
		// With justTouched true, this frame switches the menu to TheGame; clearing the flag keeps
		// later frames from firing.
		touch(300);
		bread.render();
		touched = false;
		TheGame game = (TheGame) bread.getScreen();
		// Answers depend only on the bound: 15 gives 10 when spawn is set and 0 otherwise, 3 gives
		// 1, 1280 gives spawnX, and any other bound gives spawnY.
		game.rand = new Random() {
			@Override
			public int nextInt(int bound) {
				if (bound == 15) {
					return spawn ? 10 : 0;
				}
				return bound == 3 ? 1 : bound == 1280 ? spawnX : spawnY;
			}
		};
		return game;
	}

	private static Field field(String name) throws Exception {
		// Names are looked up at run time, so renaming a field in TheGame breaks these tests only
		// when they run.
		Field field = TheGame.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(TheGame game, String name) throws Exception {
		return (T) field(name).get(game);
	}

	@Test
	public void startShowsMainMenu() {
		assertEquals(MainMenu.class, bread.getScreen().getClass());
	}

	@Test
	public void touchOnMenuOpensGameWithPlayerInMiddle() throws Exception {
		TheGame game = play();
		bread.render();
		Player player = get(game, "player");
		// Screen centre 640, 360, less 16 on each axis.
		assertEquals(640 - 16, player.position.x, 0);
		assertEquals(360 - 16, player.position.y, 0);
		assertEquals(0, (int) get(game, "killCounter"));
	}

	@Test
	public void leftPadMovesPlayerAndSprite() throws Exception {
		TheGame game = play();
		bread.render();
		Stage stage = get(game, "stage");
		// Dragging 100 px right on the left pad moves the player one frame's Player.SPEED to the
		// right, with y unchanged.
		stage.touchDown(140, 579, 0, 0);
		stage.touchDragged(240, 579, 0);
		bread.render();
		Player player = get(game, "player");
		assertEquals(624 + Player.SPEED, player.position.x, 0.01f);
		assertEquals(344, player.position.y, 0.1f);
		assertEquals(player.position.x, ((Sprite) get(game, "playerSprite")).getX(), 0);
	}

	@Test
	public void wallsSnapPlayerBack() throws Exception {
		TheGame game = play();
		Player player = get(game, "player");
		// From 10, 10 the player snaps to 64, 32; from 1200, 700 it snaps to 1280-64-32 = 1184 and
		// 720-48-32 = 640.
		player.position.set(10, 10);
		bread.render();
		assertEquals(64, player.position.x, 0);
		assertEquals(32, player.position.y, 0);
		player.position.set(1200, 700);
		bread.render();
		assertEquals(1280 - 64 - 32, player.position.x, 0);
		assertEquals(720 - 48 - 32, player.position.y, 0);
	}

	@Test
	public void rightTouchFiresTowardRightPadAimEvery100msUntilWall() throws Exception {
		TheGame game = play();
		bread.render();
		Array<Bullet> bullets = get(game, "bullets");
		touch(700);
		bread.render();
		touch(1200);
		bread.render();
		assertEquals(0, bullets.size);

		Stage stage = get(game, "stage");
		stage.touchDown(1240, 580, 0, 0);
		touch(1200);
		bread.render();
		// Two frames give one bullet at 640 + 2 × 500/60 ≈ 656.7, two frames of travel along +x.
		bread.render();
		assertEquals(1, bullets.size);
		Bullet bullet = bullets.first();
		assertTrue(bullet.velocity.epsilonEquals(500, 0, 0.01f));
		assertEquals(640 + bullet.velocity.x * 2 / 60, bullet.position.x, 0.01f);
		// Dragging to 1030, left of the first touch, reverses the aim; the real 100 ms sleep lets
		// the firing interval pass, so a second bullet leaves along -x.
		stage.touchDragged(1030, 580, 0);
		Thread.sleep(100);
		bread.render();
		assertEquals(2, bullets.size);
		assertTrue(bullets.get(1).velocity.epsilonEquals(-500, 0, 0.01f));

		touched = false;
		// Placed near the right wall, the bullet is gone after one frame, and with the touch off
		// nothing new fires.
		bullet.position.x = 1215;
		bread.render();
		assertFalse(bullets.contains(bullet, true));
	}

	@Test
	public void enemiesSpawnAwayFromPlayerUpToFortyHeadForHimAndDieAtWalls() throws Exception {
		TheGame game = play();
		Array<Enemy> enemies = get(game, "enemies");
		spawn = true;
		spawnX = 824;
		spawnY = 544;
		// With zero delta no enemy spawns, even though spawn is set.
		when(Gdx.graphics.getDeltaTime()).thenReturn(0f);
		bread.render();
		assertEquals(0, enemies.size);
		when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
		// At x 694, 70 px from the player's 624, nothing spawns; at 824, 200 px away, one does.
		spawnX = 624 + 70;
		bread.render();
		assertEquals(0, enemies.size);

		spawnX = 824;
		bread.render();
		Enemy enemy = enemies.first();
		Player player = get(game, "player");
		player.position.set(1100, 640);
		float distance = enemy.position.dst(player.position);
		bread.render();
		float step = distance - enemy.position.dst(player.position);
		assertTrue(step > 0 && step < Player.SPEED);
		// More frames than the cap still leave exactly 40 enemies.
		for (int i = 0; i < 45; i++) {
			bread.render();
		}
		assertEquals(40, enemies.size);

		// At x 10, past the left wall, the enemy is dropped.
		enemy.position.set(10, 300);
		bread.render();
		assertFalse(enemies.contains(enemy, true));
	}

	@Test
	public void bulletOverEnemyRemovesBothNextFrameAndScores() throws Exception {
		TheGame game = play();
		bread.render();
		((Stage) get(game, "stage")).touchDown(1240, 580, 0, 0);
		touch(1200);
		bread.render();
		touched = false;
		Array<Bullet> bullets = get(game, "bullets");
		Bullet bullet = bullets.first();
		bullet.position.set(300, 500);
		Array<Enemy> enemies = get(game, "enemies");
		// Its 32 px box at 290, 490 overlaps the bullet at 300, 500.
		Enemy enemy = new Enemy(290, 490, Enemy.WIDTH, Enemy.HEIGHT, 0, 0);
		enemies.add(enemy);
		bread.render();
		// The hit scores at once, but both stay listed until the next frame removes them.
		assertEquals(1, (int) get(game, "killCounter"));
		assertTrue(bullets.contains(bullet, true) && enemies.contains(enemy, true));
		bread.render();
		assertFalse(bullets.contains(bullet, true) || enemies.contains(enemy, true));
	}

	@Test
	public void enemyOverPlayerShowsRetryWithScore() throws Exception {
		TheGame game = play();
		field("killCounter").setInt(game, 3);
		Player player = get(game, "player");
		Array<Enemy> enemies = get(game, "enemies");
		enemies.add(new Enemy(player.position.x, player.position.y, Enemy.WIDTH, Enemy.HEIGHT, 0, 0));
		bread.render();
		assertEquals(Retry.class, bread.getScreen().getClass());
		assertEquals(3, Retry.finalScore);
		// Exactly one managed texture and one managed shader program remain after the switch.
		assertEquals(1, Texture.getNumManagedTextures());
		assertEquals(1, ShaderProgram.getNumManagedShaderPrograms());
	}

	@Test
	public void touchOnRetryStartsFreshGame() throws Exception {
		TheGame old = play();
		field("killCounter").setInt(old, 3);
		// Setting the Retry screen hides the old game; a touch then builds a new TheGame whose
		// counter starts at 0.
		bread.setScreen(new Retry());
		touch(300);
		bread.render();
		TheGame game = (TheGame) bread.getScreen();
		assertNotSame(old, game);
		assertEquals(0, (int) get(game, "killCounter"));
	}

}
