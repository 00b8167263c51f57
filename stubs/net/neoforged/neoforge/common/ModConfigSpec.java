// Stand-in for NeoForge's ModConfigSpec: config values defined by dotted paths (TOML tables) and read from a
// TOML file. A value that is absent, of another type, out of range or failing its validator keeps its default.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public void load(Path file) {
        try {
            TomlParseResult toml = Files.exists(file) ? Toml.parse(file) : Toml.parse("");
            if (toml.hasErrors()) {
                throw new IllegalArgumentException(file + ": " + toml.errors().get(0));
            }
            values.forEach(value -> value.load(toml.get(value.path)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        /**
         * newElement is ignored in this stub; NeoForge's version uses it to create the entries a
         * player adds from the config screen.
         */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                                                                       Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, raw -> raw instanceof TomlArray array
                    && array.toList().stream().allMatch(elementValidator) ? (List<? extends T>) array.toList() : null));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        /** Turns a value read from the file into T, or null when it does not fit. */
        private final Function<Object, T> converter;
        private volatile T value;

        ConfigValue(String path, T defaultValue, Function<Object, T> converter) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.converter = converter;
            this.value = defaultValue;
        }

        void load(Object raw) {
            T converted = raw == null ? null : converter.apply(raw);
            value = converted == null ? defaultValue : converted;
        }

        /**
         * Before load this stub returns the default, whereas NeoForge's ConfigValue.get throws
         * IllegalStateException while the config is not yet loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> raw instanceof Long l && l >= min && l <= max ? l.intValue() : null);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, E defaultValue) {
            super(path, defaultValue, raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(e -> e.name().equalsIgnoreCase(String.valueOf(raw))).findFirst().orElse(null));
        }
    }
}
