/*
 * Checks the mod's translation files against its Java sources by reading the source text with
 * regular expressions, without running any of that code. requiredKeys walks every .java file under
 * the main source tree and gathers the keys each pattern implies: whole literals, prefixes joined
 * to suffixes, reason codes, notify modes and registry names. The first test then requires every
 * gathered key in both en_us.json and zh_cn.json. The second test compares the two JSON files only
 * with each other. Both paths are relative, so the tests must run from the project root.
 */
package com.fenlalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Every translation key the sources name must be in both language files, and both files must match. */
class LangKeysTest {
    /**
     * Resolved against the working directory; Files.walk throws an IOException when the folder is
     * not there.
     */
    private static final Path SOURCES = Path.of("src/main/java");
    private static final Path LANG = Path.of("src/main/resources/assets/devil_bone_gambler/lang");
    /**
     * Ends in a dot, so GUI + "reason." + "x" gives gui.devil_bone_gambler.reason.x.
     */
    private static final String GUI = "gui.devil_bone_gambler.";
    /**
     * Captures the content of one double-quoted literal with no backslash or line break;
     * literals() pairs quotes left to right with it.
     */
    private static final Pattern LITERAL = Pattern.compile("\"([^\"\\\\\\n]*)\"");
    /** A whole literal key such as "tooltip.devil_bone_gambler.lucky_apple", unless it is concatenated on. */
    private static final Pattern FULL_KEY = Pattern.compile("\"([A-Za-z]+(?:\\.[A-Za-z0-9_]+)+)\"(\\s*\\+)?");
    /** A prefix constant such as LANG = "gui.devil_bone_gambler.dealer.". */
    private static final Pattern PREFIX_CONSTANT = Pattern.compile("String (\\w+)\\s*=\\s*\"([^\"]*devil_bone_gambler[^\"]*\\.)\";");
    /** A key helper such as key(String suffix) { return "gui.devil_bone_gambler." + suffix; }. */
    private static final Pattern KEY_HELPER = Pattern.compile("String key\\(String \\w+\\)\\s*\\{\\s*return \"([^\"]+)\"\\s*\\+");
    /**
     * Lowercase dotted words without digits, such as dealer.title; filters the key-helper suffixes
     * out of all of a file's literals.
     */
    private static final Pattern DOTTED = Pattern.compile("[a-z_]+(?:\\.[a-z_]+)+");
    /** "gui.devil_bone_gambler" + (... ? ".altar.nearby" : ...). */
    private static final Pattern JOINED = Pattern.compile("\"([^\"]*devil_bone_gambler)\"\\s*\\+([^;]*);");
    /** Reason codes: failure("x"), sendFailure(p, "x"), a response packet's "x", return "x_y"; and result = "x". */
    private static final Pattern REASON = Pattern.compile(
            "(?:failure\\(|sendFailure\\(\\w+,\\s*|ResponsePacket\\([^;]*?)\"([a-z_]+)\"\\)"
                    + "|(?:return|result =) \"([a-z]+_[a-z_]+)\";");
    /**
     * NOTIFY_MODE_X = "chat" captures chat, which becomes gui.devil_bone_gambler.notify.mode.chat.
     */
    private static final Pattern NOTIFY_MODE = Pattern.compile("NOTIFY_MODE_\\w+\\s*=\\s*\"(\\w+)\"");
    /**
     * Group 1 picks the key kind in requiredKeys and group 2 is the registry name; ITEMS and
     * BLOCK_ITEMS both give item keys.
     */
    private static final Pattern REGISTERED = Pattern.compile("\\b(ITEMS|BLOCK_ITEMS|BLOCKS|ENTITIES|EFFECTS)\\.register\\(\\s*\"(\\w+)\"");
    /**
     * Only names made of capital letters match, as in RED("red", 0x...), which gives
     * item.devil_bone_gambler.red; a name with an underscore has no word boundary before its last
     * part and fails.
     */
    private static final Pattern MANUAL_KIND = Pattern.compile("\\b[A-Z]+\\(\"(\\w+)\", 0x");
    /**
     * Counts plain %s and positional forms such as %2$s; other conversions such as %d are not
     * counted.
     */
    private static final Pattern ARGUMENT = Pattern.compile("%(\\d+\\$)?s");

    @Test
    void everyKeyTheCodeNamesIsTranslated() throws IOException {
        // Gathered once and checked against each language in turn.
        Set<String> required = requiredKeys();
        for (String language : List.of("en_us", "zh_cn")) {
            Set<String> present = lang(language).keySet();
            // A fresh TreeSet keeps required intact for the next language and sorts the keys in
            // the failure message.
            Set<String> missing = new TreeSet<>(required);
            missing.removeAll(present);
            assertTrue(missing.isEmpty(), language + " is missing " + missing);
        }
    }

    @Test
    void bothLanguagesHaveTheSameKeysAndArguments() throws IOException {
        JsonObject english = lang("en_us");
        JsonObject chinese = lang("zh_cn");
        // Differences are taken both ways, so a key found in only one file fails and is named in
        // the message.
        Set<String> onlyEnglish = new TreeSet<>(english.keySet());
        onlyEnglish.removeAll(chinese.keySet());
        Set<String> onlyChinese = new TreeSet<>(chinese.keySet());
        onlyChinese.removeAll(english.keySet());
        assertTrue(onlyEnglish.isEmpty() && onlyChinese.isEmpty(),
                "only in en_us: " + onlyEnglish + ", only in zh_cn: " + onlyChinese);
        // The key sets are equal once the assertion above passes, so chinese.get(key) finds every
        // key; each value must be a JSON string for getAsString.
        for (String key : english.keySet()) {
            // Example: "Luck: %s" against a translation with %1$s counts 1 and 1 and passes; a
            // translation without a placeholder counts 0 and fails.
            assertEquals(arguments(english.get(key).getAsString()), arguments(chinese.get(key).getAsString()),
                    "argument count of " + key);
        }
        // Each file must name its own code under the language key, so swapped or copied files fail
        // here.
        assertEquals("en_us", english.get("gui.devil_bone_gambler.language").getAsString());
        assertEquals("zh_cn", chinese.get("gui.devil_bone_gambler.language").getAsString());
    }

    /**
     * Each file's text is scanned on its own, so a constant, variable or helper only counts inside
     * the file that declares it; the TreeSet merges keys found by more than one pattern.
     */
    static Set<String> requiredKeys() throws IOException {
        Set<String> keys = new TreeSet<>();
        for (String text : sources()) {
            Matcher full = FULL_KEY.matcher(text);
            while (full.find()) {
                // Group 2 is set when a + follows the literal, making it a prefix joined to more
                // text rather than a whole key; literals without the mod name are skipped.
                if (full.group(1).contains("devil_bone_gambler") && full.group(2) == null) {
                    keys.add(full.group(1));
                }
            }
            Matcher constant = PREFIX_CONSTANT.matcher(text);
            while (constant.find()) {
                String prefix = constant.group(2);
                // Reads NAME + "suffix" or NAME + variable; the variable must start lowercase and
                // must not be a call, so LANG + key(x) and LANG + OTHER are passed over. With LANG
                // = "gui.devil_bone_gambler.dealer.", LANG + "title" gives
                // gui.devil_bone_gambler.dealer.title.
                Matcher use = Pattern.compile("\\b" + constant.group(1) + "\\s*\\+\\s*(?:\"([a-z0-9_.]+)\"|([a-z]\\w*)\\b(?!\\s*\\())")
                        .matcher(text);
                while (use.find()) {
                    if (use.group(1) != null) {
                        keys.add(prefix + use.group(1));
                        continue;
                    }
                    // A variable suffix: every literal assigned to that variable.
                    Matcher assigned = Pattern.compile("\\b" + use.group(2) + "\\s*=([^;]*);").matcher(text);
                    // Every assignment to that name in the file counts: String s = ok ? "win" :
                    // "lose"; read through LANG + s adds both dealer.win and dealer.lose.
                    while (assigned.find()) {
                        for (String suffix : literals(assigned.group(1))) {
                            keys.add(prefix + suffix);
                        }
                    }
                }
            }
            Matcher helper = KEY_HELPER.matcher(text);
            // Only the first helper in a file is used, and once one exists every literal in the
            // whole file that passes DOTTED and lacks the mod name becomes prefix plus literal,
            // whether or not it is passed to key().
            if (helper.find()) {
                for (String suffix : literals(text)) {
                    if (DOTTED.matcher(suffix).matches() && !suffix.contains("devil_bone_gambler")) {
                        keys.add(helper.group(1) + suffix);
                    }
                }
            }
            // The expression runs up to the next semicolon, and literals in it that do not start
            // with a dot are dropped, so (near ? ".altar.nearby" : "x") yields only
            // gui.devil_bone_gambler.altar.nearby.
            Matcher joined = JOINED.matcher(text);
            while (joined.find()) {
                for (String suffix : literals(joined.group(2))) {
                    if (suffix.startsWith(".")) {
                        keys.add(joined.group(1) + suffix);
                    }
                }
            }
            Matcher reason = REASON.matcher(text);
            while (reason.find()) {
                // Exactly one group is set per match: group 1 for the call forms, group 2 for
                // return or result =. Example: sendFailure(player, "too_far") gives
                // gui.devil_bone_gambler.reason.too_far. The return form needs an underscore and
                // matches such a return in any method of any file.
                keys.add(GUI + "reason." + (reason.group(1) != null ? reason.group(1) : reason.group(2)));
            }
            Matcher mode = NOTIFY_MODE.matcher(text);
            while (mode.find()) {
                keys.add(GUI + "notify.mode." + mode.group(1));
            }
            Matcher registered = REGISTERED.matcher(text);
            while (registered.find()) {
                // EFFECTS.register("x" gives effect.devil_bone_gambler.x, while
                // BLOCK_ITEMS.register("x" falls to the default and gives
                // item.devil_bone_gambler.x.
                String kind = switch (registered.group(1)) {
                    case "BLOCKS" -> "block";
                    case "ENTITIES" -> "entity";
                    case "EFFECTS" -> "effect";
                    default -> "item";
                };
                keys.add(kind + ".devil_bone_gambler." + registered.group(2));
            }
            Matcher manual = MANUAL_KIND.matcher(text);
            while (manual.find()) {
                keys.add("item.devil_bone_gambler." + manual.group(1));
            }
        }
        return keys;
    }

    private static List<String> sources() throws IOException {
        // try-with-resources closes the walk stream, which keeps directory handles open until it
        // is closed.
        try (Stream<Path> files = Files.walk(SOURCES)) {
            List<String> texts = new ArrayList<>();
            // The paths are collected into a list first, because Files.readString throws a checked
            // IOException that a stream lambda could not pass on.
            for (Path file : files.filter(path -> path.toString().endsWith(".java")).collect(Collectors.toList())) {
                texts.add(Files.readString(file, StandardCharsets.UTF_8));
            }
            return texts;
        }
    }

    private static List<String> literals(String text) {
        List<String> out = new ArrayList<>();
        Matcher matcher = LITERAL.matcher(text);
        while (matcher.find()) {
            out.add(matcher.group(1));
        }
        return out;
    }

    private static JsonObject lang(String language) throws IOException {
        // getAsJsonObject throws when the file's top level is not a JSON object.
        return JsonParser.parseString(Files.readString(LANG.resolve(language + ".json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static long arguments(String text) {
        // Example: "%s won %2$s" counts 2.
        return ARGUMENT.matcher(text).results().count();
    }
}
