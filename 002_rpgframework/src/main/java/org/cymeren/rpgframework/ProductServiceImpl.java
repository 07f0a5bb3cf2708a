/*
 * Loads the adventure list once at construction and answers lookups from it. An adventure exists
 * only when the list has a cover key for it, and its cover bytes are read from the classpath each
 * time getCover() is called.
 */
package org.cymeren.rpgframework;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

import de.rpgframework.core.RoleplayingSystem;
import de.rpgframework.products.Adventure;
import de.rpgframework.products.ProductService;

/**
 * Knows the adventures listed in the resource products/adventures.properties
 * ("SYSTEM.id.cover" = classpath resource of the cover image).
 */
public class ProductServiceImpl implements ProductService {

	private final static Logger logger = Logger.getLogger("babylon");

	private Properties adventures = new Properties();

	//-------------------------------------------------------------------
	public ProductServiceImpl() {
		try (InputStream in = ProductServiceImpl.class.getResourceAsStream("/products/adventures.properties")) {
			adventures.load(in);
		} catch (IOException | NullPointerException e) {
			logger.error("Failed reading list of adventures",e);
		}
	}

	//-------------------------------------------------------------------
	@Override
	public Adventure getAdventure(RoleplayingSystem rules, String id) {
		// E.g. rules SPACE1889 and id example look up the key SPACE1889.example.cover.
		String cover = adventures.getProperty(rules.name()+"."+id+".cover");
		if (cover==null)
			return null;
		return new Adventure() {
			public byte[] getCover() {
				try (InputStream in = ProductServiceImpl.class.getResourceAsStream("/"+cover)) {
					return (in!=null)?in.readAllBytes():null;
				} catch (IOException e) {
					logger.error("Failed reading cover "+cover,e);
					return null;
				}
			}
			public String toString() {
				return rules+"/"+id;
			}
		};
	}

}
