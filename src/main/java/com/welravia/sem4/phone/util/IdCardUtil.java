package com.welravia.sem4.phone.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number: 17 digits and a check character (0-9 or X), a region
 * code, a real birth date, and the ISO 7064 MOD 11-2 check character.
 */
public class IdCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    /**
     * "" when the number is valid, otherwise the message to show.
     */
    public static String validateIdNumber(String idNumber) {
        if (idNumber == null || !idNumber.matches("^\\d{17}[0-9Xx]$")) {
            return "身份证号码应为17位数字加一位数字或X";
        }
        int region = Integer.parseInt(idNumber.substring(0, 2));
        if (region < 11 || region > 82) {
            return "身份证号码的地区码无效";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date birth = format.parse(idNumber.substring(6, 14));
            if (birth.after(new Date()) || birth.before(format.parse("19000101"))) {
                return "身份证号码的出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证号码的出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(idNumber.charAt(17)) != CHECKS.charAt(sum % 11)) {
            return "身份证号码的校验位错误";
        }
        return "";
    }
}
