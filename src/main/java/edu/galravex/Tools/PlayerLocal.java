/*
 * Saves this player object as JSON in local storage and reads it back. savePlayer overwrites
 * other/player.json, and getPlayer parses that file into a new instance. Both build their Json
 * through json(), so the written and the read format always match.
 */
package edu.galravex.Tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

/**
 * The player kept on this device, in other/player.json of local storage.
 */
public class PlayerLocal extends Player {

    /**
     * Reads the saved player into a new object. Returns null when nothing is saved.
     */
    public PlayerLocal getPlayer() {
        FileHandle file = Gdx.files.local("other/player.json");
        if (!file.exists()) {
            return null;
        }
        return json().fromJson(PlayerLocal.class, file);
    }

    /**
     * Replaces the saved player with this one.
     */
    public void savePlayer() {
        Json json = json();
        Gdx.files.local("other/player.json").writeString(json.prettyPrint(json.toJson(this)), false);
    }

    private Json json() {
        Json json = new Json();
        // No class tags are written, and reading skips keys the class lacks.
        json.setTypeName(null);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);
        json.setOutputType(JsonWriter.OutputType.json);
        return json;
    }
}
