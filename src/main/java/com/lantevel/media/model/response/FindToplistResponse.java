/*
 * Wraps a list of FindTopicItem entries as the data of a BaseResponse subclass; data stays null
 * until setData is called.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class FindToplistResponse extends BaseResponse{
	private ArrayList<FindTopicItem> data;

	public ArrayList<FindTopicItem> getData() {
		return data;
	}

	public void setData(ArrayList<FindTopicItem> data) {
		this.data = data;
	}
	
}
