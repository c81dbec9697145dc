// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.utils;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

/**
 * Reads age and gender from a Chinese resident ID card number: 18 digits (birth date yyyyMMdd at
 * 7-14, sequence digit at 17) or the old 15 digits (birth date yyMMdd at 7-12 in the 1900s,
 * sequence digit at 15). An odd sequence digit means male.
 */
public final class IdCardUtil {

    /** 性别: 男 */
    public static final int MALE = 1;
    /** 性别: 女 */
    public static final int FEMALE = 2;

    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd");

    private IdCardUtil() {
    }

    /** Age in whole years as of today; null when the number holds no readable birth date. */
    public static Integer getAgeByIdCard(String idCard) {
        LocalDate birth = birthDate(idCard);
        if (birth == null) {
            return null;
        }
        return Period.between(birth, LocalDate.now()).getYears();
    }

    /** Gender: 1 男, 2 女; null when the number is not a 15/18 digit card number. */
    public static Integer getGenderByIdCard(String idCard) {
        String card = normalize(idCard);
        if (card == null) {
            return null;
        }
        char seq = card.length() == 18 ? card.charAt(16) : card.charAt(14);
        return (seq - '0') % 2 == 1 ? MALE : FEMALE;
    }

    private static LocalDate birthDate(String idCard) {
        String card = normalize(idCard);
        if (card == null) {
            return null;
        }
        String birth = card.length() == 18 ? card.substring(6, 14) : "19" + card.substring(6, 12);
        try {
            return LocalDate.parse(birth, BIRTH.withResolverStyle(ResolverStyle.STRICT));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The trimmed number if it has 18 characters (17 digits + digit/X) or 15 digits, else null. */
    private static String normalize(String idCard) {
        if (idCard == null) {
            return null;
        }
        String card = idCard.trim();
        if (card.matches("\\d{17}[\\dXx]") || card.matches("\\d{15}")) {
            return card;
        }
        return null;
    }
}
