/*
 * Kinds of action that UniversalCommands.universalCommand is asked to perform.
 */
package org.talsatra.plugins.manhunt.commands;

public enum CommandActionType
{
	GM,
	HEAL,
	MAKE_HUNTER,
	MAKE_SPEEDRUNNER,
	MAKE_NOROLE,
	MHPROBLEMS
}
