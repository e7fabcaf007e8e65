// Stand-in for the AIR runtime's interface of the same name, which no registry serves: the class
// that extension.xml names as the initializer implements it.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
