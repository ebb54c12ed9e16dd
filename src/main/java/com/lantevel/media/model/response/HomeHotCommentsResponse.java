/*
 * Wraps a list of CommentsItem entries as the data of a BaseResponse subclass; data stays null
 * until set.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class HomeHotCommentsResponse extends BaseResponse{
	
	private ArrayList<CommentsItem> data;

	public ArrayList<CommentsItem> getData() {
		return data;
	}

	public void setData(ArrayList<CommentsItem> data) {
		this.data = data;
	}
}
