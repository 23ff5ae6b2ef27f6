// Stand-in for Minecraft's MutableComponent (Minecraft/Forge are not served here): contents, style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {

    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    /** Literal text (null for a translatable component). */
    private final String text;
    /** Translation key (null for a literal component). */
    private final String key;
    private final Object[] args;
    private final List<Component> siblings;
    private Style style;

    private MutableComponent(String text, String key, Object[] args, List<Component> siblings, Style style) {
        this.text = text;
        this.key = key;
        this.args = args;
        this.siblings = siblings;
        this.style = style;
    }

    static MutableComponent literalOf(String text) {
        return new MutableComponent(text == null ? "null" : text, null, new Object[0], new ArrayList<>(),
                Style.f_131099_);
    }

    static MutableComponent translatableOf(String key, Object[] args) {
        return new MutableComponent(null, key, args == null ? new Object[0] : args.clone(), new ArrayList<>(),
                Style.f_131099_);
    }

    /** Plain: the literal text, or null for a translatable component. */
    public String literalText() {
        return text;
    }

    /** Plain: the translation key, or null for a literal component. */
    public String translationKey() {
        return key;
    }

    /** Plain: the translation arguments. */
    public Object[] translationArgs() {
        return args.clone();
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    /** setStyle. */
    public MutableComponent m_6270_(Style value) {
        this.style = value;
        return this;
    }

    /** append. */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append(String): appends a literal. */
    public MutableComponent m_130946_(String value) {
        return m_7220_(Component.m_237113_(value));
    }

    /** withStyle(UnaryOperator). */
    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        return m_6270_(op.apply(style));
    }

    /** withStyle(ChatFormatting...). */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        return m_6270_(style.m_131152_(formats));
    }

    /** withStyle(ChatFormatting). */
    public MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(style.m_131157_(format));
    }

    @Override
    public MutableComponent m_6881_() {
        return new MutableComponent(text, key, args.clone(), new ArrayList<>(siblings), style);
    }

    @Override
    public void visitStyled(Style parent, StyledTextSink sink) {
        Style own = style.m_131146_(parent);
        if (key == null) {
            if (!text.isEmpty()) {
                sink.accept(own, text);
            }
        } else {
            visitTranslation(own, sink);
        }
        for (Component sibling : siblings) {
            sibling.visitStyled(own, sink);
        }
    }

    private void visitTranslation(Style own, StyledTextSink sink) {
        // The template is looked up and split again on every visit, whereas Minecraft's
        // translatable contents cache the split parts until the language changes.
        String template = Language.m_128107_().m_6834_(key);
        List<Object> parts = new ArrayList<>();
        if (!decompose(template, parts)) {
            parts.clear();
            parts.add(template);
        }
        for (Object part : parts) {
            if (part instanceof Component component) {
                component.visitStyled(own, sink);
            } else {
                String value = (String) part;
                if (!value.isEmpty()) {
                    sink.accept(own, value);
                }
            }
        }
    }

    /** Splits a template at %s / %1$s / %% into text and arguments; false when the template is malformed. */
    private boolean decompose(String template, List<Object> parts) {
        Matcher matcher = FORMAT_PATTERN.matcher(template);
        int next = 0;
        int pos = 0;
        while (matcher.find(pos)) {
            int start = matcher.start();
            int end = matcher.end();
            if (start > pos) {
                String plain = template.substring(pos, start);
                if (plain.indexOf('%') != -1) {
                    return false;
                }
                parts.add(plain);
            }
            String conversion = matcher.group(2);
            String whole = template.substring(start, end);
            if ("%".equals(conversion) && "%%".equals(whole)) {
                parts.add("%");
            } else if ("s".equals(conversion)) {
                String index = matcher.group(1);
                int argIndex = index != null ? Integer.parseInt(index) - 1 : next++;
                if (argIndex < 0 || argIndex >= args.length) {
                    return false;
                }
                Object arg = args[argIndex];
                parts.add(arg instanceof Component ? arg : String.valueOf(arg));
            } else {
                return false;
            }
            pos = end;
            if (end == start) {
                break;
            }
        }
        if (pos < template.length()) {
            String tail = template.substring(pos);
            if (tail.indexOf('%') != -1) {
                return false;
            }
            parts.add(tail);
        }
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MutableComponent c)) {
            return false;
        }
        return Objects.equals(text, c.text) && Objects.equals(key, c.key) && Arrays.equals(args, c.args)
                && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        if (key == null) {
            out.append("literal{").append(text).append('}');
        } else {
            out.append("translation{key='").append(key).append("', args=").append(Arrays.toString(args)).append('}');
        }
        boolean hasStyle = !style.m_131179_();
        boolean hasSiblings = !siblings.isEmpty();
        if (hasStyle || hasSiblings) {
            out.append('[');
            if (hasStyle) {
                out.append("style=").append(style);
                if (hasSiblings) {
                    out.append(", ");
                }
            }
            if (hasSiblings) {
                out.append("siblings=").append(siblings);
            }
            out.append(']');
        }
        return out.toString();
    }
}
