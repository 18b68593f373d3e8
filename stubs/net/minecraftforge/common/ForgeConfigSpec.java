// Stand-in for Forge's ForgeConfigSpec: typed entries with defaults and ranges, read from the config it is given.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads from this config: a missing or invalid entry takes its default, and the file is written back once with
     * comments. The corrections go to the config's maps directly, so that an autosaving config is not saved per entry.
     */
    public void setConfig(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            CommentedConfig section = config;
            for (String part : value.path.subList(0, value.path.size() - 1)) {
                section = (CommentedConfig) section.valueMap().computeIfAbsent(part, unused -> config.createSubConfig());
            }
            String name = value.path.get(value.path.size() - 1);
            if (!value.valid.test(section.valueMap().get(name))) {
                section.valueMap().put(name, value.defaultValue);
            }
            if (value.comment != null) {
                section.commentMap().put(name, value.comment);
            }
            value.cachedValue = section.valueMap().get(name);
        }
        if (config instanceof FileConfig file) {
            file.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /**
         * A comment given before push stays pending here and goes on the next defined entry; Forge
         * puts it on the pushed section.
         */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, Boolean.class::isInstance);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            // Forge also adds the range to the entry's comment in the file; here only the given
            // comment is written.
            return add(new IntValue(), name, defaultValue, value -> value instanceof Integer i && i >= min && i <= max);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(), name, defaultValue, value -> value instanceof Double d && d >= min && d <= max);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue, Predicate<Object> valid) {
            ConfigValue<T> entry = value;
            entry.path = new ArrayList<>(path);
            entry.path.add(name);
            entry.defaultValue = defaultValue;
            entry.valid = valid;
            entry.comment = comment;
            comment = null;
            values.add(entry);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        private List<String> path;
        private T defaultValue;
        private Predicate<Object> valid;
        private String comment;
        private Object cachedValue;

        /** The value read at the last setConfig, or the default before any. */
        @SuppressWarnings("unchecked")
        public T get() {
            // Before any setConfig this gives the default, where Forge throws
            // IllegalStateException for a config not yet loaded.
            return cachedValue == null ? defaultValue : (T) cachedValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }
}
