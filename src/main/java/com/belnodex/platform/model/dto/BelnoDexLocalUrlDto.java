/*
 * IBelnoDexUrl for a local file, so isLocal is true and isRemote false.
 */
package com.belnodex.platform.model.dto;

public class BelnoDexLocalUrlDto implements  IBelnoDexUrl{

	/*
	 * Local absolute path of the file
	 */
	private String path;
	
	public BelnoDexLocalUrlDto(String path){
		this.path = path;
	}
	@Override
	public String getUrl() {
		return "file://"+path;
	}
	@Override
	public boolean isLocal() {
		return true;
	}
	@Override
	public boolean isRemote() {
		return false;
	}

}
