/*
 * Starts a version check by passing the base URL to the given presenter's bindService method.
 */
package com.example.kstxservice.Verison.utils;

import com.example.kstxservice.Verison.presenter.VersionUpdateImpl;

public class VersionUpdate {

    public static void checkVersion(final VersionUpdateImpl versionUpdateImpl ,String baseURL) {
        versionUpdateImpl.bindService(baseURL);
    }
}
