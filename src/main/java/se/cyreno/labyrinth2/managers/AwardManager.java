/*
 * Maps each award index to its registry key, name and description. The arrays IDS, NAMES and
 * DESCRIPTIONS are parallel: the same index means the same award. Progress is read from the
 * integers that ZRegistry stores under "award-" plus the award's id. Adding or moving an award
 * needs a matching change at the same position in all three arrays.
 */
package se.cyreno.labyrinth2.managers;

import se.cyreno.common.ZRegistry;
import se.cyreno.labyrinth2.R;

/**
 * The awards. The engine decides during play how far each award is earned and records it in
 * ZRegistry under "award-&lt;id&gt;" as a percentage; an award is achieved at 100.
 */
public class AwardManager {

	/**
	 * Each id becomes a registry key, so "tutorial" is read from "award-tutorial"; renaming an id
	 * loses the progress already stored under its old key.
	 */
	private static final String[] IDS = {
		"tutorial", "preloaded", "distance-01", "distance-02", "distance-03",
		"completed-easy-01", "completed-easy-02", "completed-medium-01", "completed-medium-02",
		"completed-hard-01", "completed-hard-02", "completed-clean-holes-01",
		"completed-clean-holes-02", "completed-clean-all-01", "completed-clean-all-02",
		"time-under-par-01", "time-under-par-02", "time-under-par-03", "time-total-01",
		"time-total-02", "time-total-03", "bumper-hit-01", "holes-01", "cannon-kills-01",
		"milestone-01", "milestone-02", "milestone-03"
	};

	/**
	 * String resource ids of the names, in the same order as IDS.
	 */
	private static final int[] NAMES = {
		R.string.award_tutorial, R.string.award_preloaded, R.string.award_distance_01,
		R.string.award_distance_02, R.string.award_distance_03, R.string.award_completed_easy_01,
		R.string.award_completed_easy_02, R.string.award_completed_medium_01,
		R.string.award_completed_medium_02, R.string.award_completed_hard_01,
		R.string.award_completed_hard_02, R.string.award_completed_clean_holes_01,
		R.string.award_completed_clean_holes_02, R.string.award_completed_clean_all_01,
		R.string.award_completed_clean_all_02, R.string.award_time_under_par_01,
		R.string.award_time_under_par_02, R.string.award_time_under_par_03,
		R.string.award_time_total_01, R.string.award_time_total_02, R.string.award_time_total_03,
		R.string.award_bumper_hit_01, R.string.award_holes_01, R.string.award_cannon_kills_01,
		R.string.award_milestone_01, R.string.award_milestone_02, R.string.award_milestone_03
	};

	/**
	 * String resource ids of the descriptions, in the same order again.
	 */
	private static final int[] DESCRIPTIONS = {
		R.string.award_tutorial_desc, R.string.award_preloaded_desc,
		R.string.award_distance_01_desc, R.string.award_distance_02_desc,
		R.string.award_distance_03_desc, R.string.award_completed_easy_01_desc,
		R.string.award_completed_easy_02_desc, R.string.award_completed_medium_01_desc,
		R.string.award_completed_medium_02_desc, R.string.award_completed_hard_01_desc,
		R.string.award_completed_hard_02_desc, R.string.award_completed_clean_holes_01_desc,
		R.string.award_completed_clean_holes_02_desc, R.string.award_completed_clean_all_01_desc,
		R.string.award_completed_clean_all_02_desc, R.string.award_time_under_par_01_desc,
		R.string.award_time_under_par_02_desc, R.string.award_time_under_par_03_desc,
		R.string.award_time_total_01_desc, R.string.award_time_total_02_desc,
		R.string.award_time_total_03_desc, R.string.award_bumper_hit_01_desc,
		R.string.award_holes_01_desc, R.string.award_cannon_kills_01_desc,
		R.string.award_milestone_01_desc, R.string.award_milestone_02_desc,
		R.string.award_milestone_03_desc
	};

	/** Every award index, in list order. */
	public static int[] getAwardArray() {
		// The count comes from IDS alone, so a shorter NAMES or DESCRIPTIONS would throw when its
		// last awards are looked up.
		int[] awards = new int[IDS.length];
		for (int i = 0; i < awards.length; i++) awards[i] = i;
		return awards;
	}

	public static String getAwardId(int idx) {
		// An index outside 0 to IDS.length - 1 throws ArrayIndexOutOfBoundsException, as in the
		// two lookups below.
		return IDS[idx];
	}

	public static int getAwardName(int idx) {
		return NAMES[idx];
	}

	public static int getAwardDesc(int idx) {
		return DESCRIPTIONS[idx];
	}

	/** The part earned, from 0 to 1. */
	public static float getAwardProgress(int idx) {
		// A key with no stored value reads as 0, which means not started.
		int percent = ZRegistry.getInstance().getIntValue("award-" + IDS[idx], 0);
		// The percentage is clamped before scaling: 45 gives 0.45, 140 gives 1.0 and -5 gives 0.
		return Math.min(100, Math.max(0, percent)) / 100f;
	}

	public static boolean getAwardAchieved(int idx) {
		// This reads the unclamped value, so any stored value of 100 or more counts as achieved,
		// which is exactly when getAwardProgress returns 1.
		return ZRegistry.getInstance().getIntValue("award-" + IDS[idx], 0) >= 100;
	}
}
