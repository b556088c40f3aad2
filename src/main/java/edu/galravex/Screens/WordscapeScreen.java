/*
 * Loads a set of atlases, skins, the Mahla sprite and two scenes, one per frame, and then drives
 * whichever scene sceneNo selects. While isLoading is true, render shows the game.loadRegion frame
 * picked by loadStateTimer. Once loading ends, sceneNo 0 runs the word scene and sceneNo 1 runs
 * the end-level scene. render always calls update first, so the loading step and the scene choice
 * for a frame are settled before anything is drawn. show resets the step counter, and dispose
 * releases what the steps created.
 */
package edu.galravex.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Scenes.EndLevelScene;
import edu.galravex.Scenes.WordscapeScene;
import edu.galravex.Sprites.Mahla;

public class WordscapeScreen implements Screen {
	//Reference to our Game
	public AhlamNa game;
	OrthographicCamera camera;
	public Viewport gamePort;
	public TextureAtlas ui_atlas;
	public TextureAtlas board_atlas;
	public TextureAtlas bg_atlas;
	public TextureAtlas buttons;
	public Skin skin;
	public Skin skin2;
	public Skin skin3;
	
	public Mahla mahla;
	public int sceneNo;
	
	public WordscapeScene wordscapeScene;
	public EndLevelScene endLevelScene;
	
	public boolean isLoading;
	/**
	 * loadStateTimer is the index into game.loadRegion for the loading image, and loadCounter is
	 * the number of the next loading step.
	 */
	int loadStateTimer;
	int loadCounter;
	
	InputMultiplexer inputMultiplexer;

	public WordscapeScreen(AhlamNa game) {    
		this.game = game;

		camera = new OrthographicCamera();
		gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, camera);
		camera.position.set(gamePort.getWorldWidth() / 2, gamePort.getWorldHeight() / 2, 0);
		
	}
	
	@Override
	public void show() {
		// Every show() restarts loading from step 0 and returns to the word scene. What an earlier
		// show() loaded is released first, since loading makes all of it again.
		if(endLevelScene != null)
			dispose();
		sceneNo = 0;
		loadStateTimer = 0;
		loadCounter = 0;
		isLoading = true;
	}
	
	/**
	 * While loading, each call runs one step chosen by loadCounter and then advances it, so
	 * building everything takes ten frames. Each step sets loadStateTimer, which rises from 5 to
	 * 34, so the loading image advances. After loading, the same call chooses the input processor
	 * and updates the active scene.
	 */
	public void update(float delta) {
		if(isLoading) {
			if(loadCounter == 0) {
				ui_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/hangaroo_ui/hangaroo_ui.atlas"));
				loadStateTimer = 5;
				loadCounter++;
			}
			else if(loadCounter == 1) {
				board_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/quiz_ui/quiz_ui2.atlas"));
				loadStateTimer = 10;
				loadCounter++;
			}
			else if(loadCounter == 2) {
				bg_atlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/backgrounds/background_atlas.atlas"));
				loadStateTimer = 15;
				loadCounter++;
			}
			else if(loadCounter == 3) {
				skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
				loadStateTimer = 18;
				loadCounter++;
			}
			else if(loadCounter == 4) {
				// Built from ui_atlas, so step 0 has to run before this step.
				skin2 = new Skin(ui_atlas);
				loadStateTimer = 20;
				loadCounter++;
			}
			else if(loadCounter == 5) {
				skin3 = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
				loadStateTimer = 25;
				loadCounter++;
			}
			else if(loadCounter == 6) {
				buttons = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/nav_buttons/buttons_navigation.atlas"));
				loadStateTimer = 28;
				loadCounter++;
			}
			else if(loadCounter == 7) {
				mahla = new Mahla();
				mahla.setCurrState(Mahla.State.IDLE);
				mahla.setY(-150);
				loadStateTimer = 30;
				loadCounter++;
			}
			else if(loadCounter == 8) {
				// The multiplexer takes the scene's gesture listener and board stage, so it can
				// only be made once the scene exists.
				wordscapeScene = new WordscapeScene(this);
				inputMultiplexer = new InputMultiplexer(new GestureDetector(wordscapeScene.listener), wordscapeScene.board.stage);
				loadStateTimer = 31;
				loadCounter++;
			}
			else if(loadCounter == 9) {
				endLevelScene = new EndLevelScene(this);
				loadStateTimer = 34;
				loadCounter++;
			}
			else {
				// Reached on the eleventh call. loadCounter is left at 7, so if isLoading became
				// true again without show, loading would resume by remaking mahla and both scenes,
				// not the atlases.
				loadStateTimer = 0;
				loadCounter = 7;
				isLoading = false;
			}
		}
		if(!isLoading) {
			// While the word scene is closing, it is neither updated nor drawn here, and no input
			// processor is set for that frame.
			if(sceneNo == 0 && !wordscapeScene.isClosing) {
				game.batch.setProjectionMatrix(wordscapeScene.gamePort.getCamera().combined);
				//If the quit button has been clicked, allow only that button to process touch events
				if(wordscapeScene.quit.isVisible())
					Gdx.input.setInputProcessor(wordscapeScene.quit.stage);
				//If the selected level is the player's current level, only the board stage takes input
				//Unless speakFast is set
				else if(!game.speakFast && AhlamNa.GameLevel.getLevelNo() == AhlamNa.playerLevel.level_no)
					Gdx.input.setInputProcessor(wordscapeScene.board.stage);
				else	
					Gdx.input.setInputProcessor(inputMultiplexer);
				wordscapeScene.update(delta);
			}
			else if(sceneNo == 1) {
				game.batch.setProjectionMatrix(endLevelScene.gamePort.getCamera().combined);
				Gdx.input.setInputProcessor(endLevelScene.endBoard.stage);
				endLevelScene.update(delta);
			}
		}			
	}

	@Override
	public void render(float delta) {
		update(delta);
		if(isLoading) {
			game.batch.setProjectionMatrix(camera.combined);
			game.batch.begin();
			game.batch.draw(game.loadRegion[loadStateTimer], 0, 0, AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT);
			game.batch.end();
		}
		// This is tested after update, so on the call where loading finishes the scene is updated
		// and drawn in that same frame.
		if(!isLoading) {
			if(sceneNo == 0 && !wordscapeScene.isClosing)
				wordscapeScene.draw(delta);
			else if(sceneNo == 1)
				endLevelScene.draw(delta);
		}
	}

	@Override
	public void resize(int width, int height) {
		gamePort.update(width, height);
		// The scene viewports exist only after loading, so during loading only this screen's own
		// viewport follows the window.
		if(!isLoading) {
			if(sceneNo == 0)
				wordscapeScene.gamePort.update(width, height);
			else if(sceneNo == 1)
				endLevelScene.gamePort.update(width, height);
		}
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void dispose() {
		// Releases what the loading steps created. show calls this only when endLevelScene, made
		// in the last step, is non-null, and by then all the earlier fields have been set.
		skin.dispose();
		skin2.dispose();
		skin3.dispose();
		ui_atlas.dispose();
		board_atlas.dispose();
		bg_atlas.dispose();
		buttons.dispose();
		mahla.dispose();
		wordscapeScene.dispose();
		endLevelScene.dispose();
	}
	
}
