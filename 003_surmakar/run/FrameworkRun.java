// A short run of the framework services (see README, "Framework services"), started as a
// source file: sets the framework up, lists the plug-ins, asks the licence manager, and
// stores a character with an image - or finds it again when it was stored by an earlier run.
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import de.rpgframework.RPGFramework;
import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.RulePlugin;
import de.rpgframework.character.CharacterHandle;
import de.rpgframework.character.CharacterProvider;
import de.rpgframework.core.CommandBus;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

public class FrameworkRun {

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.WARN);

		RPGFramework fw = RPGFrameworkLoader.getInstance();
		for (RulePlugin<?> plugin : fw.getPlugins())
			System.out.println("Plug-in "+plugin.getID()+" ("+plugin.getReadableName()+"): "+plugin.getRules()
				+" "+plugin.getSupportedFeatures()+", about page "+(plugin.getAboutHTML()!=null?"found":"missing"));
		System.out.println("Configuration: "+fw.getConfiguration());

		for (RoleplayingSystem rules : new RoleplayingSystem[] {RoleplayingSystem.SPLITTERMOND, RoleplayingSystem.SPACE1889}) {
			CommandResult res = CommandBus.fireCommand(fw, CommandType.LICENSE_VERIFICATION, rules, "CORE");
			System.out.println("Licence manager: "+rules+"/CORE licensed = "+res.getReturnValue()+" "+(res.getMessage()!=null?res.getMessage():""));
		}

		CharacterProvider chars = fw.getCharacterService();
		for (CharacterHandle handle : chars.getCharacters()) {
			if (handle.getName().equals("Demo")) {
				System.out.println("Found stored character "+handle+", last modified "+handle.getLastModified()
					+", image of "+handle.getImage().length+" bytes");
				return;
			}
		}
		CharacterHandle handle = chars.createCharacter("Demo", RoleplayingSystem.SPLITTERMOND);
		byte[] image = fw.getProductService().getAdventure(RoleplayingSystem.SPACE1889, "example").getCover();
		chars.addAttachment(handle, CharacterHandle.Type.CHARACTER, CharacterHandle.Format.IMAGE, "demo.png", image);
		System.out.println("Created character "+handle+" with an image of "+image.length+" bytes");
	}

}
