package com.belnodex.platform.model.dto;

public abstract class BaseDto {
	/**
	 * Trims the value and removes tab and new line characters from it
	 */
	public String cleanStringValue(String string){
		if(string!= null){
			return string.trim().replace("\n", "").replace("\t", "");
		}else{
			return null;
		}
	}
}
