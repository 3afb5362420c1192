package se.cyreno.labyrinth2.managers;

/**
 * Play statistics. The engine keeps them while it plays; these calls are its own.
 */
public class StatisticsManager {

	/** Stores the statistics gathered so far. */
	public static native void saveStatistics();

	/** Statistics are counted again. */
	public static native void enableStatistics();

	/** Play is not counted, as while the player tries an own level pack. */
	public static native void disableStatistics();
}
