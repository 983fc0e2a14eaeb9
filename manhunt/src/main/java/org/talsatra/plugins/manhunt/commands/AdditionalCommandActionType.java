/*
 * Which players a command action applies to: the sender, one named player, the remaining players
 * or all players.
 */
package org.talsatra.plugins.manhunt.commands;

public enum AdditionalCommandActionType
{
	SELF,
	OTHER_PLAYER,
	REMAINING_PLAYERS,
	ALL_PLAYERS
}
