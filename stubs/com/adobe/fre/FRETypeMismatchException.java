// Stand-in for the AIR runtime's class of the same name, which no registry serves.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
	public FRETypeMismatchException(String message) {
		super(message);
	}
}
