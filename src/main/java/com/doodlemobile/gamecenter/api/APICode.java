package com.doodlemobile.gamecenter.api;

/**
 * Outcomes of a call to the game-centre server.
 */
public class APICode {
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int NETWORK_UNREACHABLE = 2;
}
