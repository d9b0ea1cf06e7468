// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import net.minecraft.ChatFormatting;

public class Component {
    /** Each namespace's assets/<namespace>/lang/en_us.json, read once from the class path. */
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

    private final String text;
    /** null for a literal text; else the arguments of the translation key held in text. */
    private final Object[] args;
    private ChatFormatting style;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component m_237113_(String text) {
        return new Component(text, null);
    }

    public static Component m_237115_(String key) {
        return new Component(key, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args);
    }

    public Component m_130940_(ChatFormatting style) {
        this.style = style;
        return this;
    }

    /** A translation's text with %s filled in; an unknown key stands as itself. */
    @SuppressWarnings("unchecked")
    public String getString() {
        if (args == null)
            return text;
        Map<String, String> language = LANGUAGES.computeIfAbsent(text.substring(0, Math.max(0, text.indexOf('.'))), namespace -> {
            InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
            return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        });
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        return String.format(language.getOrDefault(text, text), values);
    }

    @Override
    public String toString() {
        return (style == null ? "" : "[" + style + "] ") + getString();
    }
}
