/*
 * Holds one pip_config.json entry, filled by Gson. The class has a no-arg constructor, so fields
 * the JSON leaves out keep the defaults set here. The getters only read fields; nothing here
 * writes them after parsing.
 */
package com.cydator.sdk.feature.model;

/**
 * One entry of the pip settings (pip_config.json). targetVersion is an SDK level such as "33";
 * empty matches every level. Each list of the settings uses only the fields it needs.
 */
public class GmSpacePipConfigItem {

    /**
     * Empty by default, so an entry without a targetVersion matches every SDK level.
     */
    private String targetVersion = "";
    /** pipMode: 0 system picture in picture, 1 floating window. */
    private int pipMode = 1;
    /** webScale: the WebView's initial scale in percent (0 keeps its default). */
    private int scale;
    /** delayResume: how long resume waits. */
    private long timeMillis = 300;
    /** fixedSize: keep a SurfaceView's buffer at its full-screen size. */
    private boolean needFixedSize;
    /** surfaceViewHooks: methods (";"-separated) of a class in the game view's hierarchy. */
    private boolean isHookSurfaceView;
    /**
     * The class whose methods are named in hookMethods.
     */
    private String hookClassName;
    private String hookMethods;
    /** invokeMethodOnResume / invokeMethodOnPause: a public method to call, types and args ";"-separated. */
    private String invokeMethodName;
    /**
     * Parameter types for invokeMethodName, ";"-separated, in the same order as invokeMethodArgs.
     */
    private String invokeMethodPramsType;
    private String invokeMethodArgs;
    /** Class name of the view to call it on; empty means the game view. */
    private String invokeMethodTarget;

    public String getTargetVersion() {
        return targetVersion;
    }

    public int getPipMode() {
        return pipMode;
    }

    public int getScale() {
        return scale;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isNeedFixedSize() {
        return needFixedSize;
    }

    public boolean isHookSurfaceView() {
        return isHookSurfaceView;
    }

    public String getHookClassName() {
        return hookClassName;
    }

    public String getHookMethods() {
        return hookMethods;
    }

    public String getInvokeMethodName() {
        return invokeMethodName;
    }

    public String getInvokeMethodPramsType() {
        return invokeMethodPramsType;
    }

    public String getInvokeMethodArgs() {
        return invokeMethodArgs;
    }

    public String getInvokeMethodTarget() {
        return invokeMethodTarget;
    }
}
