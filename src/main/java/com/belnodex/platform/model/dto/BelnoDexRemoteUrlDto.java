/*
 * IBelnoDexUrl for a remote address that reports itself as remote and may carry request headers
 * set after construction.
 */
package com.belnodex.platform.model.dto;

import java.util.HashMap;

public class BelnoDexRemoteUrlDto implements IBelnoDexUrl{
	
	private String url;
	
	private HashMap<String, String> headers;
	
	public BelnoDexRemoteUrlDto(String url){
		this.url = url;
	}
		
	@Override
	public String getUrl() {
		return url;
	}
	
	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}
	
	@Override
	public boolean isLocal() {		
		return false;
	}
	@Override
	public boolean isRemote() {		
		return true;
	}
	
	public HashMap<String, String> getHeaders(){
		// Returns null until setHeaders is called, and after that the same map instance that was
		// passed in.
		return this.headers;
	}
}
