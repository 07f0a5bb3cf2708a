/*
 * Starts the JavaFX toolkit once per JVM, treating an already running toolkit as fine. onFx runs a
 * callable on the FX thread and hands back its result or exception through a CompletableFuture,
 * waiting at most 20 seconds.
 */
package org.cymeren.javafx;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/** Runs test code on the (headless Monocle) JavaFX thread */
public class FxTest {

	static {
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyRunning) {
		}
	}

	public static <T> T onFx(Callable<T> code) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Platform.runLater(() -> {
			try {
				result.complete(code.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

}
