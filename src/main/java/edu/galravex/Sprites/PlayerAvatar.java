/*
 * Holds the avatar's code, name and worn item per body slot as strings, each defaulting to "none",
 * and reads a saved avatar from a local JSON file.
 */
package edu.galravex.Sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class PlayerAvatar {
    public String avatar_code, avatar_name, upper_clad, lower_clad, neck_gear, foot_wear, eye_gear, arm_gear;

    public PlayerAvatar() {
        this.avatar_code = "none";
        this.avatar_name = "none";
        this.upper_clad = "none";
        this.lower_clad = "none";
        this.neck_gear = "none";
        this.foot_wear = "none";
        this.eye_gear = "none";
        this.arm_gear = "none";
    }

    /**
     * Ignores this instance's fields and returns a new avatar read from other/myavatar.json, or
     * null when that file does not exist.
     */
    public PlayerAvatar getAvatar(){
        PlayerAvatar avatar;

        Json json = new Json();
        json.setTypeName(null);
        json.setUsePrototypes(false);
        // Extra keys in the file are skipped instead of failing the read; keys absent from the
        // file keep the constructor's "none" default.
        json.setIgnoreUnknownFields(true);
        json.setOutputType(JsonWriter.OutputType.json);
        FileHandle file = Gdx.files.local("other/myavatar.json");
        if (file.exists()) {
            avatar = json.fromJson(PlayerAvatar.class, PlayerAvatar.class, Gdx.files.local("other/myavatar.json"));
        } else {
            avatar = null;
        }

        return avatar;
    }
}
