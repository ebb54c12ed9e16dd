/*
 * Carries a single FindData object as the data of a BaseResponse.
 */
package com.lantevel.media.model.response;

public class FindResponse extends BaseResponse{
	private FindData data;

	public FindData getData() {
		return data;
	}

	public void setData(FindData data) {
		this.data = data;
	}
	
}
