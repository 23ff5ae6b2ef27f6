/*
 * Turns command templates into runnable commands. expand first swaps $Player for the trigger's
 * name, then replaces each position token with an "x y z" string taken from a player or their
 * altar and optionally scattered, then fills the old brace variables. findProblem checks a
 * template's spelling without a server or player, and sampleForm renders it with fixed values.
 * Both expand and findProblem use delimiterProblem, so the bracket rules agree between checking
 * and running.
 */
package com.fenlalin.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * 指令占位符展开。
 *
 * <p>执行者与位置基点都来自触发祭品的祭献者。</p>
 *
 * <p>{@link #expand} 在任一位置占位符无法展开（玩家不在线、无祭坛、括号写法不对）时返回 {@code null}，
 * 调用方应丢弃该条指令。</p>
 */
public final class CommandPlaceholders {

    /** 位置占位符：`@` 与 `#` 分别对应玩家位置与祭坛，括号内可为玩家名。 */
    private static final Pattern POSITION =
            Pattern.compile("([@#])([\\[(])([A-Za-z0-9_]*)([\\])])(?:\\[random=(\\d{1,3})&(\\d{1,3})\\])?");
    /** `$` 开头的变量名，用于查出未知变量。 */
    private static final Pattern DOLLAR = Pattern.compile("\\$[A-Za-z_][A-Za-z0-9_]*");
    /** 随机池变量 `${random:pool}`。 */
    public static final Pattern RANDOM = Pattern.compile("\\$\\{random:([a-z_]+)\\}");

    /** 示例形态里玩家名占位符的替身。 */
    private static final String SAMPLE_NAME = "FenlaLin";

    private CommandPlaceholders() {}

    /**
     * 将指令模板展开成可执行的指令。
     *
     * @param line    原始指令
     * @param trigger 触发祭品的祭献者
     * @param anchors 提供各玩家祭坛位置，供 `#` 占位符定位
     * @param spread  散开抽样用随机源
     * @return 展开后的指令；无法展开时 {@code null}
     */
    public static String expand(String line, ServerPlayer trigger, AnchorSource anchors, RandomSource spread) {
        // A null template yields an empty string, not null, so null is returned only for a
        // position token that cannot be resolved.
        if (line == null || line.isEmpty()) {
            return line == null ? "" : line;
        }
        // $Player is replaced before tokens are scanned, so a template like @($Player) reaches the
        // pattern as @(TheirName) and resolves through the name group.
        String body = line.replace("$Player", trigger.m_36316_().getName());
        Matcher matcher = POSITION.matcher(body);
        StringBuilder out = new StringBuilder();
        int cursor = 0;
        // Text between matches is copied as is and each token becomes its coordinates; the first
        // token that cannot resolve aborts the whole line instead of leaving it half expanded.
        while (matcher.find()) {
            String coords = resolvePosition(matcher, trigger, anchors, spread);
            if (coords == null) {
                return null;
            }
            out.append(body, cursor, matcher.start()).append(coords);
            cursor = matcher.end();
        }
        out.append(body, cursor, body.length());
        // The brace variables are filled last and always use the trigger's own position, whichever
        // player the position tokens named.
        return legacy(out.toString(), trigger);
    }

    /**
     * 校验模板形态（不解析玩家与位置），返回问题描述；无问题返回 {@code null}。
     * 只查写法错误，运行时解析不掉的情况不在这里判定。
     */
    public static String findProblem(String line) {
        if (line == null || line.isEmpty()) {
            return null;
        }
        // For example, @(a-b) does not match because the name class has no hyphen, so @( is still
        // there after the removal.
        String holes = POSITION.matcher(line).replaceAll("");
        // 去掉合法占位符后仍有函数开头，说明占位符分隔符写错了
        if (holes.contains("@(") || holes.contains("@[") || holes.contains("#(") || holes.contains("#[")) {
            return "malformed position token";
        }
        Matcher position = POSITION.matcher(line);
        while (position.find()) {
            String base = position.group(1);
            String open = position.group(2);
            String close = position.group(4);
            String problem = delimiterProblem(base, open, close);
            if (problem != null) {
                return problem;
            }
            // The random suffix is checked here against the ModConstants maxima; expand only caps
            // the distance and accepts any mode.
            if (position.group(5) != null) {
                int mode = Integer.parseInt(position.group(5));
                int distance = Integer.parseInt(position.group(6));
                if (mode > ModConstants.COMMAND_RANDOM_MAX_MODE) {
                    return "random mode out of range";
                }
                if (distance > ModConstants.COMMAND_RANDOM_MAX_RANGE) {
                    return "random range out of range";
                }
            }
        }
        // $Player is removed first so it is not flagged; ${...} forms never match because DOLLAR
        // needs a letter or underscore right after the dollar sign.
        Matcher dollar = DOLLAR.matcher(line.replace("$Player", ""));
        if (dollar.find()) {
            return "unknown dollar token: " + dollar.group();
        }
        // A pool counts as unknown when ModConstants.randomSampleOf returns null for its name.
        Matcher random = RANDOM.matcher(line);
        while (random.find()) {
            if (ModConstants.randomSampleOf(random.group(1)) == null) {
                return "unknown random pool: " + random.group(1);
            }
        }
        return null;
    }

    /**
     * 示例形态：不需要祭献者在场，用固定值代替玩家名、随机池与坐标。
     */
    public static String sampleForm(String line) {
        if (line == null || line.isEmpty()) {
            return line == null ? "" : line;
        }
        String body = line.replace("$Player", SAMPLE_NAME);
        // Random pools are filled before positions; an unknown pool becomes empty text, and
        // quoteReplacement keeps a dollar sign or backslash in a sample from being read as a group
        // reference.
        body = RANDOM.matcher(body).replaceAll(match -> {
            String sample = ModConstants.randomSampleOf(match.group(1));
            return sample == null ? "" : Matcher.quoteReplacement(sample);
        });
        // Every position token, even one with mismatched brackets that findProblem would reject,
        // becomes the same fixed triple.
        body = POSITION.matcher(body).replaceAll("0 64 0");
        body = body.replace("${player}", SAMPLE_NAME);
        body = body.replace("${x}", "0");
        body = body.replace("${y}", "64");
        body = body.replace("${z}", "0");
        return body;
    }

    /**
     * Returns null for bad brackets, a missing server, a named player who is not found, or a #
     * token with no altar; expand then returns null for the whole line.
     */
    private static String resolvePosition(Matcher matcher, ServerPlayer trigger, AnchorSource anchors, RandomSource spread) {
        String name = matcher.group(3);
        String base = matcher.group(1);
        if (delimiterProblem(base, matcher.group(2), matcher.group(4)) != null) {
            return null;
        }
        ServerPlayer who = trigger;
        // An empty name, or the trigger's own name, skips the server lookup and uses the trigger.
        if (name != null && !name.isEmpty() && !name.equals(trigger.m_36316_().getName())) {
            MinecraftServer server = trigger.m_20194_();
            if (server == null) {
                return null;
            }
            who = server.m_6846_().m_11255_(name);
            if (who == null) {
                return null;
            }
        }
        double bx;
        double by;
        double bz;
        if ("#".equals(matcher.group(1))) {
            // A null anchors source is handled like a player with no altar.
            BlockPos altar = anchors == null ? null : anchors.altarOf(who);
            if (altar == null) {
                return null;
            }
            bx = altar.m_123341_();
            by = altar.m_123342_();
            bz = altar.m_123343_();
        } else {
            bx = who.m_20185_();
            by = who.m_20186_();
            bz = who.m_20189_();
        }
        // Without a [random=M&D] suffix the ModConstants defaults apply; the distance is capped at
        // COMMAND_RANDOM_MAX_RANGE, but the mode is passed on unchecked, so any mode above 2 lands
        // in the sphere branch.
        int mode = matcher.group(5) == null ? ModConstants.COMMAND_RANDOM_DEFAULT_MODE : Integer.parseInt(matcher.group(5));
        int distance = matcher.group(6) == null ? ModConstants.COMMAND_RANDOM_DEFAULT_RANGE : Integer.parseInt(matcher.group(6));
        return spread(bx, by, bz, mode, Math.min(distance, ModConstants.COMMAND_RANDOM_MAX_RANGE), spread);
    }

    /** mode 1 沿 z 轴、2 在水平圆盘内、3 在球体内均匀随机离散；mode 0、非正半径或无随机源则不散开。 */
    private static String spread(double bx, double by, double bz, int mode, int distance, RandomSource random) {
        // In these cases the base point comes back unmoved.
        if (mode <= 0 || distance <= 0 || random == null) {
            return format(bx, by, bz);
        }
        if (mode == 1) {
            // Only z moves, by the offset from signed.
            return format(bx, by, bz + signed(random, distance));
        }
        if (mode == 2) {
            // The square root of the radius draw spreads points evenly over the disc's area
            // instead of crowding the centre; with distance 10, draws of 0.25 and 0.25 give angle
            // π/2 and radius 5, moving z by about +5 and x by about 0.
            double angle = random.m_188500_() * Math.PI * 2.0;
            double radius = Math.sqrt(random.m_188500_()) * distance;
            return format(bx + Math.cos(angle) * radius, by, bz + Math.sin(angle) * radius);
        }
        // height is the vertical part of a unit direction and ring its horizontal radius, clamped
        // at zero so sqrt never gets a negative; the cube root of the last draw fills the ball's
        // volume evenly instead of crowding the centre.
        double angle = random.m_188500_() * Math.PI * 2.0;
        double height = random.m_188500_() * 2.0 - 1.0;
        double ring = Math.sqrt(Math.max(0.0, 1.0 - height * height));
        double radius = Math.cbrt(random.m_188500_()) * distance;
        return format(bx + Math.cos(angle) * ring * radius, by + height * radius, bz + Math.sin(angle) * ring * radius);
    }

    /** `@` 只接受圆括号；`#` 接受圆括号或方括号。 */
    private static String delimiterProblem(String base, String open, String close) {
        // The pattern accepts any opener with any closer, so mismatched pairs such as #(a] are
        // caught here, and @[a] is refused even though # would take it.
        if ("@".equals(base) && (!"(".equals(open) || !")".equals(close))) {
            return "the position function takes round brackets";
        }
        if ("#".equals(base) && !("(".equals(open) && ")".equals(close))
                && !("[".equals(open) && "]".equals(close))) {
            return "the altar function takes round or square brackets";
        }
        return null;
    }

    private static double signed(RandomSource random, int distance) {
        // With distance 8, a draw of 0.75 gives (0.75*2-1)*8 = 4 and a draw of 0.25 gives -4.
        return (random.m_188500_() * 2.0 - 1.0) * distance;
    }

    private static String format(double x, double y, double z) {
        // Each value goes through Mth.m_14107_ and the three are joined by single spaces, the form
        // put into the command.
        return Mth.m_14107_(x) + " " + Mth.m_14107_(y) + " " + Mth.m_14107_(z);
    }

    /** 旧版花括号变量保留兼容。 */
    private static String legacy(String line, ServerPlayer trigger) {
        // Lines without a dollar sign skip the four replacements.
        if (line.indexOf('$') < 0) {
            return line;
        }
        String body = line.replace("${player}", trigger.m_36316_().getName());
        body = body.replace("${x}", Integer.toString(Mth.m_14107_(trigger.m_20185_())));
        body = body.replace("${y}", Integer.toString(Mth.m_14107_(trigger.m_20186_())));
        body = body.replace("${z}", Integer.toString(Mth.m_14107_(trigger.m_20189_())));
        return body;
    }

    /** 按玩家提供祭坛位置；没有时返回 {@code null}。 */
    public interface AnchorSource {
        /**
         * A null result makes every # token for that player unresolvable, so expand returns null.
         */
        BlockPos altarOf(ServerPlayer player);
    }
}
