package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.HeadsScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Tools.HeadsHit;
import edu.galravex.Tools.HeadsQuestion;
import edu.galravex.Tools.HeadsResponseItem;

import java.util.ArrayList;

/**
 * Purpose: Heads Questions Scene implementation
 */
public class HeadsQuestionsScene implements Disposable{

    // GAME INSTANCE
    HeadsScreen screen;

    // RENDERING
    public Viewport gamePort;
    public Stage stage;              // stage for button stuff
    SpriteBatch sb;

    // ASSETS
    Image background;
    ArrayList<HeadsQuestion> headsQuestions;
    boolean isVisible, isIntro, isOutro;
    boolean isDelay;
    float fade;

    // TIMERS
    float fadeInTimer;
    /**
     * Index of the current question. It runs from 0 to headsQuestions.size(), and reaching size
     * means every question has been answered.
     */
    int dialogCounter;
    float introTimer;
    /**
     * 0 is intro, 1 is questions, 2 is outro.
     */
    int sceneNo;

    // UI
    TextButton btnYes, btnNo, btnskip;


    /**
     * Builds the yes/no UI from the first question, so the question file for the chosen language
     * must hold at least one entry or get(0) throws.
     */
    public HeadsQuestionsScene(HeadsScreen currentScreen) {
        screen = currentScreen;
        sb = screen.game.batch;
        // Virtual size is 1080 by 1920 and is stretched to the window, so all the positions below
        // use these units. The background is sized to match.
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());
        stage = new Stage(gamePort, sb);

        background = new Image(screen.manager.get(screen.bg_atlas).findRegion("1"));
        background.setWidth(1080f);
        background.setHeight(1920f);

        Json json = new Json();

        // Check if playerLocal.language is English
        if (AhlamNa.playerLocal.language == 0) {

            // If English, read heads.json
            headsQuestions = json.fromJson(ArrayList.class, HeadsQuestion.class, Gdx.files.internal("other/heads.json"));
        } else {

            // Else, read tagalog_heads.json
            headsQuestions = json.fromJson(ArrayList.class, HeadsQuestion.class, Gdx.files.internal("other/filipino/tagalog_heads.json"));
        }

        // Mahla starts idle
        screen.mahla.setCurrState(Mahla.State.IDLE);

        // Initialize variables
        isVisible = false;
        isIntro = true;
        isOutro = false;
        isDelay = false;

        // Duration in seconds of each button fade in or out.
        fade = 0.5f;

        fadeInTimer = 0;
        dialogCounter = 0;
        sceneNo = 0;

        // Click listener
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // If Mahla's CurrState is IDLE
                if (screen.mahla.getCurrState() == Mahla.State.IDLE) {

                    // If dialogCounter is still less than size of headQuestions
                    if (dialogCounter < headsQuestions.size()) {

                        // Save the clicked button's answer to Firebase
                        String playerResponse = ((TextButton) event.getListenerActor()).getText().toString(); //gets the text of the pressed button

                        //initialize a temporary object that represents the player's answer
                        HeadsResponseItem playerResponseItem = new HeadsResponseItem(
                                headsQuestions.get(dialogCounter).level,
                                headsQuestions.get(dialogCounter).heads_id,
                                playerResponse);
                        // The saved response is the button's text as loaded from the question
                        // file. The hit check below depends on that text being exactly "yes" or
                        // "oo" (case-sensitive).
                        screen.game.firebaseMethods.saveHeadsQuestion(playerResponseItem);

                        // a "yes" answer to question 1, 4 or 10 is also saved as a hit
                        if( (playerResponseItem.heads_id == 1 || playerResponseItem.heads_id == 4 || playerResponseItem.heads_id == 10) && (playerResponseItem.response.equals("yes") || playerResponseItem.response.equals("oo"))) {
                            // Only ids 1, 4 and 10 answered "yes" or "oo" also go to saveHits. Any
                            // other answer is saved once, above.
                            HeadsHit headsHit = new HeadsHit();
                            headsHit.heads_id = playerResponseItem.heads_id;
                            headsHit.response = playerResponseItem.response;
                            screen.game.firebaseMethods.saveHits(headsHit);
                        }

                        // The index moves on before the outro check below, so the last answer
                        // makes it equal to size.
                        dialogCounter++;                        // increment to next dialog
                        screen.bubble.clearBubble();            // clear old text
                        screen.mahla.setCurrState(Mahla.State.TALK1);       // Animate Mahla talking

                        // Fade out buttons, make button appear after finishing to type
                        stage.addAction(Actions.fadeOut(fade));

                        // Go to outro scene
                        if (dialogCounter == headsQuestions.size()) {
                            // Scene 2 is chosen only here, in the same click as the last answer.
                            sceneNo = 2;
                        }
                    }

                    // If Dialog counter reached end of the Questions,
                    if (dialogCounter == headsQuestions.size()) {

                        screen.mahla.setCurrState(Mahla.State.TALK1);       // Animate Mahla talking
                        // With both flags true, draw() stops acting and drawing the stage, which
                        // hides the buttons after the final answer.
                        isOutro = true;
                        isIntro = true;
                    }
                }
            }
        };

        // YES button
        btnYes = new TextButton(headsQuestions.get(0).choices[0], screen.manager.get(screen.skin), "default");

        // NO button
        btnNo = new TextButton(headsQuestions.get(0).choices[1], screen.manager.get(screen.skin), "default");

        // One listener serves both buttons. It only acts while Mahla is IDLE, so clicks are
        // ignored while text is still typing.
        btnYes.addListener(listener);
        btnNo.addListener(listener);

        // Table for the buttons
        Table table = new Table();
        table.add(btnNo).align(Align.left).expandX().padLeft(50);
        table.add(btnYes).align(Align.right).expandX().padRight(50);
        table.setPosition(0, 100);
        table.setWidth(1080f);

        // Fade in later
        stage.addAction(Actions.alpha(0f));

        // Rendering
        stage.addActor(table);
    }

    /**
     * Updates the components in the screen.
     * @param dt delta time (in seconds)
     */
    public void update(float dt){

        // If the scene is not visible,
        if (!isVisible){

            // Mahla fade in (3 sec)
            screen.mahla.setAlpha(fadeInTimer / 3);

            // Make scene visible after fade in time
            if(fadeInTimer > 3) {
                // fadeInTimer can overshoot 3 by one frame, so alpha is pinned to 1 here. For
                // example, at 1.5 s the alpha was 0.5.
                isVisible = true;
                screen.mahla.setAlpha(1);
                screen.mahla.setCurrState(Mahla.State.TALK1);
            }
            else // Keep incrementing until reach 3 sec
                fadeInTimer += dt;

            screen.mahla.update(dt);        // update Mahla

        } else{ //If the scene is visible,

            // If sceneNo is 0 (INTRO)
            if(sceneNo == 0){

                if(AhlamNa.playerLocal.language == 0){
                    screen.bubble.bubbleText("Before we proceed, let me ask.");
                }
                else {
                    screen.bubble.bubbleText("Bago tayo maglaro, meron akong mga katanungan.");
                }

                // Check if the text is finished typing in the dialogue box
                if (screen.bubble.update(dt)){

                    screen.mahla.setCurrState(Mahla.State.IDLE);    // if true, stop Mahla's talking

                    // Go to first question after 3 seconds
                    if(introTimer > 3){
                        // Keeps the buttons hidden until the first question has finished typing.
                        stage.addAction(Actions.alpha(0f));         // buttons will not display
                        screen.bubble.clearBubble();                // clear old text
                        screen.mahla.setCurrState(Mahla.State.TALK1);   // Animate Mahla talking
                        // Reset so the outro can reuse the same timer for its 2-second wait.
                        introTimer = 0;                             // reset
                        sceneNo = 1;                                // proceed next scene
                    } else                                          // Keep incrementing the intro timer
                        introTimer += dt;
                }
            }

            // If sceneNo is 1 (QUESTIONS)
            else if(sceneNo == 1){
                // Text for dialogue box
                // update the dialogue box text based on the problems
                screen.bubble.bubbleText(headsQuestions.get(dialogCounter).heads);

                // Once the typing ends, Mahla goes IDLE, which lets the click listener accept an
                // answer.
                if (screen.bubble.update(dt)){
                    // Put this question's first choice on the "Yes" button
                    btnYes.setText(headsQuestions.get(dialogCounter).choices[0]);

                    // and its second choice on the "No" button
                    btnNo.setText(headsQuestions.get(dialogCounter).choices[1]);

                    screen.mahla.setCurrState(Mahla.State.IDLE);    // if true, stop Mahla's talking
                    stage.addAction(Actions.fadeIn(fade));         // fade in buttons after the text is drawn
                }

            // If sceneNo is 2 (OUTRO), after all questions were answered
            } else if(sceneNo == 2){
                if(AhlamNa.playerLocal.language == 0){
                    screen.bubble.bubbleText("Thank you! Let's proceed to the game.");
                } else {
                    screen.bubble.bubbleText("Maraming salamat! Tayo na't maglaro.");
                }

                if (screen.bubble.update(dt)){
                    screen.mahla.setCurrState(Mahla.State.IDLE);    // if true, stop Mahla's talking

                    // Mark heads as completed and go to the map screen after 2 seconds
                    if(introTimer > 2){
                        // The completed flag is stored locally first and then remotely. The screen
                        // is switched only after that.
                        AhlamNa.playerLocal.completedHeads = true;
                        AhlamNa.playerLocal.savePlayer();
                        screen.game.firebaseMethods.updateHeadsFlag(true);
                        screen.dispose();
                        screen.game.setScreen(new xMapScreen(screen.game));
                    } else                                          // Keep incrementing the intro timer
                        introTimer += dt;
                }

            }
            screen.mahla.update(dt);
        }
    }

    /**
     * Renders the UI components to the screen.
     * @param dt delta time (in seconds)
     */
    public void draw(float dt){
        // The background is drawn first so Mahla and the bubble are layered over it.
        sb.begin();                                     // Matrix
        background.draw(sb, 1);                         // Background
        screen.mahla.draw(sb);

        // Drawing of the dialogue box only happens when the scene is set to visible
        // This will avoid the dialogue box to show up at the very first scene
        if(isVisible) {
            // The bubble is advanced only while visible, so its typing never starts during Mahla's
            // 3-second fade-in.
            screen.bubble.act(dt);
            screen.bubble.render(sb);
        }

        sb.end();                                       // End-Matrix

        // Skipped only when both isIntro and isOutro are true.
        if(!isIntro || !isOutro){
            // The no-argument act() takes the frame delta from Gdx.graphics, capped at 1/30 s.
            stage.act();
            stage.draw();

        }

    }

    // Disposing the stage
    @Override
    public void dispose() {
        // The batch was passed in, so the stage does not own it. The batch stays with the game and
        // is not disposed here.
        stage.dispose();
    }
}
