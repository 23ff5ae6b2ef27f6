package com.fenlalin.util;

import java.util.List;

// Global constants for the Devil Bone Gambler mod. Logic must read these instead of
// hard-coding literals, so behavior can be adjusted in a single place.
public final class ModConstants {
    /**
     * This is also the namespace OfferEligibility compares against and the prefix of the SavedData
     * names. Changing it changes which saved data is found.
     */
    public static final String MOD_ID = "devil_bone_gambler";
    public static final String NETWORK_CHANNEL = "main";
    public static final String PROTOCOL_VERSION = "3";

    // Configuration file directory and file names.
    public static final String CONFIG_DIR_NAME = "devil_bone_gambler";
    public static final String PRIZE_POOL_FILE = "prize_pool.json";
    public static final String PRIZE_POOL_STATE_FILE = "prize_pool_state.json";
    public static final String ITEM_VALUES_FILE = "item_values.json";
    // Access-control file.
    public static final String ACCESS_FILE = "access.json";
    // Config sync domains.
    public static final String CONFIG_DOMAIN_PRIZE_POOL = "prize_pool";
    /**
     * Each domain name matches its file's base name: prize_pool.json and item_values.json.
     */
    public static final String CONFIG_DOMAIN_ITEM_VALUES = "item_values";

    // Player luck save data file name (SavedData).
    public static final String LUCK_DATA_NAME = MOD_ID + "_luck";
    // Manual content resource directory and file extension.
    public static final String MANUAL_RESOURCE_DIR = "manuals/";
    public static final String MANUAL_RESOURCE_EXTENSION = ".md";
    // Manual slot calibration interval (ticks).
    public static final int MANUAL_CALIBRATION_INTERVAL_TICKS = 200;
    // Manual bulk conversion interval (ticks).
    public static final int MANUAL_CONVERSION_INTERVAL_TICKS = 20;
    // Bulk conversion batch threshold.
    public static final int MANUAL_CONVERSION_MIN_COUNT = 8;
    // Bulk conversion probability interval.
    public static final double MANUAL_CONVERSION_RATIO_MIN = 0.25D;
    public static final double MANUAL_CONVERSION_RATIO_MAX = 0.75D;
    // Altar scan radius.
    // Dice sight visual radius.
    public static final double DICE_SIGHT_ALTAR_RADIUS = 24.0D;
    // Devil bone dealer visual radius.
    public static final double DICE_SIGHT_DEALER_RADIUS = 24.0D;
    // Scan interval refresh (ticks).
    public static final int DICE_SIGHT_SCAN_INTERVAL_TICKS = 10;
    // Highlight color (pale warm yellow).
    public static final int DICE_SIGHT_HIGHLIGHT_COLOR = 0xFFF2C0;
    // Highlight alpha (translucent).
    public static final float DICE_SIGHT_HIGHLIGHT_ALPHA = 0.8F;
    // Highlight halo volume scale (slightly larger than the model).
    public static final float DICE_SIGHT_HALO_SCALE = 1.08F;
    // Highlight halo push-out distance.
    public static final float DICE_SIGHT_HALO_PUSH = 0.08F;

    // Base luck (center point).
    public static final int BASE_LUCK = 80;
    // Luck floor/ceiling.
    public static final int MIN_LUCK = 0;
    /**
     * LUCK_LOCKED_VALUE (100) equals this ceiling.
     */
    public static final int MAX_LUCK = 100;
    // Passive luck adjustment interval (ticks).
    public static final int LUCK_UPDATE_INTERVAL_TICKS = 200;
    // Random span of a luck increment.
    public static final int LUCK_INCREMENT_RANDOM_SPAN = 10;
    // Luck increment limit.
    public static final int LUCK_INCREMENT_LIMIT = 50;
    // Luck low and high band boundaries.
    public static final int LUCK_LOW_BAND = 50;
    /**
     * BASE_LUCK (80) and LUCK_APPLE_SNEAK_LIMIT (80) both sit exactly on this high-band boundary.
     */
    public static final int LUCK_HIGH_BAND = 80;
    // Assign drifting values when luck is low/high.
    public static final int LUCK_LOW_DRIFT = 6;
    /**
     * The two drift values have opposite signs: +6 for the low band and −6 for the high band.
     */
    public static final int LUCK_HIGH_DRIFT = -6;
    // Luck drift interval (ticks).
    public static final int LUCK_DRIFT_INTERVAL_TICKS = 60;
    // Luck drift step.
    public static final int LUCK_DRIFT_STEP = 1;
    public static final int LUCK_CHILD_TICKS = 300;
    // Value when luck is locked.
    public static final int LUCK_LOCKED_VALUE = 100;
    // The luck gain from the apple sneaking.
    public static final int LUCK_APPLE_SNEAK_GAIN = 10;
    // Sneaking eat apple to increase the luck limit.
    public static final int LUCK_APPLE_SNEAK_LIMIT = 80;

    // Maximum player hunger level.
    public static final int MAX_FOOD_LEVEL = 20;

    // Limit of the subjective behavior score on each side.
    public static final int SUBJECTIVE_BEHAVIOR_LIMIT = 10;

    // Behavior depth event score (subjective depth formed by player's personal actions, independent of luck score).
    // Hitting the devil bone dealer: The player becomes distrusted.
    public static final int ATTACK_DEALER_BEHAVIOR_DELTA = -2;
    // Picking up a devil bone dealer: the player gains favor, a positive value.
    public static final int DEALER_PICKUP_BEHAVIOR_DELTA = 2;
    // Offering an item gains favor.
    public static final int OFFERING_BEHAVIOR_DELTA = 1;
    // Joining a gamble gains favor; losing one loses favor.
    public static final int WAGER_JOIN_BEHAVIOR_DELTA = 1;
    /**
     * The join and loss deltas cancel, so joining a wager and losing it nets 0.
     */
    public static final int WAGER_LOSS_BEHAVIOR_DELTA = -1;
    // Killing an innocent mob loses favor; killing a hostile mob gains favor.
    public static final int KILL_INNOCENT_BEHAVIOR_DELTA = -2;
    public static final int KILL_HOSTILE_BEHAVIOR_DELTA = 1;
    // Eating gains favor.
    public static final int EATING_BEHAVIOR_DELTA = 1;
    // Eating a lucky apple gains favor.
    public static final int LUCKY_APPLE_BEHAVIOR_DELTA = 5;
    // Using a stone dice gains favor.
    public static final int DICE_USE_BEHAVIOR_DELTA = 2;
    // Altar level-ups: The player gains favor.
    public static final int LEVEL_UP_BEHAVIOR_DELTA = 5;

    // Divisor applied to the dice result total.
    public static final int DICE_RESULT_POINT_DIVISOR = 2;

    // Signs of the two stone die colors: red counts negative, black counts positive.
    public static final int DICE_RESULT_RED_SIGN = -1;
    public static final int DICE_RESULT_BLACK_SIGN = 1;
    // A rolled dice stack can be bound to at most 1 item initially.
    public static final int DICE_RESULT_MAX_COUNT = 1;
    // Each successful bulk conversion grants favor.
    public static final int MANUAL_CONVERSION_BEHAVIOR_DELTA = 4;
    // Luck step applied on death.
    public static final int LUCK_DEATH_STEP = 2;

    // Game time phase: one game day (24000 ticks) is divided into 24 equal hour phases.
    public static final long LUCK_DAY_TICKS = 24000L;
    // Game month time (a 30-day cycle).
    public static final long LUCK_MONTH_TICKS = LUCK_DAY_TICKS * 30L;
    // Game annual time (calculated as 12 game months).
    public static final long LUCK_YEAR_TICKS = LUCK_MONTH_TICKS * 12L;
    // The phase step divides one full period evenly into 24 equal parts.
    public static final int LUCK_PHASE_STEPS = 24;

    // Die tag: records the player who placed the die.
    public static final String DICE_OWNER_TAG = "FenlaLinDiceOwner";

    // Default value for items not included in the item_values.json price list.
    public static final int DEFAULT_ITEM_VALUE = 20;
    // Default value of an entity type not included in the entity-to-value table.
    public static final int DEFAULT_ENTITY_VALUE = 10;
    // Value of an enchantment instance written on an item (unified for all enchantments).
    public static final int DEFAULT_ENCHANT_VALUE = 100;
    // Maximum accepted total value (100,000,000).
    public static final long MAX_TOTAL_VALUE = 100_000_000L;
    // Minimum drop region tier.
    public static final int MIN_REGION_TIER = 1;
    // Maximum number of drop regions.
    public static final int MAX_REGIONS = 6;
    /**
     * This follows MAX_REGIONS (6 now). MAX_TOTAL_ENTRIES also derives from it: 6 × 512 = 3,072.
     */
    public static final int DEFAULT_REGION_COUNT = MAX_REGIONS;
    // Maximum entries per region drop pool.
    public static final int MAX_ENTRIES_PER_REGION = 512;
    // Maximum total entries across the whole drop pool (all regions combined).
    public static final int MAX_TOTAL_ENTRIES = MAX_REGIONS * MAX_ENTRIES_PER_REGION;
    // Maximum number of weighted drop pools.
    public static final int MAX_POOLS = 32;
    // Maximum pool identifier and display name size accepted by weighted drop pool operations.
    public static final int MAX_POOL_ID_LENGTH = 64;
    public static final int MAX_POOL_NAME_LENGTH = 64;
    public static final int MAX_POOL_DESCRIPTION_LENGTH = 256;
    // Largest accepted value for weighted prize's numeric placeholder configuration.
    public static final int MAX_NUMBER_PLACEHOLDER = 1_000_000;
    // Maximum length accepted by one generated command after placeholder substitution.
    public static final int MAX_COMMAND_LENGTH = 512;
    public static final int MAX_NOTIFY_TEXT_LENGTH = 256;
    public static final int MAX_ENTRY_ID_LENGTH = 96;
    // Point range of a die: 1-6.
    public static final int MIN_DICE_POINT = 1;
    /**
     * Valid points start at MIN_DICE_POINT (1), which leaves point 0 free to mean "no draw" in
     * SampleContext.fromDraw.
     */
    public static final int MAX_DICE_POINT = 6;
    // Overflow bias: the excess value above the threshold is multiplied by this coefficient (25% of that value)
    // and added to the overall weight, to raise the weight of overflow items.
    public static final double OVERFLOW_WEIGHT_BONUS = 0.25D;
    // Weight of the luck bias.
    public static final double LUCK_BIAS_WEIGHT = 0.7D;
    // Weight of the altar value bias.
    public static final double ALTAR_BIAS_WEIGHT = 0.3D;
    // Maximum chance when a point bias is triggered.
    public static final double MAX_POINT_BIAS_CHANCE = 0.5D;
    // How long a drawn point is displayed (ticks).
    public static final int POINT_DISPLAY_TICKS = 20;

    // Two entry colors.
    public static final String ENTRY_COLOR_RED = "red";
    public static final String ENTRY_COLOR_BLACK = "black";
    /**
     * The order is red then black, so index 0 is red.
     */
    public static final String[] ENTRY_COLORS = {ENTRY_COLOR_RED, ENTRY_COLOR_BLACK};

    // Size of the altar offering inventory (nine slots in a 3x3 grid).
    public static final int ALTAR_SLOTS = 9;
    // Altar protective circle radius at a total value of 0.
    public static final int ALTAR_BASE_RADIUS = 6;
    // Altar protective circle maximum radius.
    public static final int ALTAR_MAX_RADIUS = 10;
    // Every 2000 points of total value increases the altar protective circle radius by 1 (from the base radius of 6, capped at 10).
    public static final int ALTAR_RADIUS_VALUE_STEP = 2000;
    // Every 1000 points of total value raises the altar level by 1;
    // the maximum level is 10 and the maximum total value is 100000.
    public static final int ALTAR_LEVEL_VALUE_STEP = 1000;
    public static final int ALTAR_MAX_LEVEL = 10;
    /**
     * This is a separate bound from the level cap, which altarLevelFor already reaches at 10 ×
     * 1,000 = 10,000.
     */
    public static final long ALTAR_MAX_VALUE = 100_000L;
    // NBT tag persisting the altar's exact total value on the block entity.
    public static final String ALTAR_VALUE_TAG = "FenlaLinAltarValue";
    // Altar entity-group buff/debuff application interval (ticks).
    public static final int ALTAR_EFFECT_INTERVAL_TICKS = 60;
    // Duration of the altar group effects (ticks): longer than ALTAR_EFFECT_INTERVAL_TICKS.
    public static final int ALTAR_EFFECT_DURATION_TICKS = 600;
    // Divides the altar effect level when the altar is only carried rather than placed.
    public static final int ALTAR_CARRIED_EFFECT_DIVISOR = 2;
    // Interval for scanning a player's biome (ticks).
    public static final int ALTAR_BIOME_SCAN_INTERVAL_TICKS = 10;
    // Maximum number of mob entries the altar tracks.
    public static final int ALTAR_MAX_MOB_ENTRIES = 32;
    // Altar's model height.
    public static final int ALTAR_MODEL_HEIGHT = 13;
    // The altar emits this light level, lighting the surrounding area even when empty.
    public static final int ALTAR_LIGHT_LEVEL = 14;
    // Altar explosion resistance.
    public static final float ALTAR_EXPLOSION_RESISTANCE = 3_600_000.0F;

    // Explosion resistance of a placed dice.
    public static final float PLACED_DICE_EXPLOSION_RESISTANCE = 3_600_000.0F;

    // Devil bone dealer emits this light level.
    public static final int DEALER_LIGHT_LEVEL = 14;
    // Devil bone dealer glow refresh interval (ticks).
    public static final int DEALER_GLOW_INTERVAL_TICKS = 10;

    // Altar "label view" detection: dot-product threshold with the look direction (>= 0.7 means roughly within a 45-degree cone), within ALTAR_LABEL_RANGE.
    public static final double ALTAR_LABEL_LOOK_DOT = 0.7D;
    public static final double ALTAR_LABEL_RANGE = 6.0D;
    // Non-owner intrusion damage at the altar (half a heart) and intrusion detection interval (ticks).
    public static final float ALTAR_INTRUSION_DAMAGE = 1.0F;
    /**
     * 1.0 damage every 20 ticks is one point of damage per second.
     */
    public static final int ALTAR_INTRUSION_INTERVAL_TICKS = 20;

    // Altar wager countdown (seconds).
    public static final int WAGER_COUNTDOWN_SECONDS = 5;
    // Within this radius around the altar, players become "participants" (and sneak-cancel actions are effective).
    public static final int WAGER_RADIUS = 6;
    // Window (ticks) for the sneak gesture within the wager radius.
    public static final int WAGER_SNEAK_WINDOW_TICKS = 20;
    // Minimum players for a wager.
    public static final int WAGER_MIN_PLAYERS = 1;
    // Cooldown (ms) between client-to-server requests in the same direction, to prevent button spam frequency.
    public static final long MIN_REQUEST_INTERVAL_MS = 250L;
    // Timeout for a pending draw settlement (ms).
    public static final long DRAW_SETTLEMENT_TIMEOUT_MS = 10_000L;
    // Permission level required for draw commands.
    public static final int DRAW_COMMAND_PERMISSION_LEVEL = 4;

    // Value table NBT tag.
    public static final String VALUE_TABLE_TAG = "FenlaLinValueTable";
    // Rows shown on the value table screen.
    public static final int VALUE_TABLE_SCREEN_ROWS = 11;
    // Maximum number of search results.
    public static final int VALUE_TABLE_SEARCH_MAX = 48;
    // Maximum value of a single item.
    public static final int MAX_ITEM_VALUE = 100_000;
    // Value table chapter filter type: 0 shows all; 1 shows items; 2 shows entities.
    public static final int VALUE_TABLE_CHAPTER_ALL = 0;
    public static final int VALUE_TABLE_CHAPTER_ITEM = 1;
    public static final int VALUE_TABLE_CHAPTER_ENTITY = 2;
    /**
     * This is one past the highest chapter value (2), since the chapter values 0..2 are
     * contiguous.
     */
    public static final int VALUE_TABLE_CHAPTER_COUNT = 3;

    // Value table layout metrics: table header height, row height, row inner padding, scrollbar width/minimum thumb height.
    public static final int TABLE_HEADER_HEIGHT = 12;
    public static final int TABLE_ROW_HEIGHT = 12;
    public static final int TABLE_CELL_PADDING = 4;
    public static final int TABLE_SCROLL_WIDTH = 6;
    public static final int TABLE_SCROLL_MIN_THUMB = 8;
    // The delay (ms) before hovering an icon in the value table shows the item tooltip.
    public static final long TOOLTIP_DELAY_MS = 500L;
    // Placeholder syntax inside commands and broadcast text, expanded before execution: ${player} plus ${x} ${y} ${z} block coordinates.
    public static final String PLACEHOLDER_PLAYER = "${player}";
    public static final String PLACEHOLDER_X = "${x}";
    public static final String PLACEHOLDER_Y = "${y}";
    public static final String PLACEHOLDER_Z = "${z}";
    // Legacy player placeholder.
    public static final String PLACEHOLDER_PLAYER_CAPITAL = "$Player";

    // Default and maximum mode/range for the random coordinate command placeholder.
    public static final int COMMAND_RANDOM_DEFAULT_MODE = 0;
    /**
     * The default mode 0 and range 6 both lie within the maxima of 3 and 64.
     */
    public static final int COMMAND_RANDOM_DEFAULT_RANGE = 6;
    public static final int COMMAND_RANDOM_MAX_MODE = 3;
    public static final int COMMAND_RANDOM_MAX_RANGE = 64;

    // Notification modes: tellraw sends chat-box text; none sends no notification.
    public static final String NOTIFY_MODE_TELLRAW = "tellraw";
    public static final String NOTIFY_MODE_NONE = "none";
    // Minimum interval between notices of the same message ID (ms).
    public static final long NOTICE_COOLDOWN_MS = 1000L;
    // Cooldown between altar hints (ms).
    public static final long ALTAR_HINT_COOLDOWN_MS = 10_000L;
    // Segment size of configuration file sync messages (character count).
    public static final int CONFIG_CHUNK_CHARS = 200_000;

    // Rejection reason for requests sent too often.
    public static final String REASON_TOO_FREQUENT = "too_frequent";

    // Allowed values for configuration notification modes.
    public static final String[] NOTIFY_MODES = {NOTIFY_MODE_TELLRAW, NOTIFY_MODE_NONE};

    // Devil bone dealer trading defaults, adjustable here.
    // Base capacity of the dealer pocket.
    public static final int DEALER_POCKET_BASE = 32;
    // Initial dice in the dealer pocket.
    public static final int DEALER_POCKET_INITIAL_DICE = 16;
    // The devil bone dealer's base health and satiety are twice the player's base values.
    public static final double DEALER_STAT_BASE_MULTIPLIER = 2.0D;
    public static final double DEALER_STAT_PER_EXPERIENCE = 0.1D;
    public static final int PLAYER_BASE_MAX_HEALTH = 20;
    public static final int PLAYER_BASE_MAX_SATIETY = 20;
    // Share of dice restored to the dealer.
    public static final double DEALER_DICE_RESTORE_SHARE = 0.5D;
    // Dealer maximum health and satiety.
    public static final int DEALER_MAX_HEALTH = 40;
    /**
     * 40 = DEALER_STAT_BASE_MULTIPLIER (2.0) × the player base of 20. These are written as
     * literals, so they do not follow changes to those constants.
     */
    public static final int DEALER_MAX_SATIETY = 40;
    // Devil bone gambler process health consumption formula: entry consumption = 12% max health + 1% max health × attending players.
    // Each arm swing consumes 0.5% of its maximum health. Satiety consumption is twice the health consumption.
    public static final double DEALER_WAGER_COST_BASE_PERCENT = 12.0D;
    /**
     * Example with four players: 12% + 4 × 1% = 16% of max health, which is 6.4 at a max of 40.
     * Satiety cost is 2 × 16% = 32%, or 12.8. One swing costs 0.5%, which is 0.2 health and 0.4
     * satiety.
     */
    public static final double DEALER_WAGER_COST_PER_MEMBER_PERCENT = 1.0D;
    public static final double DEALER_SWING_COST_PERCENT = 0.5D;
    public static final double DEALER_SATIETY_PERCENT_PER_HEALTH_PERCENT = 2.0D;
    // Length of one game day (ticks).
    public static final int DEALER_DAY_TICKS = 24_000;
    // Passive decline: every second, a slight falloff is applied in percent of the max value, so one full day drains the full value.
    public static final int DEALER_DECAY_INTERVAL_TICKS = 20;
    /**
     * 100.0D forces floating-point division: 100 × 20 / 24,000 ≈ 0.0833% per interval, and 1,200
     * intervals a day × 0.0833% = 100%. With an int 100 the quotient would truncate to 0.
     */
    public static final double DEALER_DECAY_PERCENT_PER_INTERVAL = 100.0D * DEALER_DECAY_INTERVAL_TICKS / DEALER_DAY_TICKS;
    // How long the dealer stays after being fed (seconds).
    public static final int DEALER_STAY_SECONDS = 30;
    // Radius in which the dealer picks up thrown food.
    public static final int DEALER_FEED_RADIUS = 2;
    // Below this share of its attributes the dealer looks for food.
    public static final double DEALER_FEED_THRESHOLD = 0.6D;
    // Eating animation duration (ticks).
    public static final int DEALER_EAT_ANIMATION_TICKS = 20;
    // Cooldown after eating (ticks).
    public static final int DEALER_EAT_COOLDOWN_TICKS = 20;
    // Interval between eating sounds (ticks).
    public static final int DEALER_EAT_SOUND_INTERVAL_TICKS = 5;
    // Dealer pickup interval (ticks) and items picked up per action.
    public static final int DEALER_PICKUP_INTERVAL_TICKS = 40;
    public static final int DEALER_PICKUP_PER_ACTION = 2;
    // Chance of dropping an apple.
    public static final double DEALER_APPLE_DROP_CHANCE = 0.20D;
    // Dealer path search radius, dice lure radius, path samples and path timeout.
    public static final int DEALER_PATH_RADIUS = 8;
    public static final int DEALER_DICE_LURE_RADIUS = 8;
    public static final int DEALER_PATH_SAMPLES = 16;
    /**
     * The qualified name lets this read TICKS_PER_SECOND, which is declared further down. It is a
     * compile-time constant, so it is already 20 here, giving 400 ticks. An unqualified forward
     * reference would not compile.
     */
    public static final int DEALER_PATH_TIMEOUT_TICKS = ModConstants.TICKS_PER_SECOND * 20;
    // Path scoring weights for light, liquid and distance.
    public static final double DEALER_LIGHT_WEIGHT = 4.0D;
    public static final double DEALER_LIQUID_WEIGHT = 3.0D;
    public static final double DEALER_DISTANCE_WEIGHT = 0.5D;
    // Any liquid within a Chebyshev distance of 1 triggers evasion.
    public static final int DEALER_LIQUID_SCAN_RADIUS = 1;
    // Search radius and speed used when escaping liquid.
    public static final int DEALER_LIQUID_ESCAPE_RADIUS = 16;
    public static final double DEALER_LIQUID_ESCAPE_SPEED = 1.6D;
    // Dealer territory radius, attack reach, check/attack intervals, look threshold and chase speed.
    public static final double DEALER_TERRITORY_RADIUS = 6.0D;
    public static final double DEALER_TERRITORY_ATTACK_REACH = 2.5D;
    public static final int DEALER_TERRITORY_CHECK_INTERVAL_TICKS = 10;
    public static final int DEALER_TERRITORY_ATTACK_INTERVAL_TICKS = 20;
    public static final double DEALER_TERRITORY_LOOK_MIN_SQR = 0.5D;
    public static final double DEALER_TERRITORY_CHASE_SPEED = 0.9D;
    // Maximum damage the dealer deals inside its territory.
    public static final float DEALER_TERRITORY_MAX_DAMAGE = 5.0F;
    // When hurt, the dealer drops 3/2/1 items with 1%/1.5%/2.5% probability;
    // 6 drops are allowed in each 60 seconds before being suppressed until the window ends.
    public static final double DEALER_HURT_DROP_CHANCE_THREE = 0.01D;
    public static final double DEALER_HURT_DROP_CHANCE_TWO = 0.015D;
    public static final double DEALER_HURT_DROP_CHANCE_ONE = 0.025D;
    public static final int DEALER_HURT_DROP_THREE = 3;
    public static final int DEALER_HURT_DROP_TWO = 2;
    public static final int DEALER_HURT_DROP_ONE = 1;
    /**
     * This is 1,200 ticks (60 s). The same qualified forward reference as
     * DEALER_PATH_TIMEOUT_TICKS is required here.
     */
    public static final int DEALER_HURT_DROP_WINDOW_TICKS = ModConstants.TICKS_PER_SECOND * 60;
    public static final int DEALER_HURT_DROP_WINDOW_MAX = 6;
    // Cooldown between player hits on the dealer (ticks).
    public static final int DEALER_PLAYER_HIT_COOLDOWN_TICKS = 20;
    public static final double DEALER_NAME_REVEAL_RANGE = 6.0D;
    public static final double DEALER_NAME_LOOK_DOT = 0.7D;
    // Dealer spawn radius and vertical range around the player.
    public static final int DEALER_SPAWN_RADIUS = 6;
    public static final int DEALER_SPAWN_VERTICAL = 3;
    public static final int DEALER_SUNSET_TICK = 12_000;
    /**
     * Both ticks fall within one 24,000-tick day. Sunset at 12,000 comes before sunrise at 23,000,
     * an 11,000-tick span.
     */
    public static final int DEALER_SUNRISE_TICK = 23_000;
    // Dealer usage SavedData name and uses per egg.
    public static final String DEALER_USAGE_DATA_NAME = MOD_ID + "_dealer_usage";
    public static final int DEALER_USAGE_PER_EGG = 64;

    // Wager recruitment and reminder times (seconds).
    public static final int DEALER_WAGER_RECRUIT_SECONDS = 60;
    public static final int DEALER_WAGER_REMIND_SECONDS = 15;
    // Chime times (seconds) and pull duration.
    public static final int DEALER_WAGER_CHIME_HEAD_SECONDS = 3;
    public static final int DEALER_WAGER_CHIME_TAIL_SECONDS = 10;
    public static final int DEALER_WAGER_PULL_SECONDS = 5;
    public static final int DEALER_WAGER_PULL_TICKS = 40;
    // Dealer wager countdown, player limits and radius.
    public static final int DEALER_WAGER_COUNTDOWN_SECONDS = 5;
    public static final int DEALER_WAGER_MAX_PLAYERS = 8;
    /**
     * Dealer wagers need at least 2 players, unlike altar wagers (WAGER_MIN_PLAYERS is 1), and
     * allow at most 8.
     */
    public static final int DEALER_WAGER_MIN_PLAYERS = 2;
    public static final int DEALER_WAGER_RADIUS = 6;
    // Dealer bet slots (3 rows x 3 columns).
    public static final int DEALER_BET_SLOTS = 9;
    // A local trade/operation session of the devil bone dealer times out and unlocks them so that open handlers or clients cannot block other trades.
    public static final int DEALER_BUSY_TIMEOUT_TICKS = ModConstants.TICKS_PER_SECOND * 10;
    // Ticks per second.
    public static final int TICKS_PER_SECOND = 20;
    // The dealer's particle count and sound volume.
    public static final int DEALER_PARTICLE_COUNT = 8;
    public static final float DEALER_SOUND_VOLUME = 0.6F;
    // Random pool file under the configuration directory.
    public static final String RANDOM_POOL_FILE = "random_pools.json";
    public static final int MAX_PLAYER_NAME_LENGTH = 32;

    // Random pool categories, matching the keys in the random_pools.json object.
    public static final String RANDOM_POOL_ITEM = "item";
    public static final String RANDOM_POOL_EFFECT = "effect";
    public static final String RANDOM_POOL_ENTITY = "entity";
    public static final String RANDOM_POOL_ENCHANTMENT = "enchantment";
    public static final String RANDOM_POOL_POTION = "potion";
    /**
     * RANDOM_POOL_SAMPLES must keep the same length and order as this array, because
     * randomSampleOf pairs the two by index.
     */
    public static final String[] RANDOM_POOLS = {RANDOM_POOL_ITEM, RANDOM_POOL_EFFECT, RANDOM_POOL_ENTITY, RANDOM_POOL_ENCHANTMENT, RANDOM_POOL_POTION};
    // Sample id per pool, in the order of RANDOM_POOLS.
    public static final String[] RANDOM_POOL_SAMPLES = {"minecraft:stone", "minecraft:speed", "minecraft:pig",
            "minecraft:sharpness", "minecraft:water"};

    // Returns the [pool name] for the given index; returns null for out-of-range indexes.
    public static String randomPoolAt(int index) {
        // The bounds check returns null instead of throwing for out-of-range indexes.
        return index >= 0 && index < RANDOM_POOLS.length ? RANDOM_POOLS[index] : null;
    }

    // Returns the [initial sample] of the given pool, matched by name; returns null if there is no such pool.
    public static String randomSampleOf(String pool) {
        // A null or unknown name matches nothing and falls through to null.
        for (int i = 0; i < RANDOM_POOLS.length; i++) {
            if (RANDOM_POOLS[i].equals(pool)) {
                // Index i must also be valid in RANDOM_POOL_SAMPLES. A shorter samples array would
                // throw here.
                return RANDOM_POOL_SAMPLES[i];
            }
        }
        return null;
    }

    // Random placeholder token delimiters.
    public static final String RANDOM_TOKEN_OPEN = "${random:";
    /**
     * The colon in "${random:" lies outside the token pattern in Placeholders, so findUnknown
     * never reports random tokens.
     */
    public static final String RANDOM_TOKEN_CLOSE = "}";
    // Filler used when the pool draws nothing eligible.
    public static final String RANDOM_AIR_ID = "minecraft:air";
    // Sample space configuration file.
    public static final String SAMPLE_SPACE_FILE = "sample_spaces.json";
    // Sample types (case sensitive).
    public static final String SAMPLE_TYPE_ITEM = "ITEM";
    public static final String SAMPLE_TYPE_BLOCK = "BLOCK";
    public static final String SAMPLE_TYPE_ENTITY = "ENTITY";
    public static final String SAMPLE_TYPE_MOB = "MOB";
    public static final String SAMPLE_TYPE_EFFECT = "EFFECT";
    public static final String SAMPLE_TYPE_ENCHANTMENT = "ENCHANTMENT";
    public static final String SAMPLE_TYPE_POTION = "POTION";
    public static final String SAMPLE_TYPE_SOUND = "SOUND";
    public static final String SAMPLE_TYPE_PARTICLE = "PARTICLE";
    public static final String SAMPLE_TYPE_PAINTING = "PAINTING";
    public static final String SAMPLE_TYPE_ATTRIBUTE = "ATTRIBUTE";
    public static final String SAMPLE_TYPE_FLUID = "FLUID";
    public static final String SAMPLE_TYPE_BIOME = "BIOME";
    public static final String SAMPLE_TYPE_STRUCTURE = "STRUCTURE";
    public static final String SAMPLE_TYPE_DAMAGE_TYPE = "DAMAGE_TYPE";
    // Derived sample types.
    public static final String SAMPLE_DERIVED_BUFF = "BUFF";
    public static final String SAMPLE_DERIVED_DEBUFF = "DEBUFF";
    public static final String SAMPLE_DERIVED_NEUBUFF = "NEUBUFF";
    public static final String SAMPLE_DERIVED_BUFF_ENCHANTMENT = "BUFF_ENCHANTMENT";
    public static final String SAMPLE_DERIVED_CURSE = "CURSE";
    /**
     * SAMPLE_DERIVED_TYPES below is built with List.of, so it is unmodifiable and throws on any
     * change.
     */
    public static final String SAMPLE_DERIVED_ENCHANTED_BOOK = "ENCHANTED_BOOK";
    public static final List<String> SAMPLE_DERIVED_TYPES = List.of(
            SAMPLE_DERIVED_BUFF, SAMPLE_DERIVED_DEBUFF, SAMPLE_DERIVED_NEUBUFF,
            SAMPLE_DERIVED_BUFF_ENCHANTMENT, SAMPLE_DERIVED_CURSE, SAMPLE_DERIVED_ENCHANTED_BOOK);
    // Fallback ids for empty sample spaces.
    public static final String SAMPLE_FALLBACK_ID = "minecraft:stone";
    /**
     * These are the same ids as the matching RANDOM_POOL_SAMPLES entries, but kept as separate
     * literals.
     */
    public static final String SAMPLE_FALLBACK_EFFECT = "minecraft:speed";
    public static final String SAMPLE_FALLBACK_ENCHANTMENT = "minecraft:sharpness";
    // Special sample values within the sample space.
    public static final String SAMPLE_BOOK_SAMPLE = "minecraft:enchanted_book{StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:1}]}";

    /**
     * The private constructor means this holder of static members is never instantiated.
     */
    private ModConstants() {
    }

    // Protective circle radius for the given total value.
    public static int altarRadiusFor(long totalValue) {
        // Negative totals clamp to 0 before dividing, so the radius never drops below
        // ALTAR_BASE_RADIUS (6).
        long steps = Math.max(0L, totalValue) / ALTAR_RADIUS_VALUE_STEP;
        // Example: a total of 5,000 gives 2 steps and a radius of 8. Any total of 8,000 or more
        // reaches the cap of 10.
        long radius = ALTAR_BASE_RADIUS + steps;
        // The cap keeps the result at most 10, so the narrowing cast to int cannot overflow.
        return (int) Math.min(ALTAR_MAX_RADIUS, radius);
    }

    public static int altarLevelFor(long totalValue) {
        // Negative totals clamp to 0 and give level 0. A total of 2,500 gives level 2.
        long steps = Math.max(0L, totalValue) / ALTAR_LEVEL_VALUE_STEP;
        // The level caps at 10, which is reached at a total of 10,000. The cast is safe for the
        // same reason as in altarRadiusFor.
        return (int) Math.min(ALTAR_MAX_LEVEL, steps);
    }
}
