/*
 * Wraps a list of CategorySubItem entries as the data of a BaseResponse subclass; data stays null
 * until setData is called.
 */
package com.lantevel.media.model.response;

import com.lantevel.media.model.CategorySubItem;

import java.util.ArrayList;

public class HomeResponse extends BaseResponse{
	
	private ArrayList<CategorySubItem> data;

	public ArrayList<CategorySubItem> getData() {
		return data;
	}

	public void setData(ArrayList<CategorySubItem> data) {
		this.data = data;
	}
}
