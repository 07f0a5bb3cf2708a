/*
 * Carries whether a listener processed a command, an optional message with a flag for showing it
 * to the user, and a return value. The constructors chain into the two-argument one. The forms
 * that take a return value always mark the command as processed. The four-argument form is what
 * CommandBus uses to report that no listener took a command: processed is false, there is a
 * message, and print is false.
 */
package de.rpgframework.core;

/**
 * The answer of a {@link CommandBusListener} to a command.
 */
public class CommandResult {

	private CommandType type;
	private boolean processed;
	private String message;
	private boolean printMessage;
	/**
	 * Null unless it is passed to a constructor or set later; CharacterServiceImpl expects a
	 * byte[] for ENCODE and a non-null object for DECODE.
	 */
	private Object returnValue;

	//-------------------------------------------------------------------
	public CommandResult(CommandType type, boolean processed) {
		this.type = type;
		this.processed = processed;
	}

	//-------------------------------------------------------------------
	/** A processed command with a return value */
	public CommandResult(CommandType type, Object returnValue) {
		// Delegating with true means a null return value still counts as processed, so callers
		// check both the flag and the value.
		this(type, true);
		this.returnValue = returnValue;
	}

	//-------------------------------------------------------------------
	/** A processed command with a message and a return value */
	public CommandResult(CommandType type, String message, Object returnValue) {
		this(type, returnValue);
		this.message = message;
	}

	//-------------------------------------------------------------------
	/**
	 * @param printMessage Message shall be shown to the user
	 */
	public CommandResult(CommandType type, boolean processed, String message, boolean printMessage) {
		this(type, processed);
		this.message = message;
		this.printMessage = printMessage;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return type+"(processed="+processed+", msg="+message+", value="+returnValue+")";
	}

	//-------------------------------------------------------------------
	public boolean wasProcessed() {
		return processed;
	}

	//-------------------------------------------------------------------
	public String getMessage() {
		return message;
	}

	//-------------------------------------------------------------------
	public boolean isPrintMessage() {
		return printMessage;
	}

	//-------------------------------------------------------------------
	public Object getReturnValue() {
		return returnValue;
	}

	//-------------------------------------------------------------------
	public void setReturnValue(Object returnValue) {
		this.returnValue = returnValue;
	}

}
