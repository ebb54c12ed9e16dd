/*
 * Extends BaseResponse with a list of DetailReviewItem entries, stored by reference and null until
 * set.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class DetailReviewResponse extends BaseResponse{

    private ArrayList<DetailReviewItem> data;

    public ArrayList<DetailReviewItem> getData() {
        return data;
    }

    public void setData(ArrayList<DetailReviewItem> data) {
        this.data = data;
    }
}
