/*
 * Saves a PlayerLocal with every field set to the device file and reads it back with a new
 * instance. Each public field of Player must come back equal.
 */
package edu.galravex.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import org.junit.Before;
import org.junit.Test;

public class PlayerLocalTest {

    @Before
    public void setUp() {
        Gdx.files = new Lwjgl3Files();
        // Deleting the saved file first makes getPlayer() return null, so earlier runs cannot leak
        // into this test.
        Gdx.files.local("other/player.json").delete();
    }

    @Test
    public void savedPlayerComesBackWithEveryField() {
        // With no file saved, getPlayer() gives null.
        assertNull(new PlayerLocal().getPlayer());

        PlayerLocal player = new PlayerLocal();
        player.first_name = "Ana";
        player.last_name = "Reyes";
        player.middle_name = "Cruz";
        player.nick_name = "Annie";
        player.sex = "Female";
        player.contactNo = "09171234567";
        player.email = "ana@example.com";
        player.birthDay = "5";
        player.birthDayMonth = "March";
        player.birthDayYear = "2008";
        player.province = "Iloilo";
        player.municipality = "Oton";
        player.city = "Iloilo City";
        player.school = "Oton National High School";
        player.acceptedTerms = true;
        player.region = "Region VI";
        player.regloc_lat = 10.69;
        player.regloc_lng = 122.56;
        player.completedHeads = true;
        player.language = 1;
        player.savePlayer();

        PlayerLocal saved = new PlayerLocal().getPlayer();
        // getFields() covers Player's public fields and those it inherits, compared by equals;
        // boxed doubles such as the coordinates compare by value.
        for (java.lang.reflect.Field field : Player.class.getFields()) {
            try {
                assertEquals(field.getName(), field.get(player), field.get(saved));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // completedHeads is also checked on its own.
        assertTrue(saved.completedHeads);
    }
}
