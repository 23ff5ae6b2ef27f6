/*
 * Parses the line-end repeat marker --R(n). body and count are lenient: body strips only a marker
 * at the end of the line, and count falls back to 1. findProblem is strict and reports the first
 * violation. run and problem both call findProblem first and reject the line on any message, so
 * within them count only ever sees a valid marker.
 */
package com.fenlalin.commands;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 指令行重复占位符 `--R(数字)`:写在行尾,整行执行 1~10 次。
 * 运行期遇到不在行尾、非整数或超出范围的写法时按 1 次处理;严格检查见 findProblem。
 */
public final class RepeatPlaceholders {

    public static final int MIN_REPEAT = 1;
    public static final int MAX_REPEAT = 10;

    /**
     * [^)]* accepts any text inside the parentheses, so "--R(x)" matches here and is rejected
     * later as a non-integer.
     */
    private static final Pattern TOKEN = Pattern.compile("--R\\(([^)]*)\\)");

    private RepeatPlaceholders() {
    }

    /**
     * 去掉行尾重复标记后的指令本体;没有行尾标记时原样返回。
     */
    public static String body(String line) {
        if (line == null) {
            return null;
        }
        Matcher matcher = TOKEN.matcher(line);
        int tail = -1;
        while (matcher.find()) {
            // Only a match followed by nothing but whitespace counts as the tail; for example "say
            // hi --R(3)" gives "say hi", while a marker in the middle stays in the body.
            if (line.substring(matcher.end()).trim().isEmpty()) {
                tail = matcher.start();
            }
        }
        return tail < 0 ? line : line.substring(0, tail).trim();
    }

    /**
     * 行尾标记给出的次数;没有行尾标记、不是整数或超出 1~10 时为 1。
     */
    public static int count(String line) {
        if (line == null) {
            return 1;
        }
        Matcher matcher = TOKEN.matcher(line);
        int count = 1;
        while (matcher.find()) {
            if (line.substring(matcher.end()).trim().isEmpty()) {
                try {
                    count = Integer.parseInt(matcher.group(1));
                } catch (NumberFormatException ex) {
                    // Values too large for an int, such as "--R(99999999999)", also fall back to
                    // 1, as does "--R(12)" through the range check below.
                    count = 1;
                }
            }
        }
        return count >= MIN_REPEAT && count <= MAX_REPEAT ? count : 1;
    }

    public static String findProblem(String line) {
        if (line == null) {
            return null;
        }
        Matcher matcher = TOKEN.matcher(line);
        int hits = 0;
        int at = -1;
        int end = -1;
        String digits = null;
        while (matcher.find()) {
            hits++;
            at = matcher.start();
            end = matcher.end();
            digits = matcher.group(1);
        }
        if (hits == 0) {
            // "--R" with no matching parentheses, such as "--R3", counts as malformed, while a
            // line with no "--R" at all has no problem.
            return line.contains("--R") ? "malformed repeat placeholder" : null;
        }
        if (hits > 1) {
            return "only one repeat placeholder is allowed";
        }
        if (!line.substring(end).trim().isEmpty()) {
            return "the repeat placeholder must be at the end of the line";
        }
        // Rejects signs and other non-digits, so "--R(-2)" is reported as not an integer rather
        // than out of range.
        if (!digits.matches("\\d+")) {
            return "repeat count must be an integer";
        }
        int count;
        try {
            count = Integer.parseInt(digits);
        } catch (NumberFormatException ex) {
            // Only an all-digit string too long for an int reaches this point, so it is reported
            // as out of range.
            return "repeat count out of range: " + digits;
        }
        if (count < MIN_REPEAT || count > MAX_REPEAT) {
            return "repeat count out of range: " + count;
        }
        // A line holding only the marker, such as "--R(2)", would repeat an empty command.
        if (line.substring(0, at).trim().isEmpty()) {
            return "repeat placeholder has no command";
        }
        return null;
    }
}
