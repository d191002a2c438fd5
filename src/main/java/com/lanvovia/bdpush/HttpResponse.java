/*
 * Holds the result of one POST: the HTTP status or a negative local code, with -1 by default, plus
 * the body.
 */
package com.lanvovia.bdpush;

class HttpResponse{
	public int code = -1;
	public byte[] body;
	
	public HttpResponse(){
	}
	
	public HttpResponse(int code){
		this.code = code;
	}
}
