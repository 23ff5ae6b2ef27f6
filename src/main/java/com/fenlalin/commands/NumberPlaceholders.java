/*
 * Handles number placeholders of the form %(lo,hi) through three entry points that share the TOKEN
 * pattern. expand replaces each token that has a non-empty range with a value from pick.
 * findProblem rejects malformed, empty or out-of-bounds tokens, and sampleForm substitutes a fixed
 * value for test parsing. pick draws uniformly unless the context comes from a draw; in that case
 * it aims at targetFraction with a Gaussian spread.
 */
package com.fenlalin.commands;

import com.fenlalin.util.ModConstants;
import com.fenlalin.util.SampleContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * 数值占位符 %(lo,hi):展开时在闭区间内取一个整数;lo >= hi 的占位符原样保留。
 * 检查时上下界不得超出 ±1000000。
 */
public final class NumberPlaceholders {

    /**
     * %(lo,hi),上下界各最多七位数字,可带负号。
     */
    private static final Pattern TOKEN = Pattern.compile("%\\((-?\\d{1,7}),(-?\\d{1,7})\\)");
    /**
     * 每枚占位符的种子步长。
     */
    private static final long SEED_STEP = 0x9E3779B97F4A7C15L;

    private NumberPlaceholders() {
    }

    /**
     * 把一行里的每枚数值占位符各抽一个数;有种子时按占位符序号派生各自的随机源。
     */
    public static String expand(String line, SampleContext context) {
        if (line == null || line.indexOf("%(") < 0) {
            return line;
        }
        Matcher matcher = TOKEN.matcher(line);
        StringBuilder out = new StringBuilder();
        int last = 0;
        int index = 0;
        while (matcher.find()) {
            int lo = Integer.parseInt(matcher.group(1));
            int hi = Integer.parseInt(matcher.group(2));
            out.append(line, last, matcher.start());
            // Only tokens that are actually drawn advance index, so a kept token such as %(5,5)
            // does not shift the seeds of the tokens after it.
            out.append(lo >= hi ? matcher.group() : pick(lo, hi, context, index++));
            last = matcher.end();
        }
        out.append(line, last, line.length());
        return out.toString();
    }

    public static String findProblem(String line) {
        if (line == null || line.indexOf("%(") < 0) {
            return null;
        }
        // Text that still contains "%(" after valid tokens are removed is malformed, for example
        // "%(1, 5)" with a space or "%(a,b)".
        String stripped = TOKEN.matcher(line).replaceAll("");
        if (stripped.contains("%(")) {
            return "malformed number placeholder";
        }
        Matcher matcher = TOKEN.matcher(line);
        while (matcher.find()) {
            int lo = Integer.parseInt(matcher.group(1));
            int hi = Integer.parseInt(matcher.group(2));
            // The empty-range check runs before the bounds check, so "%(5,-5)" is reported as
            // empty.
            if (lo >= hi) {
                return "number placeholder range is empty: " + matcher.group();
            }
            if (Math.abs((long) lo) > ModConstants.MAX_NUMBER_PLACEHOLDER
                    || Math.abs((long) hi) > ModConstants.MAX_NUMBER_PLACEHOLDER) {
                return "number placeholder out of bounds: " + matcher.group();
            }
        }
        return null;
    }

    /**
     * 试解析用:每枚占位符换成区间中点(lo >= hi 时换成 lo)。
     */
    public static String sampleForm(String line) {
        if (line == null || line.indexOf("%(") < 0) {
            return line;
        }
        Matcher matcher = TOKEN.matcher(line);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            int lo = Integer.parseInt(matcher.group(1));
            int hi = Integer.parseInt(matcher.group(2));
            out.append(line, last, matcher.start());
            // Integer division truncates toward zero: %(1,10) becomes 5 and %(-7,-2) becomes -4.
            out.append(lo >= hi ? lo : (lo + hi) / 2);
            last = matcher.end();
        }
        out.append(line, last, line.length());
        return out.toString();
    }

    private static int pick(int lo, int hi, SampleContext context, int index) {
        RandomSource random;
        // A seed of 0 counts as unseeded, so such contexts get a fresh random source and results
        // that cannot be repeated.
        if (context == null || context.seed() == 0L) {
            random = RandomSource.m_216327_();
        } else {
            random = RandomSource.m_216335_(context.seed() + index * SEED_STEP);
        }
        if (context != null && context.fromDraw()) {
            // 抽奖来源:以目标比例为中心做高斯抖动,再钳回区间
            double target = lo + (hi - lo) * targetFraction(context);
            // For example, lo=0, hi=100 and fraction 0.6 give a target of 60 with spread 20; the
            // result is rounded and clamped to 0..100, and a narrow range keeps a spread of at
            // least 1.
            double spread = Math.max(1.0, (hi - lo) / 5.0);
            int value = (int) Math.round(target + random.m_188583_() * spread);
            return Mth.m_14045_(value, lo, hi);
        }
        // hi - lo + 1 is the number of integers in the closed range, for example 11 for %(0,10).
        return lo + random.m_188503_(hi - lo + 1);
    }

    /**
     * 由点数、运气、溢出和红黑折算出 0~1 之间的目标比例。
     */
    private static double targetFraction(SampleContext context) {
        double span = Math.max(1, ModConstants.MAX_DICE_POINT - ModConstants.MIN_DICE_POINT);
        double point = (context.point() - ModConstants.MIN_DICE_POINT) / span;
        double luck = (double) (context.luck() - ModConstants.BASE_LUCK)
                / Math.max(1, ModConstants.MAX_LUCK - ModConstants.BASE_LUCK);
        double overflow = Math.min(1.0, context.overflow() / span);
        // For example, a maximum point (term 1.0), luck at BASE_LUCK (term 0) and no overflow give
        // 0.5, which a red result raises to 0.6. A minimum point, base luck, no overflow and
        // non-red gives -0.1, which the clamp raises to 0. Luck below base makes its term
        // negative.
        double aim = 0.5 * point + 0.3 * luck + 0.2 * overflow;
        aim += context.red() ? 0.1 : -0.1;
        return Mth.m_14008_(aim, 0.0, 1.0);
    }
}
