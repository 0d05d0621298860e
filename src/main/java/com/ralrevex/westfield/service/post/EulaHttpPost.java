/*
 * Post for the license agreement that calls GetEULADB.aspx without a property header and reads its
 * result back through WestfieldStorage.getEula.
 */
package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.model.Eula;
import com.ralrevex.westfield.service.WestfieldStorage;

/**
 * A HTTP POST for the end user license agreement.
 */
public class EulaHttpPost extends HttpPost<Eula> {

    public static final String PATTERN_FILE_NAME = "Eula";

    public EulaHttpPost() {
        // Passing null makes the base class store an empty property UUID, so getFileName yields
        // just "Eula" and the temporary file is "Eula.temp".
        super(null);
        setUrl("GetEULADB.aspx");
        setPatternFileName(PATTERN_FILE_NAME);
    }

    @Override
    public Eula getLoadedObject(final Context context) {
        return WestfieldStorage.getEula(context);
    }
}
