/*
 * Builds every level in both languages from the shipped data files, using libGDX's desktop file
 * access in place of Android's. It steps each level through its five stages, checking the stage
 * label, the completion flag, the language of each question, that no question repeats and that a
 * completion message exists. It also checks the level type name in each language and the choice
 * count of a level-9 question.
 */
package edu.galravex.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import edu.galravex.AhlamNa;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Level's rules on the shipped data of both languages, with libGDX's desktop files.
 */
public class LevelTest {

    @Test
    public void everyLevelDrawsFiveDistinctQuestionsFromItsLanguageFile() {
        // Level reads its data through Gdx.files, which must be set before any Level is built.
        Gdx.files = new Lwjgl3Files();
        AhlamNa.playerLocal = new PlayerLocal();
        for (int language = 0; language < 2; language++) {
            // Level picks its language file from AhlamNa.playerLocal.language, 0 or 1.
            AhlamNa.playerLocal.language = language;
            for (int n = 1; n <= 30; n++) {
                Level level = new Level(n);
                Set<Integer> qids = new HashSet<>();
                for (int s = 1; s <= 5; s++) {
                    assertEquals(n + " - " + s, level.getLevel());
                    // isCompleted() is true only on the fifth stage.
                    assertEquals(s == 5, level.isCompleted());
                    Question q = level.getCurrentQuestion();
                    // Filipino questions are numbered from 5000 up.
                    assertEquals(language, q.qid / 5000);
                    qids.add(q.qid);
                    // Stops after the fifth stage so the level is not advanced past its end.
                    if (s < 5) level.nextStage();
                }
                assertEquals(5, qids.size());
                assertFalse(level.getCurrentLevelCompleteMessage().message.isEmpty());
            }
        }
        // The loop leaves language at 1, so this level-30 type is the Filipino name.
        assertEquals("Hanap-Salita", new Level(30).type);
        AhlamNa.playerLocal.language = 0;
        assertEquals("Word Hunt", new Level(30).type);
        assertTrue(new Level(9).getCurrentQuestion().choices.length == 4);
    }
}
