/*
 * Normalises a comma-separated answer list into one sorted string of letters.
 */
package com.cyvalor.stjp.student.newcar.utils;

import java.util.Arrays;

public class ScreenUtils {

    /**
     * Turns the comma-terminated choice list of a multiple-choice answer into its signs in
     * alphabetical order: "C,A," gives "AC".
     */
    public static String sortABCD(String answers) {
        // split drops trailing empty pieces, so "C,A," yields just ["C", "A"]; sorting runs before
        // trim, so stray spaces can change the order.
        String[] signs = answers.split(",");
        Arrays.sort(signs);
        StringBuilder sb = new StringBuilder();
        for (String sign : signs) {
            sb.append(sign.trim());
        }
        return sb.toString();
    }
}
