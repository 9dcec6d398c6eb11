// Stand-in for NeoForge's ModConfigSpec: a spec of ranged values built with push/pop, loaded from TOML.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Collects int and double range values under dotted section paths. It then corrects a loaded TOML
 * config by resetting each missing, mistyped or out-of-range value to its default and writing its
 * comment, and reads values back from the bound config. This stub can define only these two kinds
 * of value, with none of the game's boolean, enum, string or list definitions.
 */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        this.values.forEach(v -> v.spec = this);
    }

    @Override
    public void correct(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            List<String> path = value.path;
            // A section that is not a table cannot hold the value: drop it so set() makes a table.
            for (int i = 1; i < path.size(); i++) {
                List<String> section = path.subList(0, i);
                if (config.contains(section) && !(config.get(section) instanceof Config)) {
                    config.remove(section);
                }
            }
            if (!value.accepts(config.get(path))) {
                config.set(path, value.getDefault());
            }
            config.setComment(path, value.comment);
        }
    }

    /** Binds the loaded config; null unbinds, so values can no longer be read. */
    @Override
    public void acceptConfig(CommentedConfig config) {
        this.config = config;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        /** Enters a section (dots nest further); the same section pushed again is the same table. */
        public Builder push(String path) {
            currentPath.addAll(split(path));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop more sections than were pushed");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** Comment lines for the next value defined. */
        public Builder comment(String... lines) {
            comment = lines.clone();
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return define(new IntValue(path(key), defaultValue, min, max, comment(min, max)));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return define(new DoubleValue(path(key), defaultValue, min, max, comment(min, max)));
        }

        /** Builds the holder object from this builder, then the spec its values belong to. */
        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            return Pair.of(holder, build());
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Unbalanced push/pop, still in " + currentPath);
            }
            return new ModConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V define(V value) {
            if (!value.accepts(value.getDefault())) {
                throw new IllegalArgumentException("Default of " + value.getPath() + " is outside its range");
            }
            if (values.stream().anyMatch(v -> v.path.equals(value.getPath()))) {
                throw new IllegalArgumentException("Config value defined twice: " + value.getPath());
            }
            values.add(value);
            comment = new String[0];
            return value;
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(currentPath);
            path.addAll(split(key));
            return List.copyOf(path);
        }

        private String comment(Object min, Object max) {
            List<String> lines = new ArrayList<>(Arrays.asList(comment));
            lines.add("Range: " + min + " ~ " + max);
            return String.join("\n", lines);
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** Reads the bound config; as in the game, reading before the file has loaded is an error. */
        @Override
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            return read(spec.config.get(path));
        }

        public T getDefault() {
            return defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        boolean accepts(Object raw) {
            return defaultValue.getClass().isInstance(raw);
        }

        @SuppressWarnings("unchecked")
        T read(Object raw) {
            return (T) raw;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        // TOML integers may parse as Long; any integral number within range will do.
        @Override
        boolean accepts(Object raw) {
            return (raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max;
        }

        @Override
        Integer read(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        // Any number within range will do, e.g. "2" for 2.0; NaN fails both bounds.
        @Override
        boolean accepts(Object raw) {
            return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max;
        }

        @Override
        Double read(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
