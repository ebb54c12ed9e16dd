/*
 * Wraps a list of DrawMoneyItem entries as the data of a BaseResponse subclass; data stays null
 * until setData is called.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class DrawMoneyListResponse extends BaseResponse{
	private ArrayList<DrawMoneyItem> data;

	public ArrayList<DrawMoneyItem> getData() {
		return data;
	}

	public void setData(ArrayList<DrawMoneyItem> data) {
		this.data = data;
	}
	
}
