package edu.galravex.android;

import com.badlogic.gdx.AbstractInput;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import com.google.firebase.StandInStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import edu.galravex.AhlamNa;
import edu.galravex.Tools.PlayerLocal;

/**
 * Hosts the game as the start command does. {@link #start()} builds {@link AndroidLauncher} under
 * Robolectric on what the last run left, {@link #launch()} after cleaning that up, and {@link #play}
 * draws its AhlamNa in a 540x960 LWJGL3 window on the calling thread, with Esc as the device's BACK key.
 *
 * <p>After each frame the current {@link Step} checks its condition; once it holds, its action runs
 * on the render thread and the next step begins. A step that waits longer than
 * {@link #STEP_SECONDS} fails the test with its description. After the last step the window closes
 * and play() returns, rethrowing any failure. With no steps the window stays until it is closed.
 *
 * <pre>
 * GameHost.play(GameHost.launch(),
 *         GameHost.clickWhenShown("Login"),
 *         GameHost.step("the login form", () -&gt; GameHost.shows("Email:"), () -&gt; {
 *             GameHost.clickField("Email:");
 *             GameHost.type("ana@example.com");
 *         }),
 *         GameHost.waitForScreen(AvatarScreen.class));
 * </pre>
 *
 * <p>Input goes through {@code Gdx.input.getInputProcessor()} in screen coordinates, as a user's
 * would; call the input helpers from step actions.
 */
public final class GameHost {
    /**
     * Per-step timeout, counted from when the previous step finished, or from create for the first
     * step; 60 s is 6e10 ns in Host.render.
     */
    public static final int STEP_SECONDS = 60;

    private static AhlamNa game;
    /**
     * Key sent down by press() that Host.render releases after the next frame; -1 means none.
     */
    private static int heldKey = -1;

    private GameHost() {
    }

    /** A condition to wait for and an action to do once it holds. */
    public static final class Step {
        final String what;
        final BooleanSupplier until;
        final Runnable then;

        Step(String what, BooleanSupplier until, Runnable then) {
            this.what = what;
            this.until = until;
            this.then = then;
        }
    }

    public static Step step(String what, BooleanSupplier until, Runnable then) {
        return new Step(what, until, then);
    }

    public static Step waitFor(String what, BooleanSupplier until) {
        return new Step(what, until, () -> { });
    }

    public static Step waitForScreen(Class<? extends Screen> type) {
        // Reads the game of the latest start() when polled, so a step built before launching still
        // checks the current game.
        return waitFor("screen " + type.getSimpleName(), () -> type.isInstance(game.getScreen()));
    }

    /** Lets the game run for the given time, e.g. while an animation plays. */
    public static Step waitSeconds(float seconds) {
        // A one-element array lets the lambda store the start time. It is set on the first poll,
        // which happens only once this step is current, so the wait counts from then. With seconds
        // = 2, the step ends on the first frame more than 2e9 ns later.
        long[] start = {0};
        return waitFor(seconds + " s", () -> {
            if (start[0] == 0) start[0] = System.nanoTime();
            return System.nanoTime() - start[0] > seconds * 1e9;
        });
    }

    /** Waits until a visible actor shows the text, then clicks it. */
    public static Step clickWhenShown(String text) {
        return step("a visible '" + text + "'", () -> shows(text), () -> click(text));
    }

    /** Deletes the stand-ins' store and the local other/*.json files, then {@link #start()}s. */
    public static AndroidLauncher launch() {
        // Deleting a missing file only returns false; listFiles gives null when there is no other
        // folder, hence the check.
        new File(StandInStore.FILE).delete();
        File[] local = new File("other").listFiles((dir, name) -> name.endsWith(".json"));
        if (local != null) {
            for (File file : local) file.delete();
        }
        return start();
    }

    /**
     * Resets the stand-ins and AhlamNa's statics, as a fresh process would, then builds the launcher
     * on the files that the last run left.
     */
    public static AndroidLauncher start() {
        StandInStore.reset();
        try {
            // Only public fields are visited, inherited ones included. Non-final statics become
            // false, 0 or null, which assumes that each one is a boolean, an int or a reference
            // type.
            for (Field field : AhlamNa.class.getFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                    Class<?> type = field.getType();
                    field.set(null, type == boolean.class ? false : type == int.class ? 0 : null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // setup() takes the activity through create, start and resume before the listener is read.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        game = (AhlamNa) launcher.getApplicationListener();
        return launcher;
    }

    /** Saves the player on the device, in the local files that the window's game reads. */
    public static void saveOnDevice(PlayerLocal player) {
        // Points Gdx.files at the desktop backend, so savePlayer's file access goes to the desktop
        // file system that the window's game also uses.
        Gdx.files = new Lwjgl3Files();
        player.savePlayer();
    }

    /** The game of the last launch. */
    public static AhlamNa game() {
        return game;
    }

    public static void play(AndroidLauncher launcher, Step... steps) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("AhlamNa");
        config.setWindowedMode(540, 960);
        // Drops a key left held by an earlier play whose window closed before releasing it.
        heldKey = -1;
        Host host = new Host(launcher.getApplicationListener(), steps);
        // The LWJGL3 application runs its loop inside this constructor and returns once the window
        // closes, so the failure is read only afterwards.
        new Lwjgl3Application(host, config);
        // Errors, such as the AssertionError of a timed-out step, and runtime exceptions are
        // rethrown as they are; checked ones are wrapped.
        if (host.failure instanceof Error) throw (Error) host.failure;
        if (host.failure instanceof RuntimeException) throw (RuntimeException) host.failure;
        if (host.failure != null) throw new RuntimeException(host.failure);
    }

    /** Whether a visible actor on the current input stages shows the text. */
    public static boolean shows(String text) {
        return find(text) != null;
    }

    /** Clicks the middle of the visible actor whose text is, or else contains, the given text. */
    public static void click(String text) {
        Actor actor = find(text);
        if (actor == null) throw new AssertionError("Nothing visible shows '" + text + "'");
        click(actor);
    }

    /** Clicks the first text field that follows the actor showing the label, as in a form table. */
    public static void clickField(String label) {
        Actor actor = find(label);
        if (actor == null) throw new AssertionError("Nothing visible shows '" + label + "'");
        boolean after = false;
        // Siblings are visited in the parent's child order. For a form table holding Label
        // 'Email:', TextField, Label 'Password:', TextField, clickField("Email:") clicks the first
        // field and clickField("Password:") clicks the second.
        for (Actor sibling : actor.getParent().getChildren()) {
            if (sibling == actor) {
                after = true;
            } else if (after && sibling instanceof TextField) {
                click(sibling);
                return;
            }
        }
        throw new AssertionError("No text field after '" + label + "'");
    }

    public static void click(Actor actor) {
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        clickAt(actor.getStage(), middle.x, middle.y);
    }

    /** Clicks at stage coordinates of the first stage taking input. */
    public static void clickAt(float x, float y) {
        clickAt(stages().get(0), x, y);
    }

    private static void clickAt(Stage stage, float x, float y) {
        // Stage coordinates have y up, while touch events take screen coordinates with y down.
        // Converting here lets the stage's own unprojection map the touch back to the same point.
        Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
        InputProcessor input = Gdx.input.getInputProcessor();
        // Pointer 0 goes down and up within the same call, giving a click with no frame in
        // between; fractions of a pixel are truncated.
        input.touchDown((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
        input.touchUp((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
    }

    /** Types into the focused text field. */
    public static void type(String text) {
        // Each character goes to keyTyped with no keyDown or keyUp, which a focused TextField
        // accepts; the focus comes from an earlier click, such as clickField.
        for (char c : text.toCharArray()) Gdx.input.getInputProcessor().keyTyped(c);
    }

    /** Presses a key (e.g. Input.Keys.BACK): it is down, also for Gdx.input.isKeyPressed, for the next frame. */
    public static void press(int keycode) {
        // The flag makes Gdx.input.isKeyPressed report the key during the next render; Host.render
        // clears it and sends keyUp after that frame.
        setPressed(keycode, true);
        Gdx.input.getInputProcessor().keyDown(keycode);
        heldKey = keycode;
    }

    private static void setPressed(int keycode, boolean down) {
        try {
            // Writes libGDX's private pressed-key array by reflection; Gdx.input must be an
            // AbstractInput, and keycode must fall inside that array.
            Field keys = AbstractInput.class.getDeclaredField("pressedKeys");
            keys.setAccessible(true);
            ((boolean[]) keys.get(Gdx.input))[keycode] = down;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Actor find(String text) {
        Actor containing = null;
        for (Stage stage : stages()) {
            for (Actor actor : actors(stage)) {
                String shown = textOf(actor);
                // Actors without text are skipped, as are hidden actors and those under a hidden
                // ancestor.
                if (shown == null || !actor.isVisible() || !actor.ascendantsVisible()) continue;
                // An exact match returns at once; otherwise the first actor whose text contains
                // the string is kept. So with labels 'Login failed' and then 'Login',
                // find("Login") gives the second.
                if (shown.equals(text)) return actor;
                if (containing == null && shown.contains(text)) containing = actor;
            }
        }
        return containing;
    }

    /** Every actor on the stage, groups and what they hold. */
    public static List<Actor> actors(Stage stage) {
        List<Actor> all = new ArrayList<>();
        // Depth-first, each group before its children; the root itself is not included.
        collect(stage.getRoot(), all);
        return all;
    }

    private static void collect(Group group, List<Actor> into) {
        for (Actor actor : group.getChildren()) {
            into.add(actor);
            if (actor instanceof Group) collect((Group) actor, into);
        }
    }

    private static String textOf(Actor actor) {
        if (actor instanceof Label) return ((Label) actor).getText().toString();
        if (actor instanceof TextButton) return ((TextButton) actor).getText().toString();
        if (actor instanceof TextField) {
            TextField field = (TextField) actor;
            // An empty field reports its placeholder message text, so a field can be found by its
            // hint; a null message makes find skip it.
            return field.getText().isEmpty() ? field.getMessageText() : field.getText();
        }
        return null;
    }

    private static List<Stage> stages() {
        List<Stage> stages = new ArrayList<>();
        addStages(Gdx.input.getInputProcessor(), stages);
        return stages;
    }

    private static void addStages(InputProcessor input, List<Stage> into) {
        // Recurses through nested multiplexers in processor order, so stages().get(0) is the first
        // stage reached.
        if (input instanceof Stage) into.add((Stage) input);
        if (input instanceof InputMultiplexer) {
            for (InputProcessor each : ((InputMultiplexer) input).getProcessors()) addStages(each, into);
        }
    }

    /** Wraps the game: after each frame it runs the steps; a failure is kept and closes the window. */
    private static final class Host implements ApplicationListener {
        final ApplicationListener game;
        final Step[] steps;
        /**
         * Index of the step whose condition is polled; it equals steps.length once all steps are
         * done.
         */
        int next;
        long since;
        Throwable failure;

        Host(ApplicationListener game, Step[] steps) {
            this.game = game;
            this.steps = steps;
        }

        @Override
        public void create() {
            guard(game::create);
            // Taken after create, so the game's start-up time doesn't count against the first
            // step.
            since = System.nanoTime();
        }

        @Override
        public void render() {
            guard(() -> {
                // While Esc is held, BACK reads as pressed for exactly this render call and is
                // cleared before the steps run. The game sees it through isKeyPressed but gets no
                // keyDown for it.
                boolean escape = Gdx.input.isKeyPressed(Input.Keys.ESCAPE);
                if (escape) setPressed(Input.Keys.BACK, true);
                game.render();
                if (escape) setPressed(Input.Keys.BACK, false);
                // Releases the key from press() after the one frame that saw it, sending the
                // matching keyUp.
                if (heldKey >= 0) {
                    setPressed(heldKey, false);
                    Gdx.input.getInputProcessor().keyUp(heldKey);
                    heldKey = -1;
                }
                // With no steps, or once all are done, the window stays open until the user closes
                // it.
                if (next == steps.length) return;
                Step step = steps[next];
                // The action runs right after the frame in which the condition held, and the next
                // step's timeout starts now. Finishing the last step asks the app to exit.
                if (step.until.getAsBoolean()) {
                    step.then.run();
                    next++;
                    since = System.nanoTime();
                    if (next == steps.length) Gdx.app.exit();
                } else if (System.nanoTime() - since > STEP_SECONDS * 1e9) {
                    throw new AssertionError("Waited " + STEP_SECONDS + " s for " + step.what);
                }
            });
        }

        @Override
        public void resize(int width, int height) {
            guard(() -> game.resize(width, height));
        }

        @Override
        public void pause() {
            guard(game::pause);
        }

        @Override
        public void resume() {
            guard(game::resume);
        }

        @Override
        public void dispose() {
            guard(game::dispose);
        }

        // After a failure the game is not called again.
        private void guard(Runnable call) {
            if (failure != null) return;
            try {
                call.run();
            } catch (Throwable t) {
                // Only the first failure is kept; exit ends the loop, after which play() rethrows
                // it.
                failure = t;
                Gdx.app.exit();
            }
        }
    }
}
