/*
 * A single, eagerly created holder for runtime settings. uploadSongUrl stays null until it is
 * assigned.
 */
package com.mellelix.powerpianoex;

/**
 * Settings handed over by the native game while the app runs.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public String uploadSongUrl;

    public static AppConfig getInstance() {
        return instance;
    }
}
