/*
 * Runs the end-of-level sequence over a quiz, wordscape or Bitay host screen. It fades the host's
 * character in, fills in the score and, for a perfect first clear, awards a random clothing item
 * on the awards board before showing the end board with confetti. It then acts on the player's
 * continue or play-again choice. update advances a small state machine held in isVisible, sceneNo
 * and three timers by delta seconds, and draw renders whatever that state selects, using the
 * confetti frame that update last picked. The scene reaches into the host screen's batch, atlases
 * and character and into the global level, player level and inventory. reset puts the state back
 * so the same instance serves the next round.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.BitayScreen;
import edu.galravex.Screens.xMapScreen;
import edu.galravex.Screens.QuizScreen;
import edu.galravex.Screens.WordscapeScreen;
import edu.galravex.Sprites.AwardsBoard;
import edu.galravex.Sprites.EndLevelBoard;
import edu.galravex.Sprites.Mahla;

import java.util.Locale;
import java.util.Random;

/**
 * Implements Disposable so the owner can release the confetti atlas and both boards. The batch is
 * borrowed from the host game and is not released here.
 */
public class EndLevelScene implements Disposable
{
    /**
     * The host's concrete type picks which batch, background atlas and character are used. Each
     * branch below casts to QuizScreen, WordscapeScreen or BitayScreen.
     */
    public Screen screen;

    public Viewport gamePort;
    /**
     * Taken from the host game's shared batch rather than created here, which is why dispose
     * leaves it alone.
     */
    SpriteBatch sb;

    /**
     * Full-screen backdrop from the host's background atlas, sized to 1080 by 1920 in the
     * constructor.
     */
    Image background;

    TextureAtlas confettiAtlas;
    /**
     * The thirty confetti frames in atlas order; at 0.1 seconds each, one loop of the animation
     * lasts 3 seconds.
     */
    TextureRegion[] confetti;
    Animation<TextureRegion> confettiAnimation;
    /**
     * Set by getFrame on every visible update; draw only shows it when sceneNo is 2.
     */
    TextureRegion currentConfetti;

    /**
     * Public because update reads its isContinue and isPlayAgain flags and writes its score
     * labels, button and title.
     */
    public EndLevelBoard endBoard;
    AwardsBoard awardsBoard;

    /**
     * stateTimer drives the confetti animation. fadeInTimer first times the 3-second fade-in and
     * is then reused for the 6-second award display. fadeOutTimer times the 3-second award
     * fade-out.
     */
    float stateTimer, fadeInTimer, fadeOutTimer;
    /**
     * False while the character fades in; turns true once the score has been filled in, which
     * starts the sceneNo phases.
     */
    boolean isVisible;
    
    /**
     * 0 shows the awards board, 1 lets it fade out, and 2 shows the end board with confetti and
     * waits for a button.
     */
    int sceneNo;
    /**
     * Both start at 1 and go back to 1 on reset. They are only read when the fade-in ends, so a
     * new value must be set before then to affect the points shown.
     */
    public int levelMult, firstTryMult;

    /**
     * The host must be a QuizScreen, WordscapeScreen or BitayScreen. For any other type background
     * stays null and the sizing call below throws a NullPointerException.
     */
    public EndLevelScene(Screen screen)
    {
        this.screen = screen;
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());

        if(this.screen instanceof QuizScreen)
        {
            sb = ((QuizScreen) this.screen).game.batch;
            background = new Image(((QuizScreen) this.screen).bg_atlas.findRegion("7"));
        }
        else if(this.screen instanceof WordscapeScreen)
        {
            sb = ((WordscapeScreen) this.screen).game.batch;
            background = new Image(((WordscapeScreen) this.screen).bg_atlas.findRegion("7"));
        }
        else if(this.screen instanceof BitayScreen)
        {
            sb = ((BitayScreen) this.screen).game.batch;
            // The Bitay host keeps its backdrop in bg2 instead of bg_atlas; the region name looked
            // up is the same.
            background = new Image(((BitayScreen) this.screen).bg2.findRegion("7"));
        }
        // Covers the same 1080 by 1920 area that draw uses for the confetti and that update uses
        // to centre the retry button.
        background.setWidth(1080f);
        background.setHeight(1920f);
        background.setPosition(0, 0);


        // Load the confetti sprite sheet
        confettiAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack/confetti/confetti.atlas"));
        // Frame names end in a four-digit zero-padded index; for example, i = 12 gives the suffix
        // 0012. Locale.US keeps the digits ASCII whatever the device locale is.
        confetti = new TextureRegion[30];
        for(int i = 0; i < 30; i++)
            confetti[i] = confettiAtlas.findRegion("Confetti Animation " + String.format(Locale.US, "%04d", i));
        // Looping is not set here; getFrame asks for a looping key frame on each lookup.
        confettiAnimation = new Animation<TextureRegion>(0.1f, confetti);

        endBoard = new EndLevelBoard(this);
        // Both boards start a 3-second fade here. This matches the 3 seconds update spends fading
        // the character in.
        endBoard.fadeIn(3f);

        // Default message for the current level. It is replaced in update when the score is below
        // 5.
        endBoard.setMessage(AhlamNa.GameLevel.getCurrentLevelCompleteMessage().message);
        awardsBoard = new AwardsBoard(this);
        awardsBoard.fadeIn(3f);

        // A chained assignment, so all three timers start at zero together.
        stateTimer = fadeInTimer = fadeOutTimer = 0;
        isVisible = false;
        sceneNo = 0;

        // With both multipliers at 1, the points shown equal the raw correct-answer count.
        levelMult = 1;
        firstTryMult = 1;
    }

    /**
     * Restores the constructor's state without reloading atlases, so the same scene can run again
     * for a replay or for the next level on the same host. The award icon becomes an empty Image
     * so a previous award is not shown again.
     */
    public void reset()
    {
        endBoard.reset();
        awardsBoard.awardIcon = new Image();
        awardsBoard.fadeIn(3f);
        stateTimer = fadeInTimer = fadeOutTimer = 0;
        isVisible = false;
        sceneNo = 0;

        levelMult = 1;
        firstTryMult = 1;
    }

    /**
     * Phase one (isVisible false) fades the character in over 3 seconds. When it finishes, it
     * fills in the score and either awards an item, leaving sceneNo at 0, or jumps straight to
     * sceneNo 2. Phase two steps sceneNo from 0 to 2 and, at 2, handles the end board's continue
     * or play-again press, which may switch the game to another screen.
     */
    public void update(float delta)
    {
        // fade in
        if(!isVisible)
        {
            // Alpha rises linearly, so 1.5 seconds in gives 0.5. On the frame where the timer
            // passes 3 the value goes slightly above 1 before being set to exactly 1 below.
            if(screen instanceof QuizScreen)
                ((QuizScreen) screen).mahla.setAlpha(fadeInTimer / 3);
            else if(screen instanceof WordscapeScreen)
                ((WordscapeScreen) screen).mahla.setAlpha(fadeInTimer / 3);
            else if(screen instanceof BitayScreen)
                ((BitayScreen) screen).mahla.setAlpha(fadeInTimer / 3);
            // A strict comparison, so this runs on the first frame after more than 3 seconds have
            // built up.
            if(fadeInTimer > 3)
            {
                // Integer product of raw score and both multipliers; for example, 5 correct with
                // levelMult 2 and firstTryMult 2 gives 20 points.
                int pointGiven = AhlamNa.GameLevel.getScore() * levelMult * firstTryMult;
                endBoard.lblScoreDetails.setText("Correct Answer(s): " + AhlamNa.GameLevel.getScore() + "\nLevel Multiplier: " + levelMult + "\nFirst Try Multiplier: " + firstTryMult);
                endBoard.scoreText.setText(""+pointGiven);

                // Fewer than 5 correct counts as an imperfect round. The button is widened to 400
                // and centred at x = (1080 - 400) / 2 = 340, placed 150 below the back board, and
                // relabelled for a retry. The title and message are also replaced.
                if(AhlamNa.GameLevel.getScore() < 5)
                {
                    endBoard.btn.setWidth(400);
                    endBoard.btn.setPosition((1080f - endBoard.btn.getWidth()) / 2, endBoard.backBoard.getY() - 150);
                    endBoard.btn.setText("play again?");
                    endBoard.lblTitle.setText("GOOD GAME");
                    endBoard.setMessage("You did great! But you can do better.");
                }
                if(screen instanceof QuizScreen)
                    ((QuizScreen) screen).mahla.setAlpha(1);
                else if(screen instanceof WordscapeScreen)
                    ((WordscapeScreen) screen).mahla.setAlpha(1);
                else if(screen instanceof BitayScreen)
                    ((BitayScreen) screen).mahla.setAlpha(1);
                // An item is awarded only for exactly 5 correct on the player's highest unlocked
                // level (level number equal to playerLevel.level_no) while the game is not
                // completed. Replaying an earlier level or scoring lower skips the awards board
                // entirely by going to sceneNo 2.
                if(AhlamNa.GameLevel.getScore() == 5 && AhlamNa.GameLevel.getLevelNo() == AhlamNa.playerLevel.level_no && !AhlamNa.isGameCompleted)
                {
                    randomItem();
                }
                else
                    sceneNo = 2;
                // Both timers restart, so the award display and the confetti animation count from
                // zero.
                fadeInTimer = 0;
                stateTimer = 0;
                isVisible = true;
            }
            else
            {
                fadeInTimer += delta;
            }
        }
        // Not an else, so on the frame the fade-in completes, this block also runs immediately.
        if(isVisible)
        {
            // The awards board stays up for 6 seconds. The inventory is saved through the host
            // game's firebaseMethods only on this path, that is, after randomItem has marked a new
            // item as owned.
            if(sceneNo == 0)
            {
                if(fadeInTimer > 6)
                {
                    if(screen instanceof QuizScreen)
                        ((QuizScreen)screen).game.firebaseMethods.saveInventory(AhlamNa.inventory);
                    else if(screen instanceof WordscapeScreen)
                        ((WordscapeScreen)screen).game.firebaseMethods.saveInventory(AhlamNa.inventory);
                    else if(screen instanceof BitayScreen)
                        ((BitayScreen)screen).game.firebaseMethods.saveInventory(AhlamNa.inventory);
                    // Starts the board's 3-second fade-out, timed below by fadeOutTimer. draw
                    // keeps rendering the awards board through sceneNo 1 so the fade is visible.
                    awardsBoard.fadeOut(3f);
                    fadeInTimer = 0;
                    sceneNo++;
                }
                else
                    fadeInTimer += delta;
            }
            else if(sceneNo == 1)
            {
                // After the 3-second fade-out, the scene moves to the end board. fadeOutTimer is
                // not cleared here; reset clears it.
                if(fadeOutTimer > 3)
                {
                    sceneNo++;
                }
                else
                    fadeOutTimer += delta;
            }
            else
            {
                // The level number decides the host cast: levels up to 15 assume a QuizScreen, 16
                // to 25 a WordscapeScreen, and 26 to 30 a BitayScreen.
                int level = AhlamNa.GameLevel.getLevelNo();
                if (endBoard.isContinue)
                {
                    if (level <= 15)
                    {
                        // Clearing the highest unlocked level unlocks the next one by raising
                        // playerLevel.level_no. In both branches game.currentLevel advances.
                        if (level == AhlamNa.playerLevel.level_no)
                        {
                            AhlamNa.playerLevel.level_no++;
                            ((QuizScreen) screen).game.currentLevel++;
                            ((QuizScreen) screen).mahla.setCurrState(Mahla.State.IDLE);
                            ((QuizScreen) screen).mahla.setAlpha(1);
                            // Level 15 closes the quiz range. The quiz host is disposed and a new
                            // WordscapeScreen takes over, so this scene is not reset.
                            if (AhlamNa.GameLevel.getLevelNo() == 15)
                            {
                                screen.dispose();
                                ((QuizScreen) screen).game.setScreen(new WordscapeScreen(((QuizScreen) screen).game));
                            }
                            else
                            {
                                ((QuizScreen) screen).sceneNo = 0;
                                ((QuizScreen) screen).quizScene.reset();
                                reset();
                            }
                        } else
                        {
                            ((QuizScreen) screen).game.currentLevel++;
                            // Same hand-off as above for replaying an older level, except that
                            // playerLevel.level_no is left unchanged.
                            if (level == 15)
                            {
                                ((QuizScreen) screen).dispose();
                                ((QuizScreen) screen).game.setScreen(new WordscapeScreen(((QuizScreen) screen).game));
                            }
                            else
                            {
                                ((QuizScreen) screen).sceneNo = 0;
                                ((QuizScreen) screen).quizScene.reset();
                                reset();
                            }
                        }
                    }
                    // Separate ifs rather than else-if, but the level ranges do not overlap, so at
                    // most one of the three blocks runs.
                    if (level > 15 && level < 26)
                    {
                        if (level == AhlamNa.playerLevel.level_no)
                            AhlamNa.playerLevel.level_no++;
                        ((WordscapeScreen) screen).game.currentLevel++;
                        // Level 25 closes the wordscape range and hands over to a new BitayScreen.
                        if (level == 25)
                        {
                            ((WordscapeScreen) screen).dispose();
                            ((WordscapeScreen) screen).game.setScreen(new BitayScreen(((WordscapeScreen) screen).game));
                        }
                        else
                        {
                            ((WordscapeScreen) screen).sceneNo = 0;
                            ((WordscapeScreen) screen).wordscapeScene.reset();
                            reset();
                        }
                    }
                    if (level > 25 && level < 31)
                    {
                        // Levels 26 to 29 continue on the same Bitay host. Level 30 instead
                        // returns to a new xMapScreen without advancing currentLevel or level_no.
                        if (level < 30)
                        {
                            if (level == AhlamNa.playerLevel.level_no)
                                AhlamNa.playerLevel.level_no++;
                            ((BitayScreen) screen).game.currentLevel++;
                            ((BitayScreen) screen).sceneNo = 0;
                            ((BitayScreen) screen).bitayScene.reset();
                            reset();
                        }
                        else
                        {
                            ((BitayScreen) screen).dispose();
                            ((BitayScreen) screen).game.setScreen(new xMapScreen(((BitayScreen) screen).game));
                        }
                    }
                    // Clearing the flag means one press is handled once. The return also skips
                    // this frame's confetti frame and character update.
                    endBoard.isContinue = false;
                    return;
                }
                else if(endBoard.isPlayAgain)
                {
                    // A replay resets the host's minigame scene and its sceneNo for whichever
                    // range the level falls in. Neither currentLevel nor level_no changes, so the
                    // same level is played again.
                    if(level < 16)
                    {
                        ((QuizScreen) screen).quizScene.reset();
                        ((QuizScreen) screen).sceneNo = 0;
                    }
                    if(level > 15 && level < 26)
                    {
                        ((WordscapeScreen) screen).wordscapeScene.reset();
                        ((WordscapeScreen) screen).sceneNo = 0;
                    }
                    if(level > 25 && level < 31)
                    {
                        ((BitayScreen) screen).sceneNo = 0;
                        ((BitayScreen) screen).bitayScene.reset();
                    }
                    // The scene itself also returns to its fade-in state, so the character fades
                    // in again after the replayed round.
                    reset();
                    return;
                }
            }
            // Advances the confetti clock in every visible phase, although the frame is only drawn
            // at sceneNo 2. Because stateTimer was zeroed when the fade-in ended, the animation
            // starts from that point.
            currentConfetti = getFrame(delta);
        }
        // The character keeps animating in every phase, including during the fade-in. Frames that
        // handled a button press skip this call.
        if(screen instanceof QuizScreen)
            ((QuizScreen) screen).mahla.update(delta);
        else if(screen instanceof WordscapeScreen)
            ((WordscapeScreen) screen).mahla.update(delta);
        else if(screen instanceof BitayScreen)
            ((BitayScreen) screen).mahla.update(delta);
    }

    /**
     * Draw order sets layering: backdrop, then character, then confetti inside one batch pass. The
     * boards come last so they sit on top. The board's act(delta) is called here, so board
     * animations such as the fades advance with drawing rather than in update.
     */
    public void draw(float delta)
    {
        sb.begin();
        background.draw(sb, 1);
        if(screen instanceof QuizScreen)
            ((QuizScreen) screen).mahla.draw(sb);
        else if(screen instanceof WordscapeScreen)
            ((WordscapeScreen) screen).mahla.draw(sb);
        else if(screen instanceof BitayScreen)
            ((BitayScreen) screen).mahla.draw(sb);

        // Confetti fills the whole 1080 by 1920 area and appears only in the end-board phase.
        if(isVisible)
            if(sceneNo == 2)
                sb.draw(currentConfetti, 0, 0, 1080f, 1920f);
        sb.end();
        if(isVisible)
        {
            // The awards board stays on screen during sceneNo 1 so its fade-out can be seen. Only
            // from sceneNo 2 is the end board shown instead.
            if(sceneNo == 0 || sceneNo == 1)
            {
                awardsBoard.act(delta);
                awardsBoard.render(sb);
            }
            else
            {
                endBoard.act(delta);
                endBoard.render(sb);
            }
        }
    }


    public void resetLevel()
    {

    }

    // Picks a random category and awards an item from it unless all 15 of that category are owned
    private void randomItem()
    {
        // Category 0 is tops, 1 is bottoms and 2 is shoes; nextInt(3) gives each a one-in-three
        // chance.
        int x = new Random().nextInt(3);
        // Counts how many of the chosen category's 15 flags are already owned.
        int c = 0;

        switch (x)
        {
            case 0:
                if(AhlamNa.inventory.shirt1)
                    c++;
                if(AhlamNa.inventory.shirt2)
                    c++;
                if(AhlamNa.inventory.shirt3)
                    c++;
                if(AhlamNa.inventory.shirt4)
                    c++;
                if(AhlamNa.inventory.shirt5)
                    c++;
                if(AhlamNa.inventory.shirt6)
                    c++;
                if(AhlamNa.inventory.shirt7)
                    c++;
                if(AhlamNa.inventory.shirt8)
                    c++;
                if(AhlamNa.inventory.shirt9)
                    c++;
                if(AhlamNa.inventory.shirt10)
                    c++;
                if(AhlamNa.inventory.shirt11)
                    c++;
                if(AhlamNa.inventory.shirt12)
                    c++;
                if(AhlamNa.inventory.shirt13)
                    c++;
                if(AhlamNa.inventory.shirt14)
                    c++;
                if(AhlamNa.inventory.shirt15)
                    c++;
                // With all 15 owned, the whole pick is redrawn, possibly in another category.
                // Otherwise randomUpper is guaranteed at least one unowned top to land on.
                if(c >= 15)
                    randomItem();
                else
                    randomUpper();
                break;
            case 1:
                if(AhlamNa.inventory.pants1)
                    c++;
                if(AhlamNa.inventory.pants2)
                    c++;
                if(AhlamNa.inventory.pants3)
                    c++;
                if(AhlamNa.inventory.pants4)
                    c++;
                if(AhlamNa.inventory.pants5)
                    c++;
                if(AhlamNa.inventory.pants6)
                    c++;
                if(AhlamNa.inventory.pants7)
                    c++;
                if(AhlamNa.inventory.pants8)
                    c++;
                if(AhlamNa.inventory.pants9)
                    c++;
                if(AhlamNa.inventory.pants10)
                    c++;
                if(AhlamNa.inventory.pants11)
                    c++;
                if(AhlamNa.inventory.pants12)
                    c++;
                if(AhlamNa.inventory.pants13)
                    c++;
                if(AhlamNa.inventory.pants14)
                    c++;
                if(AhlamNa.inventory.pants15)
                    c++;
                // Same check for bottoms. Only when an unowned pair exists does randomLower get
                // called.
                if(c >= 15)
                    randomItem();
                else
                    randomLower();
                break;
            case 2:
                if(AhlamNa.inventory.shoes1)
                    c++;
                if(AhlamNa.inventory.shoes2)
                    c++;
                if(AhlamNa.inventory.shoes3)
                    c++;
                if(AhlamNa.inventory.shoes4)
                    c++;
                if(AhlamNa.inventory.shoes5)
                    c++;
                if(AhlamNa.inventory.shoes6)
                    c++;
                if(AhlamNa.inventory.shoes7)
                    c++;
                if(AhlamNa.inventory.shoes8)
                    c++;
                if(AhlamNa.inventory.shoes9)
                    c++;
                if(AhlamNa.inventory.shoes10)
                    c++;
                if(AhlamNa.inventory.shoes11)
                    c++;
                if(AhlamNa.inventory.shoes12)
                    c++;
                if(AhlamNa.inventory.shoes13)
                    c++;
                if(AhlamNa.inventory.shoes14)
                    c++;
                if(AhlamNa.inventory.shoes15)
                    c++;
                // Same check for shoes before randomShoes is called.
                if(c >= 15)
                    randomItem();
                else
                    randomShoes();
                break;
        }
    }

    /**
     * Draws a top at random and marks it owned. The icon is set before ownership is checked, so
     * when the draw hits an owned top, the recursive call replaces the icon. The last icon set is
     * therefore the item actually awarded. Callers must make sure at least one top is unowned, as
     * randomItem does.
     */
    public void randomUpper() {
        Random r = new Random();
        // nextInt(15) gives 0 to 14, and adding 1 gives 1 to 15 to match the shirt flags.
        int i = r.nextInt(15) + 1;
        // isBoy picks male or female icon names. The index is padded to two digits, so 3 becomes
        // 03 inside the parentheses.
        if (awardsBoard.isBoy)
            awardsBoard.setAwardIcon(
                    new Image(awardsBoard.award_atlas.findRegion("male_uppericon(" + String.format(Locale.US, "%02d", i) + ")")));
        else
            awardsBoard.setAwardIcon(
                    new Image(awardsBoard.award_atlas.findRegion("female_uppericon(" + String.format(Locale.US, "%02d", i) + ")")));
        // An owned index triggers another draw. An unowned one is set to true in the shared
        // inventory, which the sceneNo 0 step then saves.
        switch (i) {
            case 1:
                if (AhlamNa.inventory.shirt1)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt1 = true;
                break;
            case 2:
                if (AhlamNa.inventory.shirt2)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt2 = true;
                break;
            case 3:
                if (AhlamNa.inventory.shirt3)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt3 = true;
                break;
            case 4:
                if (AhlamNa.inventory.shirt4)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt4 = true;
                break;
            case 5:
                if (AhlamNa.inventory.shirt5)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt5 = true;
                break;
            case 6:
                if (AhlamNa.inventory.shirt6)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt6 = true;
                break;
            case 7:
                if (AhlamNa.inventory.shirt7)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt7 = true;
                break;
            case 8:
                if (AhlamNa.inventory.shirt8)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt8 = true;
                break;
            case 9:
                if (AhlamNa.inventory.shirt9)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt9 = true;
                break;
            case 10:
                if (AhlamNa.inventory.shirt10)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt10 = true;
                break;
            case 11:
                if (AhlamNa.inventory.shirt11)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt11 = true;
                break;
            case 12:
                if (AhlamNa.inventory.shirt12)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt12 = true;
                break;
            case 13:
                if (AhlamNa.inventory.shirt13)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt13 = true;
                break;
            case 14:
                if (AhlamNa.inventory.shirt14)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt14 = true;
                break;
            case 15:
                if (AhlamNa.inventory.shirt15)
                    randomUpper();
                else
                    AhlamNa.inventory.shirt15 = true;
                break;
        }
    }

    /**
     * Same draw-and-retry scheme as randomUpper, applied to the pants1 to pants15 flags with
     * lower-body icons.
     */
    public void randomLower() {
        Random r = new Random();
        // Range 1 to 15, matching the fifteen pants flags counted in randomItem.
        int i = r.nextInt(15) + 1;
        if (awardsBoard.isBoy)
            awardsBoard.setAwardIcon(
                    new Image(awardsBoard.award_atlas.findRegion("male_lowericon(" + String.format(Locale.US, "%02d", i) + ")")));
        else
            awardsBoard.setAwardIcon(
                    new Image(awardsBoard.award_atlas.findRegion("female_lowericon(" + String.format(Locale.US, "%02d", i) + ")")));
        // Redraws until an unowned pair is found, then marks it owned.
        switch (i) {
            case 1:
                if (AhlamNa.inventory.pants1)
                    randomLower();
                else
                    AhlamNa.inventory.pants1 = true;
                break;
            case 2:
                if (AhlamNa.inventory.pants2)
                    randomLower();
                else
                    AhlamNa.inventory.pants2 = true;
                break;
            case 3:
                if (AhlamNa.inventory.pants3)
                    randomLower();
                else
                    AhlamNa.inventory.pants3 = true;
                break;
            case 4:
                if (AhlamNa.inventory.pants4)
                    randomLower();
                else
                    AhlamNa.inventory.pants4 = true;
                break;
            case 5:
                if (AhlamNa.inventory.pants5)
                    randomLower();
                else
                    AhlamNa.inventory.pants5 = true;
                break;
            case 6:
                if (AhlamNa.inventory.pants6)
                    randomLower();
                else
                    AhlamNa.inventory.pants6 = true;
                break;
            case 7:
                if (AhlamNa.inventory.pants7)
                    randomLower();
                else
                    AhlamNa.inventory.pants7 = true;
                break;
            case 8:
                if (AhlamNa.inventory.pants8)
                    randomLower();
                else
                    AhlamNa.inventory.pants8 = true;
                break;
            case 9:
                if (AhlamNa.inventory.pants9)
                    randomLower();
                else
                    AhlamNa.inventory.pants9 = true;
                break;
            case 10:
                if (AhlamNa.inventory.pants10)
                    randomLower();
                else
                    AhlamNa.inventory.pants10 = true;
                break;
            case 11:
                if (AhlamNa.inventory.pants11)
                    randomLower();
                else
                    AhlamNa.inventory.pants11 = true;
                break;
            case 12:
                if (AhlamNa.inventory.pants12)
                    randomLower();
                else
                    AhlamNa.inventory.pants12 = true;
                break;
            case 13:
                if (AhlamNa.inventory.pants13)
                    randomLower();
                else
                    AhlamNa.inventory.pants13 = true;
                break;
            case 14:
                if (AhlamNa.inventory.pants14)
                    randomLower();
                else
                    AhlamNa.inventory.pants14 = true;
                break;
            case 15:
                if (AhlamNa.inventory.pants15)
                    randomLower();
                else
                    AhlamNa.inventory.pants15 = true;
                break;
        }
    }

    /**
     * Same draw-and-retry scheme for the shoes1 to shoes15 flags with shoe icons, again chosen by
     * isBoy.
     */
    public void randomShoes() {
        Random r = new Random();
        // Range 1 to 15, matching the fifteen shoes flags counted in randomItem.
        int i = r.nextInt(15) + 1;
        if (awardsBoard.isBoy)
            awardsBoard.setAwardIcon(
                    new Image(awardsBoard.award_atlas.findRegion("male_shoeicon(" + String.format(Locale.US, "%02d", i) + ")")));
        else
            awardsBoard.setAwardIcon(
                    new Image(awardsBoard.award_atlas.findRegion("female_shoeicon(" + String.format(Locale.US, "%02d", i) + ")")));
        // Redraws on an owned pair, otherwise marks the drawn pair owned.
        switch (i) {
            case 1:
                if (AhlamNa.inventory.shoes1)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes1 = true;
                break;
            case 2:
                if (AhlamNa.inventory.shoes2)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes2 = true;
                break;
            case 3:
                if (AhlamNa.inventory.shoes3)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes3 = true;
                break;
            case 4:
                if (AhlamNa.inventory.shoes4)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes4 = true;
                break;
            case 5:
                if (AhlamNa.inventory.shoes5)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes5 = true;
                break;
            case 6:
                if (AhlamNa.inventory.shoes6)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes6 = true;
                break;
            case 7:
                if (AhlamNa.inventory.shoes7)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes7 = true;
                break;
            case 8:
                if (AhlamNa.inventory.shoes8)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes8 = true;
                break;
            case 9:
                if (AhlamNa.inventory.shoes9)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes9 = true;
                break;
            case 10:
                if (AhlamNa.inventory.shoes10)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes10 = true;
                break;
            case 11:
                if (AhlamNa.inventory.shoes11)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes11 = true;
                break;
            case 12:
                if (AhlamNa.inventory.shoes12)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes12 = true;
                break;
            case 13:
                if (AhlamNa.inventory.shoes13)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes13 = true;
                break;
            case 14:
                if (AhlamNa.inventory.shoes14)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes14 = true;
                break;
            case 15:
                if (AhlamNa.inventory.shoes15)
                    randomShoes();
                else
                    AhlamNa.inventory.shoes15 = true;
                break;
        }
    }

    /**
     * Awards one of eight glasses using the same draw-and-retry pattern. The icon is the same
     * whatever isBoy says.
     */
    public void randomShades() {
        Random r = new Random();
        // Draws 0 to 7. The icon name uses i + 1 without padding, while the switch maps i to
        // glass1 through glass8.
        int i = r.nextInt(8);
        awardsBoard.setAwardIcon(new Image(awardsBoard.award_atlas.findRegion("shades_icon (" + (i + 1) + ")")));
        // Owned flags lead to another draw; the first unowned one drawn is set to true.
        switch (i)
        {
            case 0:
                if(AhlamNa.inventory.glass1)
                    randomShades();
                else
                    AhlamNa.inventory.glass1 = true;
                break;
            case 1:
                if(AhlamNa.inventory.glass2)
                    randomShades();
                else
                    AhlamNa.inventory.glass2 = true;
                break;
            case 2:
                if(AhlamNa.inventory.glass3)
                    randomShades();
                else
                    AhlamNa.inventory.glass3 = true;
                break;
            case 3:
                if(AhlamNa.inventory.glass4)
                    randomShades();
                else
                    AhlamNa.inventory.glass4 = true;
                break;
            case 4:
                if(AhlamNa.inventory.glass5)
                    randomShades();
                else
                    AhlamNa.inventory.glass5 = true;
                break;
            case 5:
                if(AhlamNa.inventory.glass6)
                    randomShades();
                else
                    AhlamNa.inventory.glass6 = true;
                break;
            case 6:
                if(AhlamNa.inventory.glass7)
                    randomShades();
                else
                    AhlamNa.inventory.glass7 = true;
                break;
            case 7:
                if(AhlamNa.inventory.glass8)
                    randomShades();
                else
                    AhlamNa.inventory.glass8 = true;
                break;
        }
    }

    /**
     * Awards one of seven jackets by the same draw-and-retry pattern, with one shared icon set.
     */
    public void randomJacket() {
        Random r = new Random();
        // Draws 0 to 6, mapped to jacket1 through jacket7; the icon suffix is i + 1.
        int i = r.nextInt(7);
        awardsBoard.setAwardIcon(new Image(awardsBoard.award_atlas.findRegion("jacket_icon (" + (i + 1) + ")")));
        switch (i) {
            case 0:
                if (AhlamNa.inventory.jacket1)
                    randomJacket();
                else
                    AhlamNa.inventory.jacket1 = true;
                break;
            case 1:
                if (AhlamNa.inventory.jacket2)
                    randomJacket();
                else
                    AhlamNa.inventory.jacket2 = true;
                break;
            case 2:
                if (AhlamNa.inventory.jacket3)
                    randomJacket();
                else
                    AhlamNa.inventory.jacket3 = true;
                break;
            case 3:
                if (AhlamNa.inventory.jacket4)
                    randomJacket();
                else
                    AhlamNa.inventory.jacket4 = true;
                break;
            case 4:
                if (AhlamNa.inventory.jacket5)
                    randomJacket();
                else
                    AhlamNa.inventory.jacket5 = true;
                break;
            case 5:
                if (AhlamNa.inventory.jacket6)
                    randomJacket();
                else
                    AhlamNa.inventory.jacket6 = true;
                break;
            case 6:
                if (AhlamNa.inventory.jacket7)
                    randomJacket();
                else
                    AhlamNa.inventory.jacket7 = true;
                break;
        }
    }

    /**
     * Awards bottoms from a six-item range with separate boy and girl icons. It sets the same
     * pants1 to pants6 flags as randomLower, so a pair gained through either method counts as
     * owned for both.
     */
    public void randomPants() {
        Random r = new Random();
        // Draws 0 to 5, mapped to pants1 through pants6; the icon suffix is i + 1 without padding.
        int i = r.nextInt(6);
        if (awardsBoard.isBoy)
            awardsBoard.setAwardIcon(new Image(awardsBoard.award_atlas.findRegion("pants_boy_icon (" + (i + 1) + ")")));
        else
            awardsBoard.setAwardIcon(new Image(awardsBoard.award_atlas.findRegion("pants_girl_icon (" + (i + 1) + ")")));
        switch (i) {
            case 0:
                if (AhlamNa.inventory.pants1)
                    randomPants();
                else
                    AhlamNa.inventory.pants1 = true;
                break;
            case 1:
                if (AhlamNa.inventory.pants2)
                    randomPants();
                else
                    AhlamNa.inventory.pants2 = true;
                break;
            case 2:
                if (AhlamNa.inventory.pants3)
                    randomPants();
                else
                    AhlamNa.inventory.pants3 = true;
                break;
            case 3:
                if (AhlamNa.inventory.pants4)
                    randomPants();
                else
                    AhlamNa.inventory.pants4 = true;
                break;
            case 4:
                if (AhlamNa.inventory.pants5)
                    randomPants();
                else
                    AhlamNa.inventory.pants5 = true;
                break;
            case 5:
                if (AhlamNa.inventory.pants6)
                    randomPants();
                else
                    AhlamNa.inventory.pants6 = true;
                break;
        }
    }

    /**
     * Awards one of seven slippers using the same draw-and-retry pattern and a single icon set.
     */
    public void randomSlipper() {
        Random r = new Random();
        // Draws 0 to 6, mapped to slipper1 through slipper7.
        int i = r.nextInt(7);
        awardsBoard.setAwardIcon(new Image(awardsBoard.award_atlas.findRegion("slipper_icon (" + (i + 1) + ")")));
        switch (i) {
            case 0:
                if (AhlamNa.inventory.slipper1)
                    randomSlipper();
                else
                    AhlamNa.inventory.slipper1 = true;
                break;
            case 1:
                if (AhlamNa.inventory.slipper2)
                    randomSlipper();
                else
                    AhlamNa.inventory.slipper2 = true;
                break;
            case 2:
                if (AhlamNa.inventory.slipper3)
                    randomSlipper();
                else
                    AhlamNa.inventory.slipper3 = true;
                break;
            case 3:
                if (AhlamNa.inventory.slipper4)
                    randomSlipper();
                else
                    AhlamNa.inventory.slipper4 = true;
                break;
            case 4:
                if (AhlamNa.inventory.slipper5)
                    randomSlipper();
                else
                    AhlamNa.inventory.slipper5 = true;
                break;
            case 5:
                if (AhlamNa.inventory.slipper6)
                    randomSlipper();
                else
                    AhlamNa.inventory.slipper6 = true;
                break;
            case 6:
                if (AhlamNa.inventory.slipper7)
                    randomSlipper();
                else
                    AhlamNa.inventory.slipper7 = true;
                break;
        }
    }

    /**
     * Awards one of seven scarves using the same draw-and-retry pattern and a single icon set.
     */
    public void randomScarf() {
        Random r = new Random();
        // Draws 0 to 6, mapped to scarf1 through scarf7.
        int i = r.nextInt(7);
        awardsBoard.setAwardIcon(new Image(awardsBoard.award_atlas.findRegion("scarf_icon (" + (i + 1) + ")")));
        switch (i) {
            case 0:
                if (AhlamNa.inventory.scarf1)
                    randomScarf();
                else
                    AhlamNa.inventory.scarf1 = true;
                break;
            case 1:
                if (AhlamNa.inventory.scarf2)
                    randomScarf();
                else
                    AhlamNa.inventory.scarf2 = true;
                break;
            case 2:
                if (AhlamNa.inventory.scarf3)
                    randomScarf();
                else
                    AhlamNa.inventory.scarf3 = true;
                break;
            case 3:
                if (AhlamNa.inventory.scarf4)
                    randomScarf();
                else
                    AhlamNa.inventory.scarf4 = true;
                break;
            case 4:
                if (AhlamNa.inventory.scarf5)
                    randomScarf();
                else
                    AhlamNa.inventory.scarf5 = true;
                break;
            case 5:
                if (AhlamNa.inventory.scarf6)
                    randomScarf();
                else
                    AhlamNa.inventory.scarf6 = true;
                break;
            case 6:
                if (AhlamNa.inventory.scarf7)
                    randomScarf();
                else
                    AhlamNa.inventory.scarf7 = true;
                break;
        }
    }

    /**
     * Awards one of five watches using the same draw-and-retry pattern and a single icon set.
     */
    public void randomWatch() {
        Random r = new Random();
        // Draws 0 to 4, mapped to watch1 through watch5; the icon suffix is i + 1.
        int i = r.nextInt(5);
        awardsBoard.setAwardIcon(new Image(awardsBoard.award_atlas.findRegion("watch_icon (" + (i + 1) + ")")));
        switch (i) {
            case 0:
                if (AhlamNa.inventory.watch1)
                    randomWatch();
                else
                    AhlamNa.inventory.watch1 = true;
                break;
            case 1:
                if (AhlamNa.inventory.watch2)
                    randomWatch();
                else
                    AhlamNa.inventory.watch2 = true;
                break;
            case 2:
                if (AhlamNa.inventory.watch3)
                    randomWatch();
                else
                    AhlamNa.inventory.watch3 = true;
                break;
            case 3:
                if (AhlamNa.inventory.watch4)
                    randomWatch();
                else
                    AhlamNa.inventory.watch4 = true;
                break;
            case 4:
                if (AhlamNa.inventory.watch5)
                    randomWatch();
                else
                    AhlamNa.inventory.watch5 = true;
                break;
        }
    }

    // Get frame from the confetti animation
    private TextureRegion getFrame(float delta)
    {
        TextureRegion region;

        // The looping lookup wraps the frame index: with 0.1 seconds per frame and 30 frames, a
        // stateTimer of 3.25 gives frame 32, which wraps to frame 2.
        region = confettiAnimation.getKeyFrame(stateTimer, true);
        // The timer advances after the lookup, so the first call after a reset returns frame 0.
        stateTimer = stateTimer + delta;
        return region;
    }

    @Override
    public void dispose() {
        // Releases only what this scene created: the confetti atlas and the two boards. The batch
        // and the background atlas belong to the host.
        confettiAtlas.dispose();
        endBoard.dispose();
        awardsBoard.dispose();
    }
}
