/*
 * Placeholder names for configurable messages, each written in braces, such as "{worldDay}". The
 * quoted form is for regex-based replacement, because braces are regex metacharacters.
 */
package de.talviro.good_morning_server.config;

import java.util.regex.Pattern;

public enum MessageReplacements {
    WORLD_DAY_CONVERTING("worldDay"),
    PLAYER_FULL_TIME_CONVERTIG("playerFullTime"),
    PLAYER_WORLD_TIME_CONVERTIG("playerWorldTime"),
    PLAYER_FIRST_JOIN("playerFirstJoin")
    ;



    private String regex;

    MessageReplacements(String regex) {
        this.regex = regex;
    }

    public String getRegex() {return String.format("{%s}", regex);}
    public String getRegexAsString() {return Pattern.quote(String.format("{%s}", regex));}
}
