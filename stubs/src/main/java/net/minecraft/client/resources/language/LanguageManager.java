// Stand-in for the host's LanguageManager: the selected language of the client.
package net.minecraft.client.resources.language;

import java.util.Locale;

import net.minecraft.locale.Language;

public class LanguageManager {
    public static final String DEFAULT_LANGUAGE_CODE = "en_us";

    private String currentCode;

    public LanguageManager(final String code) {
        this.currentCode = code;
        net.minecraft.locale.Language.select(code);
    }

    public LanguageManager() {
        this(DEFAULT_LANGUAGE_CODE);
    }

    /** getSelected: the language code, e.g. "en_us". */
    public String m_264236_() {
        return this.currentCode;
    }

    /** setSelected */
    public void m_264110_(final String code) {
        this.currentCode = code == null ? DEFAULT_LANGUAGE_CODE : code.toLowerCase(Locale.ROOT);
        net.minecraft.locale.Language.select(this.currentCode);
    }
}
