/*
 * Strips every non-digit, so "+1 (555) 123" becomes "1555123"; isDigit also accepts non-ASCII
 * digits.
 */
package unnamed;

/**
 * Keeps only the digits of a typed number.
 */
public class PhoneNumberFormatter {

    public static String format(String number) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            if (Character.isDigit(number.charAt(i))) {
                digits.append(number.charAt(i));
            }
        }
        return digits.toString();
    }
}
