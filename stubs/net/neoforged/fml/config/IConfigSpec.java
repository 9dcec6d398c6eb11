// Stand-in for FML's IConfigSpec: what the config tracker needs from a spec to correct and bind a loaded file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Sets every missing, mistyped or out-of-range value to its default and writes the comments. */
    void correct(CommentedConfig config);

    /** Binds the (corrected) config so the spec's values read from it. */
    void acceptConfig(CommentedConfig config);
}
