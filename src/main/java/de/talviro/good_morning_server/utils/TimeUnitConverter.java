package de.talviro.good_morning_server.utils;

import de.talviro.good_morning_server.model.TimeDeclaration;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class TimeUnitConverter {

    public static java.sql.Date convertToDatabaseColumn(LocalDate locDate) {
        // Null passes through unchanged in both directions.
        return (locDate == null ? null : Date.valueOf(locDate));
    }

    public static LocalDate convertToEntityAttribute(java.sql.Date sqlDate) {
        return (sqlDate == null ? null : sqlDate.toLocalDate());
    }


    /**
     * The result follows the declaration order of TimeDeclaration.values(), not the order in the
     * text, and convertRecursive takes entries from index 0.
     */
    public static List<TimeDeclaration> convertStringToTimeStemps(final String text) {
        List<TimeDeclaration> timeDeclarations = new ArrayList<>();

        for (TimeDeclaration declaration : TimeDeclaration.values()) {
            if (text.contains(declaration.getReplacement())) {
                timeDeclarations.add(declaration);
            }
        }
        return timeDeclarations;
    }

    /**
     * This method should be called recursive, but it shouldnt called again, when the message is already completed in
     * the first view.
     *
     * @param remainingTimeDeclarations the time declaration to fill in
     * @param remainingTime             the time, which should be converted into rest
     * @param message                   the message, where the to replacing
     * @param firstRun                  indicates, if the current recursive time is the first run or note
     * @param displayEmptyTimeStamps    if "0 seconds" should be displayed in the final message. if its set to false, it
     *                                  cant handle time stamps, which are equals to 0
     */
    public static String convertRecursive(double remainingTime, String message,
                                          final List<TimeDeclaration> remainingTimeDeclarations,
                                          boolean firstRun, boolean displayEmptyTimeStamps) {
        // The list must not be empty. Entries are removed from the front, which changes the
        // caller's list.
        if (remainingTimeDeclarations.size() > 1) {
            // convert
            TimeDeclaration timeDeclaration = remainingTimeDeclarations.get(0);
            double result = remainingTime / timeDeclaration.getConvertingNumber();
            // A result below 1 counts as empty and passes all of the time on.
            if (1d > result) {
                if (displayEmptyTimeStamps) {
                    message = message.replaceAll(timeDeclaration.getReplacement(),
                            "0 " + timeDeclaration.getTextFormatted());
                } else {
                    message = message.replaceAll(timeDeclaration.getReplacement(), "");
                }
                // if the smallest value is not needed, just remove and go ahead. if its needed, just change the value
                // to fill it in. it must be somehow separated -> how to split later. recommending a bounce value =P
                remainingTimeDeclarations.remove(0);
                return convertRecursive(remainingTime, message, remainingTimeDeclarations, false,
                        displayEmptyTimeStamps);
            }

            //only on the first run, in this if statetement we need the full year, to fill that in to the year
            //placeholder

            double timeToDisplay = firstRun ? result : result % timeDeclaration.getBounce();
            String[] splittedTime = (timeToDisplay + "").split("\\.");
            message = message.replaceAll(timeDeclaration.getReplacement(),
                    splittedTime[0] + " " + timeDeclaration.getTextFormatted());
            //remove the just displayed time declaration from the list
            remainingTimeDeclarations.remove(0);

            //take the fractional part of the time and convert it back for the next time declaration
            String content = splittedTime[1];
            // The fraction goes back into base units for the next declaration. For example, 90
            // with a converting number of 60 gives 1.5, which shows "1" and passes round(0.5 * 60)
            // = 30 on.
            double decimal = Double.parseDouble("0." + content);
            long remainingMinutes = Math.round(decimal * timeDeclaration.getConvertingNumber());
            return convertRecursive(remainingMinutes, message, remainingTimeDeclarations, false, displayEmptyTimeStamps);

        } else {
            // only one time declaration is left, so the remaining time is filled into it
            TimeDeclaration timeDeclaration = remainingTimeDeclarations.get(0);
            String time = "";
            if (timeDeclaration != TimeDeclaration.MINUTE) {
                double timeDivison = remainingTime / timeDeclaration.getConvertingNumber();
                //if the division result is in scientific notation ('e-'), take its first two digits as the decimal
                //part instead
                String timeDivisionAsString = timeDivison + "";

                if (timeDivisionAsString.contains("e-")) {
                    int amountOfZeroes = timeDivisionAsString.length() - 1 - timeDivisionAsString.indexOf('e') - 1;
                    String s = "";
                    for (int i = 0; i < amountOfZeroes; i++) {
                        s += "" + 0;
                    }
                    s = "." + timeDivisionAsString.replaceAll("\\.", "").substring(0, 2);
                    timeDivison = Double.parseDouble(s);
                }
                // A comma is the decimal separator. At most two digits are kept, so 2.25 gives
                // "2,25", 0.5 gives "0,5" and 12.5 gives "12,5".
                String fraction = (timeDivison + "").split("\\.")[1];
                time = (timeDivison + "").split("\\.")[0] + "," + fraction.substring(0, Math.min(2, fraction.length()));
            } else {
                // Minutes show only the whole part, so 42.0 gives "42".
                time = (remainingTime + "").split("\\.")[0];
            }

            message = message.replaceAll(timeDeclaration.getReplacement(),
                    time + " " + timeDeclaration.getTextFormatted());
            return message;
        }
    }
}
