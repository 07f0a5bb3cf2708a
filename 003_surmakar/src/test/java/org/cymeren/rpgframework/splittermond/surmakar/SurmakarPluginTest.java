/*
 * Checks that the framework loader finds the Surmakar plug-in among its plug-ins, and that the
 * plug-in reports Splittermond rules, data as its only feature and an about page naming Surmakar.
 */
package org.cymeren.rpgframework.splittermond.surmakar;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.RulePlugin;
import de.rpgframework.RulePluginFeatures;
import de.rpgframework.core.RoleplayingSystem;

class SurmakarPluginTest {

	@Test
	void loadedByTheFramework() throws Exception {
		// Set before the loader is first asked, so the framework started here sees data.dir
		// pointing into target.
		System.setProperty("data.dir", "target/data");
		RulePlugin<?> plugin = RPGFrameworkLoader.getInstance().getPlugins().stream()
				.filter(p -> p instanceof SurmakarPlugin).findFirst().get();
		assertEquals(RoleplayingSystem.SPLITTERMOND, plugin.getRules());
		assertEquals(List.of(RulePluginFeatures.DATA), plugin.getSupportedFeatures());
		assertTrue(new String(plugin.getAboutHTML().readAllBytes()).contains("Surmakar"));
	}

}
