/*
 * Reads pip_config.json once, when the class is first used, into PipConfig, whose lists hold
 * GmSpacePipConfigItem entries. Each accessor keeps only the entries whose targetVersion is empty
 * or equals the running SDK level. If reading fails, pipConfigItems stays null, and each accessor
 * has its own answer for that case: an empty list, false or null.
 */
package com.cydator.pip;

import android.os.Build;
import android.util.Log;

import com.cydator.sdk.feature.model.GmSpacePipConfigItem;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The per-version pip settings, read from pip_config.json next to this class. */
public class PipConfigManager {

    /** Null when the settings file is missing or unreadable. */
    public static PipConfig pipConfigItems = load();

    public static class PipConfig {
        /**
         * The class has a no-arg constructor, so Gson keeps these empty lists for keys the file
         * leaves out.
         */
        private ArrayList<GmSpacePipConfigItem> pipMode = new ArrayList<>();
        private ArrayList<GmSpacePipConfigItem> webScale = new ArrayList<>();
        private ArrayList<GmSpacePipConfigItem> delayResume = new ArrayList<>();
        private ArrayList<GmSpacePipConfigItem> fixedSize = new ArrayList<>();
        private ArrayList<GmSpacePipConfigItem> surfaceViewHooks = new ArrayList<>();
        private ArrayList<GmSpacePipConfigItem> invokeMethodOnResume = new ArrayList<>();
        private ArrayList<GmSpacePipConfigItem> invokeMethodOnPause = new ArrayList<>();

        public ArrayList<GmSpacePipConfigItem> getPipMode() {
            return pipMode;
        }

        public ArrayList<GmSpacePipConfigItem> getWebScale() {
            return webScale;
        }

        public ArrayList<GmSpacePipConfigItem> getDelayResume() {
            return delayResume;
        }
    }

    private static PipConfig load() {
        // A relative name, looked up in this class's package; a missing file gives a null stream,
        // which makes the reader throw, and the failure is caught below.
        try (InputStream in = PipConfigManager.class.getResourceAsStream("pip_config.json")) {
            // An empty file makes fromJson return null as well.
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), PipConfig.class);
        } catch (Exception e) {
            Log.d("PipTrace", ">>>>>>>>>>>> pip_config.json 读取失败 " + e.getMessage());
            return null;
        }
    }

    /** The entries for this SDK level: targetVersion equal to it, or empty. */
    private static ArrayList<GmSpacePipConfigItem> matching(List<GmSpacePipConfigItem> items) {
        ArrayList<GmSpacePipConfigItem> result = new ArrayList<>();
        // The SDK level as text, e.g. "34", compared as a string with targetVersion.
        String version = String.valueOf(Build.VERSION.SDK_INT);
        if (items != null) {
            for (GmSpacePipConfigItem item : items) {
                // On level 34, entries with targetVersion "", "33" and "34" give the first and the
                // third, in file order.
                if (item.getTargetVersion().isEmpty() || item.getTargetVersion().equals(version)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static List<GmSpacePipConfigItem> surfaceViewHooks() {
        // Empty, never null, so callers can iterate without a check.
        return pipConfigItems == null ? new ArrayList<>() : matching(pipConfigItems.surfaceViewHooks);
    }

    /** The first matching fixedSize entry decides; false without one. */
    public static boolean isNeedFixedSize() {
        if (pipConfigItems == null) {
            return false;
        }
        ArrayList<GmSpacePipConfigItem> items = matching(pipConfigItems.fixedSize);
        // Later matching entries are ignored, even if they say true.
        return !items.isEmpty() && items.get(0).isNeedFixedSize();
    }

    /** Null when there are no settings. */
    public static ArrayList<GmSpacePipConfigItem> invokeMethodOnResume() {
        // Unlike surfaceViewHooks, this gives null rather than an empty list when there are no
        // settings, so callers must check.
        return pipConfigItems == null ? null : matching(pipConfigItems.invokeMethodOnResume);
    }

    public static ArrayList<GmSpacePipConfigItem> invokeMethodOnPause() {
        return pipConfigItems == null ? null : matching(pipConfigItems.invokeMethodOnPause);
    }
}
