/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file's values, by dotted paths through nested sections; a value that is not set falls
 * back to its default.
 */
public class FileConfiguration {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public static class Options {
        private String header;
        private boolean copyDefaults;

        /** Written as # lines on top of the file. */
        public Options header(String header) {
            this.header = header;
            return this;
        }

        /** On: saving writes the missing defaults into the file. */
        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }

    /** A missing file gives an empty configuration; the # lines on top are its header. */
    public static FileConfiguration loadConfiguration(File file) throws IOException {
        // This stub lets read and parse errors escape as exceptions, whereas Bukkit's
        // YamlConfiguration.loadConfiguration catches them, logs them and returns the
        // configuration it has.
        FileConfiguration config = new FileConfiguration();
        if (file.exists()) {
            List<String> lines = Files.readAllLines(file.toPath());
            Map<String, Object> values = new Yaml().load(String.join("\n", lines));
            if (values != null) {
                config.values.putAll(values);
            }
            String header = lines.stream().takeWhile(line -> line.startsWith("#"))
                    .map(line -> line.replaceFirst("^# ?", "")).collect(Collectors.joining("\n"));
            config.options.header = header.isEmpty() ? null : header;
        }
        return config;
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            copyMissing(defaults, values);
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : options.header.replaceAll("(?m)^", "# ") + "\n";
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), header + new Yaml(dumperOptions).dump(values));
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> into) {
        from.forEach((key, value) -> {
            if (value instanceof Map) {
                copyMissing((Map<String, Object>) value, (Map<String, Object>) into.computeIfAbsent(key, k -> new LinkedHashMap<>()));
            } else {
                into.putIfAbsent(key, value);
            }
        });
    }

    public Options options() {
        return options;
    }

    public void set(String path, Object value) {
        put(values, path, value);
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> root, String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            // If the path already holds a value that is not a section, this cast throws in this
            // stub, whereas Bukkit replaces that value with a new section.
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // A null value is stored under the key in this stub, whereas Bukkit's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object section, String path) {
        for (String key : path.split("\\.")) {
            if (!(section instanceof Map)) {
                return null;
            }
            section = ((Map<?, ?>) section).get(key);
        }
        return section;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        Object value = get(path);
        // Every element becomes a string here, maps and nulls included, whereas Bukkit keeps only
        // strings and primitive wrappers.
        return value instanceof List ? ((List<?>) value).stream().map(String::valueOf).collect(Collectors.toList()) : new ArrayList<>();
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public int getInt(String path) {
        return (int) getLong(path);
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
