// Stand-in for FML's ConfigTracker: keeps every registered config and loads, corrects and saves their TOML files.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();
    private Path configDir;

    /** The game's config directory (<gameDir>/config), where STARTUP configs live; set before mods load. */
    public void setConfigDir(Path dir) {
        this.configDir = dir;
    }

    /** Keeps the config; a STARTUP config is loaded at once, since registration may already read it. */
    public void trackConfig(ModConfig config) {
        configs.add(config);
        if (config.getType() == ModConfig.Type.STARTUP) {
            if (configDir == null) {
                throw new IllegalStateException("Config directory not set before loading " + config.getFileName());
            }
            load(config, configDir);
        }
    }

    /** Loads (or reloads) every tracked config of the type from dir/<fileName>. */
    public void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig config : configs) {
            if (config.getType() == type) {
                load(config, dir);
            }
        }
    }

    public List<ModConfig> configs() {
        return Collections.unmodifiableList(configs);
    }

    // Saving after correcting writes a missing file in full and puts defaults back for bad values.
    private static void load(ModConfig config, Path dir) {
        Path file = dir.resolve(config.getFileName());
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build();
        if (Files.exists(file)) {
            data.load();
        }
        config.getSpec().correct(data);
        // Saves on every load with no backup; the game saves only a file that needed correcting,
        // backing it up first.
        data.save();
        config.getSpec().acceptConfig(data);
    }
}
