/*
 * Wraps a list of InteractSummaryItem entries as the data of a BaseResponse subclass; data stays
 * null until setData is called.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class InteractSummaryResponse extends BaseResponse{
	private ArrayList<InteractSummaryItem> data;

	public ArrayList<InteractSummaryItem> getData() {
		return data;
	}

	public void setData(ArrayList<InteractSummaryItem> data) {
		this.data = data;
	}
	
}
