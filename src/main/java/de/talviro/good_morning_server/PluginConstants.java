/*
 * Shared string constants, grouped as config file keys, database and table names with SQL column
 * definitions, and the permission nodes checked by commands.
 */
package de.talviro.good_morning_server;

public interface PluginConstants {
    interface ConfigKeys {
        String TITLE_HEADING_PATH = "title-heading";
        String TITLE_SUBLINE_PATH = "title-subline";
        String CHAT_MESSAGE = "chat-message";
        String TITLE_FADE_IN_TIME_PATH = "title-fadeIn-time";
        String TITLE_STAY_TIME_PATH = "title-stay-time";
        String TITLE_FADE_OUT_TIME_PATH = "title-fadeOut-time";
        String WORLD_TIME_SECTION_PATH = "world-time-section";
        String AUTOMATIC_WORLD_TIME_INITIALIZATION_PATH = "automatic-world-time-initialization";
        String FIRST_JOIN_DATE_FORMAT_PATH = "first-join-date-format";
        String PLAYTIME_MESSAGE_PATH = "playtime-display-message";
        String SHOW_GOOD_MORNING_MESSAGE_AFTER_SLEEP_ONLY = "good-morning-message-after-sleep-only";
        String DISPLAY_IN_CHAT = "display-in-chat-extra";
        String GOOD_MORNING_SOUND_PATH = "good-morning-sound";
        String RANDOM_HEAD_SUBLINE_OUTPUT_PATH = "random-head-subline-output";
        String COMMANDS_TO_EXECUTE_PATH = "commands-to-execute";
    }

    interface Database {
        String DATABASE_NAME = "goodMorningPluginDatabase";
        /**
         * Ends with a space so a table name can be appended directly, giving for example "SELECT *
         * FROM serverMemberTable".
         */
        String SELECT_ALL = "SELECT * FROM ";

        interface ServerMemberTable {
            String TABLE_NAME = "serverMemberTable";
            String PLAYER_ID_FIELD = "playerID";
            String FIRST_LOGIN_FIELD = "firstLogin";
            /**
             * The playtime column is named "playedDays", the same string as the per-world days
             * column, though each lives in its own table.
             */
            String PLAYTIME_FIELD = "playedDays";
            /**
             * Parenthesised column list with the player ID as the sole primary key, so this table
             * holds one row per player.
             */
            String TABLE_STRUCTURE =
                "(`" + PLAYER_ID_FIELD + "` VARCHAR(255) NOT NULL, " +
                "`" + FIRST_LOGIN_FIELD + "` DATE NOT NULL, " +
                "`" + PLAYTIME_FIELD + "` BIGINT NOT NULL, " +
                "PRIMARY KEY (`" + PLAYER_ID_FIELD + "`))";

        }
        interface WorldPlaytimeTable {
            String TABLE_NAME = "memberWorldDaysTable";
            /**
             * Reuses the member table's player ID column name so both tables identify a player by
             * the same column.
             */
            String PLAYER_ID_FIELD = ServerMemberTable.PLAYER_ID_FIELD;
            String WORLD_ID_FIELD = "worldID";
            String PLAYED_DAYS_FIELD = "playedDays";
            /**
             * The composite primary key on player and world allows one row per player per world.
             */
            String TABLE_STRUCTURE =
                "(`" + PLAYER_ID_FIELD + "` VARCHAR(255) NOT NULL, " +
                "`" + WORLD_ID_FIELD + "` VARCHAR(255) NOT NULL, " +
                "`" + PLAYED_DAYS_FIELD + "` BIGINT NOT NULL, " +
                "PRIMARY KEY (`" + PLAYER_ID_FIELD + "`, `" + WORLD_ID_FIELD + "`))";
        }
    }

    interface Permissions {
        /**
         * The reload command accepts either this node or RELOAD_CONFIG_PERMISSION.
         */
        String ADMIN_PERMISSION = "goodMorning.*";
        String RELOAD_CONFIG_PERMISSION = "goodMorning.reload";
    }
}
