package com.lantevel.media.api;

import com.lantevel.media.model.response.LanguageData;

import java.util.ArrayList;

/**
 * Gets the languages the server offers; an empty list when they could not be fetched.
 */
public interface LanguageCallback {
    void onSuccess(ArrayList<LanguageData> languages);
}
