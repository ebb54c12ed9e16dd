package com.lantevel.media.model.im;

import com.lantevel.media.model.response.BaseResponse;
import java.util.ArrayList;

/**
 * The check-in days of /checkin; data is null when the server sends none.
 */
public class SingleDayResponse extends BaseResponse {
    private ArrayList<SingleDay> data;

    public ArrayList<SingleDay> getData() {
        return data;
    }
}
