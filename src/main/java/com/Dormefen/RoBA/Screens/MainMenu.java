/*
 * Draws a centred line of text on black until a touch, then swaps in a new TheGame; subclasses
 * change only the text, through text().
 */
package com.Dormefen.RoBA.Screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

public class MainMenu implements Screen {

	private SpriteBatch batch;

	private BitmapFont font;

	@Override
	public void show() {
		batch = new SpriteBatch();
		font = new BitmapFont(Gdx.files.internal("Font/white64.fnt"));
	}

	protected String text() {
		return "Touch to play";
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		// A target width of the whole screen with Align.center centres each line horizontally; the
		// text sits 64 px above the middle.
		font.draw(batch, text(), 0, Gdx.graphics.getHeight() / 2 + 64, Gdx.graphics.getWidth(), Align.center, false);
		batch.end();

		// setScreen hides this screen, and hide disposes the batch and font, so nothing may draw
		// after the switch in this frame.
		if (Gdx.input.justTouched()) {
			System.out.println("newGame");
			((Game) Gdx.app.getApplicationListener()).setScreen(new TheGame());
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void hide() {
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
		batch.dispose();
		font.dispose();
	}

}
