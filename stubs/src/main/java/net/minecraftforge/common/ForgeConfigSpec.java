// Plain stand-in of the host's ForgeConfigSpec: the values a config file may hold, with their paths, defaults and checks.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ForgeConfigSpec
{
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values)
    {
        this.values = Collections.unmodifiableList(values);
    }

    public List<ConfigValue<?>> getValues()
    {
        return this.values;
    }

    /** Plain host member: takes every value from the parsed file (null: no file), keeping defaults where it has none. */
    public void load(@Nullable UnmodifiableConfig config)
    {
        for (ConfigValue<?> value : this.values)
        {
            value.set(config != null && config.contains(value.path) ? config.get(value.path) : null);
        }
    }

    public static class Builder
    {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String pendingComment = "";

        public Builder push(String path)
        {
            this.currentPath.addAll(Arrays.asList(path.split("\\.")));
            return this;
        }

        public Builder pop()
        {
            if (this.currentPath.isEmpty()) throw new IllegalStateException("pop() without push()");
            this.currentPath.remove(this.currentPath.size() - 1);
            return this;
        }

        public Builder comment(String... lines)
        {
            this.pendingComment = String.join("\n", lines);
            return this;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator)
        {
            List<String> fullPath = new ArrayList<>(this.currentPath);
            fullPath.addAll(Arrays.asList(path.split("\\.")));
            ConfigValue<List<? extends T>> value = new ConfigValue<>(fullPath, defaultSupplier, elementValidator, this.pendingComment);
            this.pendingComment = "";
            this.values.add(value);
            return value;
        }

        public ForgeConfigSpec build()
        {
            return new ForgeConfigSpec(new ArrayList<>(this.values));
        }
    }

    public static class ConfigValue<T>
    {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        @Nullable
        private final Predicate<Object> elementValidator;
        private final String comment;
        @Nullable
        private T value;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, @Nullable Predicate<Object> elementValidator, String comment)
        {
            this.path = Collections.unmodifiableList(path);
            this.defaultSupplier = defaultSupplier;
            this.elementValidator = elementValidator;
            this.comment = comment;
        }

        /** The value read from the file, or the default when none was read. */
        public T get()
        {
            // Before load, or with no value in the file, this gives the default; Forge's own get
            // throws until its config has been loaded.
            return this.value != null ? this.value : this.defaultSupplier.get();
        }

        public List<String> getPath()
        {
            return this.path;
        }

        /** A list keeps only the entries its element check accepts; a raw value of the wrong kind gives the default. */
        @SuppressWarnings("unchecked")
        void set(@Nullable Object raw)
        {
            if (raw == null) this.value = null;
            else if (this.elementValidator != null)
            {
                if (!(raw instanceof List<?> list)) { this.value = null; return; }
                List<Object> kept = new ArrayList<>();
                for (Object element : list) if (this.elementValidator.test(element)) kept.add(element);
                this.value = (T) Collections.unmodifiableList(kept);
            }
            else this.value = (T) raw;
        }
    }
}
