/*
 * Feeds LanguagesCode entries to a spinner; ArrayAdapter shows each entry's toString() in the
 * given item layout.
 */
package com.mivalio.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mivalio.models.LanguageStrings.LanguagesCode;

import java.util.ArrayList;

public class LanguageSpinnerAdapter extends ArrayAdapter<LanguagesCode> {
    public LanguageSpinnerAdapter(Context context, int resource, ArrayList<LanguagesCode> languages) {
        super(context, resource, languages);
    }
}
