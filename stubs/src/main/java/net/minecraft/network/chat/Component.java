// Stand-in for Minecraft's Component (Minecraft/Forge are not served here): chat text, literal or translatable.
package net.minecraft.network.chat;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;

public interface Component extends Message {

    /** Receives the text of a component piece by piece with the effective style of each piece. */
    @FunctionalInterface
    interface StyledTextSink {
        void accept(Style style, String text);
    }

    /** getStyle. */
    Style m_7383_();

    /** getSiblings: the appended components. */
    List<Component> m_7360_();

    /** Plain: walks this component (contents, then siblings) with styles applied over the parent style. */
    void visitStyled(Style parent, StyledTextSink sink);

    /** The plain text, translations resolved through the selected language. */
    @Override
    default String getString() {
        StringBuilder out = new StringBuilder();
        visitStyled(Style.f_131099_, (style, text) -> out.append(text));
        return out.toString();
    }

    /** copy: a mutable copy (same contents and style, a new sibling list). */
    MutableComponent m_6881_();

    /** literal. */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literalOf(text);
    }

    /** translatable. */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatableOf(key, new Object[0]);
    }

    /** translatable with arguments (Components, or any object shown by String.valueOf). */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatableOf(key, args);
    }

    /** empty. */
    static MutableComponent m_237119_() {
        return MutableComponent.literalOf("");
    }

    /** JSON form of components (the network and tellraw form). */
    final class Serializer {

        public static String toJson(Component component) {
            return toJsonTree(component).toString();
        }

        public static JsonElement toJsonTree(Component component) {
            JsonObject json = new JsonObject();
            if (component instanceof MutableComponent mutable && mutable.translationKey() != null) {
                json.addProperty("translate", mutable.translationKey());
                Object[] args = mutable.translationArgs();
                if (args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : args) {
                        if (arg instanceof Component c) {
                            with.add(toJsonTree(c));
                        } else {
                            with.add(new JsonPrimitive(String.valueOf(arg)));
                        }
                    }
                    json.add("with", with);
                }
            } else if (component instanceof MutableComponent mutable) {
                json.addProperty("text", mutable.literalText());
            } else {
                json.addProperty("text", component.getString());
            }
            Style style = component.m_7383_();
            if (style.m_131135_() != null) {
                json.addProperty("color", style.m_131135_().m_131274_());
            }
            addFlag(json, "bold", style.rawBold());
            addFlag(json, "italic", style.rawItalic());
            addFlag(json, "underlined", style.rawUnderlined());
            addFlag(json, "strikethrough", style.rawStrikethrough());
            addFlag(json, "obfuscated", style.rawObfuscated());
            if (!component.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sibling : component.m_7360_()) {
                    extra.add(toJsonTree(sibling));
                }
                json.add("extra", extra);
            }
            return json;
        }

        private static void addFlag(JsonObject json, String name, Boolean value) {
            if (value != null) {
                json.addProperty(name, value);
            }
        }

        /** Parses a JSON text component; throws IllegalArgumentException on malformed input. */
        public static MutableComponent fromJson(String json) {
            JsonElement element;
            try {
                element = JsonParser.parseString(json);
            } catch (RuntimeException ex) {
                throw new IllegalArgumentException("Invalid JSON text: " + ex.getMessage(), ex);
            }
            return fromJsonTree(element);
        }

        public static MutableComponent fromJsonTree(JsonElement element) {
            if (element == null || element.isJsonNull()) {
                throw new IllegalArgumentException("Don't know how to turn null into a Component");
            }
            if (element.isJsonPrimitive()) {
                return Component.m_237113_(element.getAsString());
            }
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                if (array.isEmpty()) {
                    throw new IllegalArgumentException("Unexpected empty array of components");
                }
                MutableComponent first = null;
                for (JsonElement part : array) {
                    MutableComponent parsed = fromJsonTree(part);
                    if (first == null) {
                        first = parsed;
                    } else {
                        first.m_7220_(parsed);
                    }
                }
                return first;
            }
            // Only text, translate and keybind objects are read here, where Minecraft also builds
            // components from score, selector and nbt objects; those throw in this stub.
            JsonObject json = element.getAsJsonObject();
            MutableComponent result;
            if (json.has("text")) {
                result = Component.m_237113_(json.get("text").getAsString());
            } else if (json.has("translate")) {
                String key = json.get("translate").getAsString();
                if (json.has("with")) {
                    JsonArray with = json.getAsJsonArray("with");
                    Object[] args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement arg = with.get(i);
                        args[i] = arg.isJsonPrimitive() ? arg.getAsString() : fromJsonTree(arg);
                    }
                    result = Component.m_237110_(key, args);
                } else {
                    result = Component.m_237115_(key);
                }
            } else if (json.has("keybind")) {
                // The stub makes a literal of the key name itself, where Minecraft makes a keybind
                // component that shows the key bound to that name.
                result = Component.m_237113_(json.get("keybind").getAsString());
            } else {
                throw new IllegalArgumentException("Don't know how to turn " + json + " into a Component");
            }
            // Only colour and the five format flags are read; clickEvent, hoverEvent, insertion
            // and font, which Minecraft also parses, are ignored by this stub.
            Style style = Style.f_131099_;
            if (json.has("color")) {
                TextColor color = TextColor.m_131268_(json.get("color").getAsString());
                if (color == null) {
                    throw new IllegalArgumentException("Invalid color name: " + json.get("color").getAsString());
                }
                style = style.m_131148_(color);
            }
            if (json.has("bold")) {
                style = style.m_131136_(json.get("bold").getAsBoolean());
            }
            if (json.has("italic")) {
                style = style.m_131155_(json.get("italic").getAsBoolean());
            }
            if (json.has("underlined")) {
                style = style.m_131162_(json.get("underlined").getAsBoolean());
            }
            if (json.has("strikethrough")) {
                style = style.m_178522_(json.get("strikethrough").getAsBoolean());
            }
            if (json.has("obfuscated")) {
                style = style.m_178524_(json.get("obfuscated").getAsBoolean());
            }
            result.m_6270_(style);
            if (json.has("extra")) {
                JsonArray extra = json.getAsJsonArray("extra");
                if (extra.isEmpty()) {
                    throw new IllegalArgumentException("Unexpected empty array of components");
                }
                for (JsonElement part : extra) {
                    result.m_7220_(fromJsonTree(part));
                }
            }
            return result;
        }
    }
}
