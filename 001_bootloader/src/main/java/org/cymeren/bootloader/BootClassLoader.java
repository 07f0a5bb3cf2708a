package org.cymeren.bootloader;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * System class loader for Java 9+, where the JDK's own is no URLClassLoader.
 * Start with -Djava.system.class.loader=org.cymeren.bootloader.BootClassLoader
 * and --add-opens java.base/java.net=ALL-UNNAMED, so that
 * {@link BootLoader#addURLToClasspath(URL)} can add the downloaded jars.
 */
public class BootClassLoader extends URLClassLoader {

	public BootClassLoader(ClassLoader parent) {
		super(new URL[0], parent);
	}

}
