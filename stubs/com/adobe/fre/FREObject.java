// Stand-in for the AIR runtime's class of the same name, which no registry serves. It holds the
// text of the ActionScript value that made it.
package com.adobe.fre;

public class FREObject {
	private final String text;

	public FREObject(String text) {
		this.text = text;
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(String.valueOf(value));
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException,
			FREWrongThreadException {
		return text;
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException,
			FREWrongThreadException {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new FRETypeMismatchException("not an int: " + text);
		}
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException,
			FREWrongThreadException {
		if ("true".equals(text) || "false".equals(text)) {
			return Boolean.parseBoolean(text);
		}
		throw new FRETypeMismatchException("not a boolean: " + text);
	}

	@Override
	public String toString() {
		return text;
	}
}
