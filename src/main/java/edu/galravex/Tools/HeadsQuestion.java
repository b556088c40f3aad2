/*
 * Holds one heads prompt with its choices and level; saveResponse appends the given answer to the
 * saved answers file.
 */
package edu.galravex.Tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class HeadsQuestion {
    public int heads_id;
    public String heads;
    public String response;
    public int level;
    public String [] choices;

    public void saveResponse(String response) {
        this.response = response;

        final FileHandle file = Gdx.files.local("other/heads_answers.json");
        Json json = new Json();
        // A null type name and no prototypes write every field without class tags; unknown keys in
        // the file being read are skipped.
        json.setTypeName(null);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);
        json.setOutputType(JsonWriter.OutputType.json);

        //deserialize the saved answers, or the bundled template on first save
        final FileHandle source = file.exists() ? file : Gdx.files.internal("other/heads_answers.json");
        // The source must hold a response array, because the new item is appended to it directly.
        final HeadsResponse hr = json.fromJson(HeadsResponse.class, HeadsResponse.class, source);
        hr.response.add(new HeadsResponseItem(this.level, this.heads_id, this.response));

        HeadsResponse heads_response = new HeadsResponse();
        heads_response.respondent = hr.respondent;
        heads_response.response = hr.response;

        //serialize
        String text = json.toJson(heads_response);
        // false overwrites the file, so the whole list, old items plus the new one, is written
        // each time.
        file.writeString(json.prettyPrint(text), false);
    }
}
