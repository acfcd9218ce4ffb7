// Plain stand-in for NeoForge's ModConfigSpec (stubs/, not NeoForge's code).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

/**
 * A fixed list of typed values, each with a dotted path, a default, comment lines and a check.
 * Values only answer get() between acceptConfig() and unload().
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Makes {@code config} match the spec: every value that is missing, of the wrong type or
     * failing its check is replaced by its default, every value gets its comment lines, unknown
     * entries are dropped, and sections and keys are put in definition order. Returns true when
     * the content (values or comments) changed, i.e. when the file should be saved.
     */
    public boolean correct(CommentedConfig config) {
        boolean changed = false;
        CommentedConfig out = orderedTable(config);
        for (ConfigValue<?> value : values) {
            Object checked = value.check(rawAt(config, value.path));
            boolean valid = checked != null;
            CommentedConfig table = out;
            for (String section : value.path.subList(0, value.path.size() - 1)) {
                if (!(table.getRaw(List.of(section)) instanceof CommentedConfig)) {
                    table.set(List.of(section), orderedTable(config));
                }
                table = table.getRaw(List.of(section));
            }
            List<String> key = List.of(value.path.get(value.path.size() - 1));
            table.set(key, valid ? checked : value.defaultForFile());
            table.setComment(key, value.commentText());
            changed |= !valid || !value.commentText().equals(config.getComment(value.path));
        }
        changed |= !out.valueMap().equals(config.valueMap());
        config.clear();
        config.clearComments();
        config.putAll(out);
        config.putAllComments(out);
        return changed;
    }

    /** Makes the values live from {@code config} (anything invalid reads as its default). */
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            value.accept(rawAt(config, value.path));
        }
    }

    /** Makes the values unreadable again, as before the first load. */
    public void unload() {
        for (ConfigValue<?> value : values) {
            value.unload();
        }
    }

    /** An empty table that keeps its keys in insertion order. */
    private static CommentedConfig orderedTable(CommentedConfig like) {
        return CommentedConfig.wrap(new LinkedHashMap<>(), like.configFormat());
    }

    /** The value at {@code path}, or null when it (or one of its sections) is missing or not a table. */
    private static Object rawAt(UnmodifiableConfig config, List<String> path) {
        Object current = config;
        for (String key : path) {
            if (!(current instanceof UnmodifiableConfig table)) {
                return null;
            }
            current = table.getRaw(List.of(key));
        }
        return current;
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> pendingComment = List.of();

        public Builder push(String section) {
            sections.addAll(Arrays.asList(section.split("\\.")));
            return this;
        }

        public Builder pop() {
            if (sections.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            sections.remove(sections.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            pendingComment = List.of(lines);
            return this;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            Objects.requireNonNull(elementValidator);
            List<? extends T> def = List.copyOf(defaultValue);
            Function<Object, List<? extends T>> check = raw -> {
                if (!(raw instanceof List<?> list)) {
                    return null;
                }
                List<T> out = new ArrayList<>(list.size());
                for (Object element : list) {
                    if (element == null || !elementValidator.test(element)) {
                        return null;
                    }
                    @SuppressWarnings("unchecked")
                    T t = (T) element;
                    out.add(t);
                }
                return List.copyOf(out);
            };
            for (Object element : def) {
                if (!elementValidator.test(element)) {
                    throw new IllegalArgumentException("Default of " + name + " fails its validator: " + element);
                }
            }
            return add(new ConfigValue<>(path(name), def, pendingComment, check));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            if (min > max || defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Bad range or default for " + name);
            }
            List<String> comment = new ArrayList<>(pendingComment);
            comment.add("Range: " + min + " ~ " + max);
            Function<Object, Integer> check = raw -> {
                if (!(raw instanceof Number n)) {
                    return null;
                }
                long v = n.longValue();
                if ((raw instanceof Double || raw instanceof Float) && n.doubleValue() != v) {
                    return null;
                }
                return v >= min && v <= max ? Integer.valueOf((int) v) : null;
            };
            return add(new IntValue(path(name), defaultValue, comment, check));
        }

        public ModConfigSpec build() {
            if (!sections.isEmpty()) {
                throw new IllegalStateException("build() with unclosed push(): " + sections);
            }
            return new ModConfigSpec(values);
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(sections);
            path.addAll(Arrays.asList(name.split("\\.")));
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> other : values) {
                if (other.getPath().equals(value.getPath())) {
                    throw new IllegalArgumentException("Config value defined twice: " + value.getFullPath());
                }
            }
            values.add(value);
            pendingComment = List.of();
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final List<String> comment;
        private final Function<Object, T> check;
        private volatile T value;
        private volatile boolean loaded;

        ConfigValue(List<String> path, T defaultValue, List<String> comment, Function<Object, T> check) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = List.copyOf(comment);
            this.check = check;
        }

        public T get() {
            if (!loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        public List<String> getPath() {
            return path;
        }

        /** The dotted path, e.g. "economy.minBet". */
        public String getFullPath() {
            return String.join(".", path);
        }

        /** The checked value, or null when {@code raw} is missing, of the wrong type or out of bounds. */
        T check(Object raw) {
            return raw == null ? null : check.apply(raw);
        }

        String commentText() {
            return String.join("\n", comment);
        }

        Object defaultForFile() {
            return defaultValue instanceof List<?> list ? new ArrayList<>(list) : defaultValue;
        }

        void accept(Object raw) {
            T checked = check(raw);
            value = checked != null ? checked : defaultValue;
            loaded = true;
        }

        void unload() {
            loaded = false;
            value = null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue, List<String> comment, Function<Object, Integer> check) {
            super(path, defaultValue, comment, check);
        }
    }
}
