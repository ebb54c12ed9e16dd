/*
 * Wraps a list of MyMessageItem entries in the BaseResponse envelope; the list stays null until it
 * is set.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class MyMessageResponse extends BaseResponse{
    private ArrayList<MyMessageItem> data;

    public ArrayList<MyMessageItem> getData() {
        return data;
    }

    public void setData(ArrayList<MyMessageItem> data) {
        this.data = data;
    }
}
