// Stand-in for Mod Menu's ModMenuApi: the `modmenu` entry point through which a mod offers its config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** A mod without a config screen makes none. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
