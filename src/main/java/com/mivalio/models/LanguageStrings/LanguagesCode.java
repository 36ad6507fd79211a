package com.mivalio.models.LanguageStrings;

import java.io.Serializable;

/**
 * A language from the app configuration: a code that is saved when it is chosen, and a display
 * name returned by toString.
 */
public class LanguagesCode implements Serializable {
    private String languageCode;
    private String languageName;

    public String getLanguageCode() {
        return languageCode;
    }

    /** The spinner shows this. */
    @Override
    public String toString() {
        return languageName;
    }
}
