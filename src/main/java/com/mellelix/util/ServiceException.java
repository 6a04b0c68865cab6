/*
 * Plain checked exception with an optional message; it adds no fields or behavior.
 */
package com.mellelix.util;

public class ServiceException extends Exception{
	
	public ServiceException(){
		super();
	}
	
	public ServiceException(String msg){
		super(msg);
	}
}
