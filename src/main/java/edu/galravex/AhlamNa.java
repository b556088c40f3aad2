/*
 * Root libGDX game that sets up the shared app state and then hands control to StartScreen. Its
 * constructors only store the platform bridges (Firebase, sharing, map); the bridges a constructor
 * doesn't take stay null. create() sizes the desktop window, silences logging, claims the Back key
 * and starts looping music. It then restores a saved local player; if one exists, it issues a
 * login and fetches the avatar, score, inventory and leaderboard. Last, it builds the loading
 * animation and the shared SpriteBatch and opens StartScreen. The many public static fields hold
 * session data that any screen can read or replace.
 */
package edu.galravex;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import edu.galravex.Screens.StartScreen;
import edu.galravex.Sprites.Inventory;
import edu.galravex.Tools.AvatarOnline;
import edu.galravex.Tools.LeaderboardItem;
import edu.galravex.Tools.Level;
import edu.galravex.Tools.Player;
import edu.galravex.Tools.PlayerLevel;
import edu.galravex.Tools.PlayerLocal;

import java.util.List;

public class AhlamNa extends Game {
        /**
         * Portrait virtual size with a 9:16 ratio; the desktop window in create() is exactly half
         * of it, 540 by 960.
         */
        public static final float V_WIDTH = 1080; // referenced from FHD
        public static final float V_HEIGHT = 1920; // referenced from FHD

    public int currentLevel = 0;

    public SpriteBatch batch;

    public static int language;
    public FirebaseMethods firebaseMethods;
    public Music backMusic;
    public boolean isBackMusicPlaying;

    public AndroidMapInterface mapInterface;

    public static Player loginPlayer;
    public static PlayerLevel playerLevel;


    public static PlayerLocal playerLocal;
    public static AvatarOnline avatarOnline;
    public static Inventory inventory;
    public static List<LeaderboardItem> leaderboard;


    public static Level GameLevel;
    public static boolean isGameCompleted;

    public static PlayerLevel initialScoreLevel;

    public static boolean finishedDLAvatar = false;
    public static boolean finishedDLScore = false;
    public static boolean finishedDLInventory = false;
    public static boolean finishedDLLeaderboard = false;

    public static AvatarOnline otherAvatar;
    public static List<AvatarOnline> leaderboardAvatars;

    public boolean speakFast = false;

    //share with facebook
    public ShareFB shareFB;

    public String API_KEY = "YOUR_API_KEY";

    public static List<String> top10key;


    public static int regStatus = 0;
    public static int loginStatus = 0;

    //load animation
    public TextureRegion[] loadRegion;
    public TextureAtlas loadAtlas;
    public Animation<TextureRegion> loadAnimation;


    /**
     * Leaves shareFB and mapInterface null, so callers must check them before use.
     */
    public AhlamNa(FirebaseMethods fm) {
        firebaseMethods = fm;
    }

    public AhlamNa(FirebaseMethods fm,ShareFB sh){
        firebaseMethods = fm;
        shareFB = sh;
        // This debug level lasts only until create(), which turns logging off. Gdx.app is null
        // until a backend has started, as when a launcher builds the game for initialize().
        if (Gdx.app != null) {
            Gdx.app.setLogLevel(Application.LOG_DEBUG);
            Gdx.app.log("OSMRenderer", "App started!");
            Gdx.app.debug("OSMRenderer", "Debugging enabled.");
            Gdx.app.error("OSMRenderer", "This is an error log.");
        }
    }

    public AhlamNa(FirebaseMethods fm,AndroidMapInterface mapInterface) {
        firebaseMethods = fm;
        this.mapInterface = mapInterface;

    }

    @Override
    public void create () {

        if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)){
            Gdx.graphics.setWindowedMode(540, 960);
        }
        // This also cancels the debug level set in the sharing constructor, so nothing is logged
        // after this point.
        Gdx.app.setLogLevel(Application.LOG_NONE);

        // Catching Back stops Android from handling the key by itself, so input processors can
        // react to it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        backMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/background_music.mp3"));
        backMusic.setLooping(true);
        backMusic.play();

        // This flag mirrors the play() call above, so any code that pauses or resumes the music
        // must keep it in step.
        isBackMusicPlaying = true;

        isGameCompleted = false;

        language = 0;//default language

        //Local Player info - already logged in
        playerLocal = new PlayerLocal();
        //get saved player
        playerLocal = playerLocal.getPlayer();

        // getPlayer() replaces the fresh instance and may return null when nothing is saved; in
        // that case no backend call is made.
        if(playerLocal != null){
            // The login is issued before the four fetches. All of these return void, so any
            // results arrive by side effect.
            firebaseMethods.loginPlayer(playerLocal);
            firebaseMethods.getAvatar();
            firebaseMethods.getScore();
            firebaseMethods.getInventory();
            firebaseMethods.getLeaderboard();
        }


        //init load
        loadAtlas = new TextureAtlas(Gdx.files.internal("sprites/sprite_pack2/new_loading/new_loading.atlas"));
        // The 35 must not exceed the number of "loadingfinal" regions, or get(i) throws out of
        // bounds. findRegions is called again on every pass.
        loadRegion = new TextureRegion[35];
        for (int i = 0; i < 35; i++) {
            loadRegion[i] = loadAtlas.findRegions("loadingfinal").get(i);
        }
        // At 0.1 s per frame, the 35 frames give a 3.5 s cycle.
        loadAnimation = new Animation<TextureRegion>(0.1f, loadRegion);


        // The batch must exist before the screen is built, because StartScreen receives this game
        // and may use the batch at once.
        batch = new SpriteBatch();
        this.setScreen(new StartScreen(this));
    }

    @Override
    public void render () {
        super.render();
    }

    @Override
    public void dispose () {
        // Frees the batch, atlas and music made in create(); the current screen is not disposed
        // here.
        batch.dispose();
        loadAtlas.dispose();
        backMusic.dispose();
    }
}
