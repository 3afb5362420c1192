/*
 * Holds one constant per layout, read from the generated R class, with no state or methods. Most
 * field names follow the resource name in camel case.
 */
package unnamed;

import se.cyreno.labyrinth2.R;

/**
 * Layout resource ids used by the screens and adapters.
 */
public final class LayoutIds {
    public static final int awardItem = R.layout.award_item;
    public static final int game = R.layout.game;
    public static final int groupLayout = R.layout.group_layout;
    public static final int levelChild = R.layout.level_child;
    public static final int levelGroup = R.layout.level_group;
    public static final int levelPackInfo = R.layout.level_pack_info;
    /**
     * The resource name here has no underscores, unlike its neighbours, so the field name does not
     * match it letter for letter.
     */
    public static final int levelPackItem = R.layout.levelpacklistitem;
    public static final int levelPacks = R.layout.level_packs;
    public static final int ourGameItem = R.layout.our_game_item;
    public static final int ourGamesFirst = R.layout.our_games_first;
    public static final int ourGamesHeader = R.layout.our_games_header;
    public static final int ourGamesSecond = R.layout.our_games_second;
}
