package de.rpgframework.core;

/**
 * Commands sent on the {@link CommandBus}. The values expected are noted
 * per command.
 */
public enum CommandType {
	/** [0] String: licence or activation key. Returns License or ActivationKey */
	LICENSE_TYPE_DETECT,
	/** [0] String activation key, [1] ActivationKey, [2] String name, [3] String mail */
	LICENSE_CREATE,
	/** [0] RoleplayingSystem, [1] String product. Returns Boolean */
	LICENSE_VERIFICATION,
	/** [0] RoleplayingSystem. Returns List&lt;License&gt; */
	LICENSE_LIST,
	/** [0] String encoded licence. Returns License */
	LICENSE_ADD,
	/** [0] License. Returns Boolean */
	LICENSE_REMOVE,
	/** [0] RoleplayingSystem, [1] character, [2] CharacterHandle, [3] unused, [4] ScreenManager */
	SHOW_CHARACTER_MODIFICATION_GUI,
	/** [0] RoleplayingSystem, [1] unused, [2] ScreenManager. Returns the new character */
	SHOW_CHARACTER_CREATION_GUI,
	/** [0] RoleplayingSystem, [1] unused, [2] ScreenManager */
	SHOW_DATA_INPUT_GUI,
	/** [0] RoleplayingSystem, [1] character. Returns byte[] of the stored form */
	ENCODE,
	/** [0] RoleplayingSystem, [1] byte[] stored form. Returns the character */
	DECODE,
}
