/*
 * Adds only the language list to the BaseResponse envelope; getData returns it as stored, null
 * when unset.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

/**
 * The languages the server offers.
 */
public class LanguageResponse extends BaseResponse {
    private ArrayList<LanguageData> data;

    public ArrayList<LanguageData> getData() {
        return data;
    }
}
