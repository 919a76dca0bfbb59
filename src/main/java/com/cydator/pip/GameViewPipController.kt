/*
 * Moves a game's rendering view out of its activity into a picture-in-picture presentation and
 * later puts it back. enterPip picks a mode from the pipMode config: mode 0 asks the system for
 * picture-in-picture, and mode 1 needs overlay permission, detaches the found view from its
 * parent, pauses it by type and adds it to a FloatWindow. The controller then receives app-wide
 * activity lifecycle callbacks, so a resumed activity or the float window's close action runs
 * restoreOrDismiss, which reinserts the view at its saved index and either resumes it or pauses it
 * and the activity. The gameView, gameViewParent and gameViewIndex fields carry the state from
 * entry to restore.
 */
package com.cydator.pip

import android.app.Activity
import android.app.Application
import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import com.cydator.permission.PermissionChecker
import com.cydator.toast.ToastLogger
import com.cydator.hook.HookHelper
import com.cydator.sdk.common.base.hook.GmInstrumentation
import com.cydator.sdk.common.base.inerface.GmOnPermissionResult
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.cydator.sdk.feature.floatview.LayoutListener
import com.cydator.sdk.feature.model.GmSpacePipConfigItem
import com.cydator.sdk.feature.utils.GmSpaceViewTreeManager
import com.cydator.floatwindow.FloatWindow
import com.cydator.crash.CrashReporter
import kotlin.math.max

class GameViewPipController : Application.ActivityLifecycleCallbacks, GmOnPermissionResult {
    /**
     * Assigned only in mode 1 of enterPip; isFloatWindowShowing, restoreOrDismiss and
     * onActivityDestroyed read it and throw UninitializedPropertyAccessException if they run
     * before that.
     */
    lateinit var floatWindow: FloatWindow
    /**
     * Kept so permissionResult can call enterPip again once overlay permission is granted.
     */
    var activity: Activity? = null
    /**
     * One-shot: onActivityStopped invokes it and then clears it, so it fires on the first stop
     * only.
     */
    var onStopCallback: (() -> Unit)? = null

    var gameView: View? = null
    var gameViewParent: ViewGroup? = null
    /**
     * Stays -1 until a parent is found; ViewGroup.addView with index -1 appends the child at the
     * end.
     */
    var gameViewIndex: Int = -1
    /**
     * Measured size at the moment the view is found; within this class it is only logged.
     */
    var originWidth: Int = 0
    var originHeight: Int = 0

    fun enterPip(activity: Activity) {
        this.activity = activity

        //判断是否支持系统级画中画
        val configItems = PipConfigManager.pipConfigItems
        // Defaults to 1 (float window) when there is no config or no entry matches the running
        // SDK.
        var type = 1
        // The first entry whose targetVersion equals SDK_INT as text, or is empty, wins, and
        // return@run stops the scan. On API 33, [{"31",0},{"",1}] gives 1 and [{"33",0},{"",1}]
        // gives 0.
        configItems?.let run@{
            configItems.pipMode.forEach {
                if (Build.VERSION.SDK_INT.toString() == it.targetVersion || it.targetVersion.isEmpty()) {
                    type = it.pipMode
                    return@run
                }
            }
        }

        when (type.toString()) {
            "0" -> {//系统小窗
                // PictureInPictureParams needs API 26, so older devices only get the toast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || this.activity == null) {
                    ToastLogger.show("当前游戏暂不支持小窗模式哦！")
                    return
                }
                // 9:16 also stays in place for any orientation other than landscape.
                var aspectRatio = Rational(9, 16)
                when (this.activity!!.resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        aspectRatio = Rational(9, 16)
                    }

                    Configuration.ORIENTATION_LANDSCAPE -> {
                        aspectRatio = Rational(16, 9)
                    }
                }


                val params = PictureInPictureParams.Builder().setAspectRatio(aspectRatio).build()
                // enterPictureInPictureMode throws when the activity does not support
                // picture-in-picture; that case only shows a toast.
                try {
                    this.activity!!.enterPictureInPictureMode(params)
                } catch (e: Exception) {
                    ToastLogger.logger.log(">>>>>>>>>>>>> 当前Activity不支持系统小窗 ")
                    ToastLogger.show("当前游戏暂不支持小窗模式哦！")
                }
            }

            "1" -> {//悬浮球模拟

                // Without overlay permission the request is made with this as the callback, and
                // permissionResult later re-enters enterPip.
                if (!PermissionChecker.hasOverlayPermission(activity)) {
                    PermissionChecker.requestOverlayPermission(activity, this)
                    return
                }

                GmInstrumentation.getInstance().enterPip = true
                // The window's close action calls restoreOrDismiss(false), which takes the pause
                // path instead of the resume path used by onActivityResumed.
                floatWindow = FloatWindow(activity) {
                    restoreOrDismiss(false)
                }
                // From here on, the next resumed activity in the app triggers
                // restoreOrDismiss(true) and unregisters this callback.
                GmLifecycleUtils.application.registerActivityLifecycleCallbacks(this)

                //加载游戏界面
                val decorView = activity.window.decorView
                val findTime = System.currentTimeMillis()
                // The view is searched for under the decor view; if it is null, enterPip returns
                // before anything is detached.
                val gameV = GmSpaceViewTreeManager.findTargetView(decorView)
                if (gameV != null) {
                    originWidth = gameV.measuredWidth
                    originHeight = gameV.measuredHeight
                    gameView = gameV
                    Log.d(
                        "PipDebug",
                        ">>>>>>>>>>>>>>>>> originW: " + originWidth + "  originH:" + originHeight
                    )
                } else {
                    return
                }
                // GLSurfaceView is tested before SurfaceView because it is a subclass, so the
                // label names the most specific type.
                Log.d(
                    "PipTrace",
                    ">>>>>>>>>>>>>>>>>>>>>>>>>findTargetView " + (if (gameV is GLSurfaceView) "GLSurfaceView " else if (gameV is SurfaceView) "SurfaceView " else if (GmSpaceViewTreeManager.isTxWebView(
                            gameV
                        )
                    ) "tencent WebView " else if (gameV is WebView) "WebView " else "未知：") + gameV.javaClass.name + " ${activity} ${(System.currentTimeMillis() - findTime)}"
                )

                try {
                    //将该混合层从activity中移除
                    gameViewParent = (gameV.parent as ViewGroup)
                    gameViewIndex = gameViewParent?.indexOfChild(gameV) ?: -1
                    GmInstrumentation.getInstance().inPipActivity =
                        activity.localClassName //记录拉入Activity的pip的Activity

                    Log.d(
                        "PipTrace",
                        ">>>>>>>>>>>>>>> gameViewParent " + gameViewParent?.javaClass?.name + " InstrumentationIsInitSuccess:" + GmInstrumentation.isInitSuccess
                    )

                    // A GLSurfaceView pauses its own render thread. Any other SurfaceView is
                    // paused through its parent's public pause method and gets its class hooked.
                    if (gameV is SurfaceView) {
                        if (gameV is GLSurfaceView) {
                            HookHelper.release()
                            gameV.onPause()
                        } else {
                            // When the parent has no public pause method, invokeNoArgMethod logs
                            // the failure and returns null.
                            invokeNoArgMethod(gameViewParent!!, "pause")

                            //断开监听
                            val hasLayaGlSurfaceView = try {
                                Class.forName("layaair.game.browser.GLSurfaceView")
                                true
                            } catch (cnfe: ClassNotFoundException) {
                                false
                            }
                            if (hasLayaGlSurfaceView) {
                                val typeClass: Class<out View> = gameV.javaClass
                                val classNameToHook = "layaair.game.browser.GLSurfaceView"
                                // Both method names travel in one semicolon-joined string.
                                val methodToHook = "onDetachedFromWindow;onAttachedToWindow"
                                // 调用 hook 方法
                                HookHelper.hook(typeClass, classNameToHook, methodToHook)
                            }

                            // Every configured entry with isHookSurfaceView set is applied to the
                            // game view's own class; null entries fail the == true test and are
                            // skipped.
                            for (item in PipConfigManager.surfaceViewHooks()) {
                                if (item?.isHookSurfaceView == true) {
                                    HookHelper.hook(
                                        gameV.javaClass,
                                        item.hookClassName,
                                        item.hookMethods
                                    )
                                }
                            }
                        }

                        // setFixedSize pins the surface buffer to the current full-screen width
                        // and height, however small the view is drawn in the float window.
                        if (PipConfigManager.isNeedFixedSize()) {
                            gameV.holder.setFixedSize(gameV.width, gameV.height)
                        }

                    } else if (gameV is WebView || GmSpaceViewTreeManager.isTxWebView(gameV)) {
                        // Both the platform WebView and the X5 WebView go through setupWebView for
                        // scale and zoom settings.
                        setupWebView(gameV)
                    }


                    // A view can have only one parent, so it must leave the activity before
                    // addGameView, or addView would throw IllegalStateException.
                    gameViewParent?.removeView(gameV)
                    floatWindow.containerFl.visibility = View.GONE
                    floatWindow.addGameView(gameV)
                    // y is half of the larger of realW and realH; 1080 and 2400 give y = 1200.
                    floatWindow.showAt(0, max(GmLifecycleUtils.realW, GmLifecycleUtils.realH) / 2)
                    GmInstrumentation.getInstance().onLifeCycleCall =
                        LifeCycleCallback(this@GameViewPipController, gameV)

                    val callback = LayoutCallback(this@GameViewPipController, activity)
                    floatWindow.getFloatView().setLayoutListener(LayoutListener(callback))

                } catch (e: Exception) {
                    Log.d("PipTrace", ">>>>>>>>>>>>>>> handleGameView异常 " + e.message)
                }


            }

            else -> {
                ToastLogger.show("当前游戏暂不支持小窗模式哦！")
            }
        }


    }

    //将String类型转换为Class<?>
    private fun getClassFromTypeName(typeName: String): Class<*>? {
        Log.d("PipDebug", ">>>>>>>>>>>> getClassFromTypeName " + typeName)
        // Maps a configured type name to a Class. "bool" is an alias of "boolean", and "string" is
        // the only non-primitive. For unknown names, invokeConfigMethods substitutes Void.class,
        // so getMethod then normally throws NoSuchMethodException for that entry.
        return when (typeName) {
            "int" -> Int::class.javaPrimitiveType
            "float" -> Float::class.javaPrimitiveType
            "double" -> Double::class.javaPrimitiveType
            "long" -> Long::class.javaPrimitiveType
            "boolean" -> Boolean::class.javaPrimitiveType
            "char" -> Char::class.javaPrimitiveType
            "short" -> Short::class.javaPrimitiveType
            "byte" -> Byte::class.javaPrimitiveType
            "string" -> String::class.java
            "bool" -> Boolean::class.javaPrimitiveType
            else -> null // 如果不是基本类型，则返回 null
        }
    }

    // 将参数文本解析为对应类型的值
    private fun parseArgValue(paramType: Class<*>, param: String): Any? {
        // Numeric parses yield null on bad text ("12" gives 12, "abc" gives null). A null passed
        // for a primitive parameter makes invoke throw, which is caught per entry. toBoolean is
        // true only for "true" ignoring case. Char takes the first character, or null when empty.
        // Unknown types pass the raw text.
        return when {
            paramType == Int::class.javaPrimitiveType || paramType == Int::class.javaObjectType -> param.toIntOrNull()
            paramType == Boolean::class.javaPrimitiveType || paramType == Boolean::class.javaObjectType -> param.toBoolean()
            paramType == Float::class.javaPrimitiveType || paramType == Float::class.javaObjectType -> param.toFloatOrNull()
            paramType == Double::class.javaPrimitiveType || paramType == Double::class.javaObjectType -> param.toDoubleOrNull()
            paramType == Long::class.javaPrimitiveType || paramType == Long::class.javaObjectType -> param.toLongOrNull()
            paramType == Short::class.javaPrimitiveType || paramType == Short::class.javaObjectType -> param.toShortOrNull()
            paramType == Byte::class.javaPrimitiveType || paramType == Byte::class.javaObjectType -> param.toByteOrNull()
            paramType == Char::class.javaPrimitiveType -> param.firstOrNull()
            paramType == String::class.java -> param
            else -> {
                param
            }
        }
    }

    /**
     * 处理 onResume 时按配置进行的反射调用
     */
    private fun handleOnResume() {
        try {

            // Nothing runs without a detached game view, for example after a mode-0 entry.
            if (gameView == null) return

            // A null config list throws NullPointerException here, which the catch below logs.
            val invokeMethodList = PipConfigManager.invokeMethodOnResume()!!

            invokeConfigMethods(invokeMethodList)

        } catch (e: Exception) {
            Log.d("PipTrace", ">>>>>>>>>>>>执行 invokeMethodByConfigOnResume Exception 异常 " + e.message)
        }
    }

    //GLSurfaceView 单独恢复渲染线程
    private fun resumeGlSurfaceView(view: GLSurfaceView) {
        // Counterpart of the onPause call made on a GLSurfaceView in enterPip.
        view.onResume()
    }

    /**
     * 反射调用无参方法
     * @param target 目标对象
     * @param methodName 方法名
     * @return 方法返回值
     */
    fun invokeNoArgMethod(target: View, methodName: String): Any? {
        try {
            // 获取无参方法
            val method = target.javaClass.getMethod(methodName)
            method.isAccessible = true // 跳过访问检查

            // 处理返回值类型
            return if (method.returnType == Void.TYPE) {
                method.invoke(target) // 无返回值
                null
            } else {
                method.invoke(target) // 有返回值
            }
        } catch (e: Exception) {
            Log.d("PipTrace", ">>>>>>>>>>>>执行${methodName} NoSuchMethodException 异常 ${e.message}")
            return null
        }

    }

    fun invokeWindowFocusChanged(target: View, hasFocus: Boolean): Any? {
        try {
            // 反射获取方法：第一个参数是方法名，第二个参数是参数类型封装成基本类型则为java.lang.Boolean.TYPE
            val method = target.javaClass.getMethod("windowFocusChanged", java.lang.Boolean.TYPE);
            method.isAccessible = true // 跳过访问检查
            // 处理返回值类型
            return if (method.returnType == Void.TYPE) {
                method.invoke(target, hasFocus) // 无返回值
                null
            } else {
                method.invoke(target, hasFocus) // 有返回值
            }

        } catch (e: Exception) {
            Log.d("PipDebug", ">>>>>>>>>>>>执行windowFocusChanged 异常 ${e.message}")
            return null
        }
    }

    fun setupWebView(webview: View) {

        val configItems = PipConfigManager.pipConfigItems
        // Scale 0 means the WebView's default scale. Entries are chosen with the same first-match
        // rule as pipMode.
        var scale = 0
        configItems?.let run@{
            configItems.webScale.forEach {
                if (Build.VERSION.SDK_INT.toString() == it.targetVersion || it.targetVersion.isEmpty()) {
                    scale = it.scale
                    return@run
                }
            }
        }

        if (webview is WebView) {

            try {

                webview.apply {
                    setInitialScale(scale) // 设置缩放比例

                    // Zoom is enabled but the on-screen controls are hidden, and wide viewport
                    // plus overview mode fit the page into the smaller window.
                    settings.apply {
                        javaScriptEnabled = true
                        setSupportZoom(true) // 启用缩放
                        useWideViewPort = true // 启用适应宽屏
                        builtInZoomControls = true // 显示缩放控件
                        displayZoomControls = false // 隐藏缩放控件（可选）
                        loadWithOverviewMode = true // 启用缩放概览模式
                        layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN // 设置布局算法
                    }

                    Log.d("PipTrace", ">>>>>>>>>>>>>>handlerWebView url  " + webview.url)
                }
            } catch (e: Exception) {
                Log.d("PipTrace", ">>>>>>>>>>>>>>handlerWebView 异常 " + e.message)
            }

        } else if (GmSpaceViewTreeManager.isTxWebView(webview)) {
            // The X5 view is driven only by reflection. Scale and settings sit in separate try
            // blocks, so a failed scale call does not stop the settings calls.
            try {
                // 配置腾讯X5 WebView
                try {
                    // 设置初始缩放比例
                    val setInitialScaleMethod =
                        webview.javaClass.getMethod("setInitialScale", Int::class.javaPrimitiveType)
                    setInitialScaleMethod.isAccessible = true
                    setInitialScaleMethod.invoke(webview, scale)

                    // 获取 URL（用于日志）
                    val getUrlMethod = webview.javaClass.getMethod("getUrl")
                    getUrlMethod.isAccessible = true
                    Log.d("PipTrace", ">>>>>>>>>>>>>>handlerX5WebView url  " + getUrlMethod.invoke(webview))
                } catch (e: Exception) {
                    Log.d("PipTrace", ">>>>>>>>isTxWebView  setInitialScale " + e.message)
                }

                try {
                    // Goes through invokeNoArgMethod, so a missing getSettings gives null and the
                    // settings block is skipped.
                    val settings = invokeNoArgMethod(webview, "getSettings")
                    if (settings != null) {
                        // 使用反射调用 WebSettings 方法
                        settings.javaClass.getDeclaredMethod(
                            "setJavaScriptEnabled",
                            Boolean::class.javaPrimitiveType
                        ).invoke(settings, true)
                        settings.javaClass.getDeclaredMethod(
                            "setSupportZoom",
                            Boolean::class.javaPrimitiveType
                        ).invoke(settings, true)
                        settings.javaClass.getDeclaredMethod(
                            "setUseWideViewPort",
                            Boolean::class.javaPrimitiveType
                        ).invoke(settings, true)
                        settings.javaClass.getDeclaredMethod(
                            "setBuiltInZoomControls",
                            Boolean::class.javaPrimitiveType
                        ).invoke(settings, true)
                        settings.javaClass.getDeclaredMethod(
                            "setDisplayZoomControls",
                            Boolean::class.javaPrimitiveType
                        ).invoke(settings, false)
                        settings.javaClass.getDeclaredMethod(
                            "setLoadWithOverviewMode",
                            Boolean::class.javaPrimitiveType
                        ).invoke(settings, true)
                        // 获取 LayoutAlgorithm 枚举类型
                        val layoutAlgorithmEnum =
                            settings.javaClass.declaredClasses.find { it.simpleName == "LayoutAlgorithm" }
                        // Looks for a nested class named LayoutAlgorithm on the settings class and
                        // passes its SINGLE_COLUMN constant to setLayoutAlgorithm.
                        layoutAlgorithmEnum?.let {
                            // 设置布局算法
                            val enumConstants = it.enumConstants as Array<Enum<*>>
                            for (enumConstant in enumConstants) {
                                if (enumConstant.name == "SINGLE_COLUMN") {
                                    settings.javaClass.getDeclaredMethod(
                                        "setLayoutAlgorithm",
                                        enumConstant.javaClass
                                    ).invoke(settings, enumConstant)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.d("PipTrace", ">>>>>>>>>>>>>>handlerTxWebView 异常 " + e.message)
                }
            } catch (e: Exception) {
                Log.d("PipTrace", ">>>>>>>>>>>>>>handlerTxWebView 异常 " + e.message)
            }
        }
    }

    /**
     * 处理 配置的界面方法  目前只支持有参和无参
     */
    /**
     * 根据配置项动态反射调用对应的方法
     * @param configList 方法调用配置列表
     */
    fun invokeConfigMethods(configList: ArrayList<GmSpacePipConfigItem>) {
        try {

            // With no detached game view the whole list is skipped.
            val invokeTarget = gameView ?: return

            // Each entry is handled on its own; a failure is logged and the next entry still runs.
            configList.forEach { config ->

                Log.d("PipTrace", ">>>>>>>>>>>>config " + config.invokeMethodName)


                //获取配置方法名
                val methodName = config.invokeMethodName ?: ""
                try {
                    //获取方法参数类型名数组
                    val paramTypeNames =
                        config.invokeMethodPramsType?.split(";")?.filter { it.isNotEmpty() } ?: emptyList()
                    //获取配置的方法多个参数值数组
                    val argValues = config.invokeMethodArgs?.split(";")?.filter { it.isNotEmpty() } ?: emptyList()

                    //将参数的类变量值转为class类型
                    val argTypes =
                        paramTypeNames.takeIf { it.isNotEmpty() }?.map {
                            getClassFromTypeName(it) ?: Void::class.java
                        }?.toTypedArray()
                            ?: emptyArray()//将文本类型转成这些参数的value映射到这些参数方法均是基本类型可直接转

                    //将参数文本转成真实的类型值
                    val args =
                        argValues.takeIf { it.isNotEmpty() }?.mapIndexed { index, arg ->
                            parseArgValue(argTypes[index], arg)
                        }?.toTypedArray() ?: emptyArray()

                    var targetTag = invokeTarget

                    // 3. 若指定目标tag，尝试查找匹配的view
                    val targetClassName = config.invokeMethodTarget
                    // Another target is searched only when a class name is configured and differs
                    // from the game view's class. The search runs under gameViewParent (a null
                    // parent throws for that entry), and if nothing matches the call goes to the
                    // game view.
                    if (!targetClassName.isNullOrBlank() && invokeTarget.javaClass.name != targetClassName) {
                        val matchedView =
                            GmSpaceViewTreeManager.findInvokeMatchingView(gameViewParent!!, targetClassName)
                        if (matchedView != null) {
                            targetTag = matchedView
                        }
                    }

                    val targetClass: Class<*> = targetTag.javaClass
                    Log.d(
                        "PipDebug",
                        ">>>>>>>>>>>>>>>>>>>>>findInvokeMatchingView " + methodName + " " + targetTag.toString() + " " + targetClass
                    )

                    // 反射获取方法（优先匹配指定参数类型）
                    val method = if (argTypes.isEmpty()) {
                        // Only public methods, including inherited ones, are found with getMethod.
                        targetClass.getMethod(methodName).also { it.isAccessible = true } // 无参普通方法
                    } else {
                        targetClass.getMethod(methodName, *argTypes).apply { isAccessible = true }
                    }
                    //反射调用方法
                    method.invoke(targetTag, *args)

                } catch (e: Exception) {
                    Log.d("PipDebug", ">>>>>>>>>>>>执行 handleInvokeMethodByConfig func error ${e.message}")
                }
            }
        } catch (e: Exception) {
            Log.d(
                "PipTrace",
                ">>>>>>>>>>>>执行 handleInvokeMethodByConfig Exception 异常 " + e.message
            )
            return
        }
    }

    fun restoreOrDismiss(isResume2Activity: Boolean) {
        Log.d(
            "PipDebug",
            ">>>>>>>>>>>>>>>>>>>>>> ifShow2DismissAndRestore isShow: " + isFloatWindowShowing() + " >>" + GmInstrumentation.getInstance().inPipActivity + "<<"
        );
        // When the window is not showing, the whole block is skipped and only resumeView runs at
        // the end.
        if (isFloatWindowShowing()) {
            //把混合层从vlayout中取下，放到gameContainer中
            val gameFlMask = floatWindow.getFloatView()
            // Detaches the float view from the WindowManager at once, which makes
            // isFloatWindowShowing false from here on.
            floatWindow.windowManager.removeViewImmediate(gameFlMask)
            //销毁悬浮窗
            val currentMergLayer: View = gameView ?: return
            try {
                floatWindow.containerFl.removeView(currentMergLayer)
                // unregisterReceiver throws if the receiver is not registered; that failure shares
                // this catch with removeView.
                floatWindow.context.unregisterReceiver(floatWindow.receiver)
            } catch (ex: Exception) {
                ex.printStackTrace();
            }
            // If the float view still has a parent after leaving the WindowManager, it is also
            // removed from it, and failures go to CrashReporter.
            if (gameFlMask.parent != null) {
                try {
                    (gameFlMask.parent as ViewGroup).removeView(gameFlMask)
                } catch (ex: Exception) {
                    CrashReporter.report(Log.getStackTraceString(ex))
                }
            }

            if (gameViewParent != null) {
                // Must follow removal from containerFl because of the single-parent rule. The
                // saved index restores the original slot, and -1 appends the view.
                gameViewParent!!.addView(currentMergLayer, gameViewIndex)
                // Every hook made on entry, the Laya one and the configured ones, is undone here.
                if (currentMergLayer is SurfaceView && currentMergLayer !is GLSurfaceView) {
                    // 撤销之前注册的 hook
                    try {
                        // The list is cleared in finally, so a failed unhook still leaves no stale
                        // hooks for the next entry.
                        for (hook in HookHelper.hooks) {
                            hook.unhook()
                        }
                    } catch (e: Exception) {
                        CrashReporter.report(Log.getStackTraceString(e))
                    } finally {
                        HookHelper.hooks.clear()
                    }

                    // Clears the parent's focus and repeats the pause call made on entry.
                    invokeWindowFocusChanged(gameViewParent!!, false);
                    //SurfaceView
                    invokeNoArgMethod(gameViewParent!!, "pause")

                    //处理唯一个例外情况
                    if (gameViewParent?.javaClass?.name != "com.unity3d.player.UnityPlayer") {
                        try {
                            Class.forName("com.unity3d.player.UnityPlayer")

                            gameViewParent?.let { viewParent ->
                                try {
                                    val unityPlayerField =
                                        viewParent.javaClass.getDeclaredField("b")
                                    unityPlayerField.isAccessible = true
                                    val unityPlayerObj = unityPlayerField.get(viewParent)
                                    val unityPlayerOnPause =
                                        unityPlayerObj.javaClass.getMethod("onPause")
                                    unityPlayerOnPause.isAccessible = true
                                    unityPlayerOnPause.invoke(unityPlayerObj)
                                } catch (e: Exception) {
                                    Log.d(
                                        "PipDebug",
                                        ">>>>>>>>>>>>>>>>>>>> handler unityPlayer error ${
                                            Log.getStackTraceString(
                                                e
                                            )
                                        }"
                                    )
                                }
                            }

                        } catch (cnfe: ClassNotFoundException) {

                        }
                    }
                }

            } else {
                return
            }

            // The false path comes from the float window's close action. It pauses the view by
            // type, runs the configured onPause calls, then tries the activity's onPause and
            // onStop, and returns without resuming.
            if (!isResume2Activity) {

                //游戏隐藏后，尝试调用游戏 onPause、onStop
                if (currentMergLayer is GLSurfaceView) {
                    currentMergLayer.onPause()
                } else if (currentMergLayer is WebView) {
                    currentMergLayer.onPause()
                } else {
                    // Views of any other type get a public onPause only if they have one.
                    invokeNoArgMethod(currentMergLayer, "onPause")
                }

                try {
                    if (gameView != null) {
                        val invokeMethodList = PipConfigManager.invokeMethodOnPause()!!

                        invokeConfigMethods(invokeMethodList)
                    }
                } catch (e: Exception) {
                    Log.d(
                        "PipTrace",
                        ">>>>>>>>>>>>执行 invokeMethodByConfigOnPause Exception " + e.message
                    )
                }

                activity?.let {
                    try {
                        // 尝试公有方法对象onPause
                        val pauseMethod = it::class.java.getMethod("onPause")
                        pauseMethod.isAccessible = true // 绕过权限检查
                        pauseMethod.invoke(it)

                        // 尝试公有方法对象onStop
                        val stopMethod = it::class.java.getMethod("onStop")
                        stopMethod.isAccessible = true // 绕过权限检查
                        stopMethod.invoke(it)
                    } catch (e: Exception) {
                        Log.d(
                            "PipDebug",
                            ">>>>>>>>>>>>>>>> ifShow2DismissAndRestore reflect activity onPause or onStop error: ${
                                Log.getStackTraceString(
                                    e
                                )
                            }"
                        )
                    }
                }
                return
            }
        }
        //将游戏从小窗返回后尝试调用游戏onResume(由于对其他页面的activity也生效故判空)
        resumeView(gameView ?: return)
    }

    /**
     * 判断悬浮窗是否正在显示
     * @return 悬浮窗显示状态
     */
    fun isFloatWindowShowing(): Boolean {
        // The float view counts as shown while it has a parent. removeViewImmediate in
        // restoreOrDismiss clears that parent.
        return (floatWindow.getFloatView().parent != null)
    }

    //游戏恢复
    fun resumeView(view: View) {

        //延迟恢复onReusme方法
        val configItems = PipConfigManager.pipConfigItems
        // Defaults to 300 ms; the first delayResume entry matching the SDK, or with an empty
        // targetVersion, replaces it. An entry {"",500} gives 500.
        var delayMillis = 300L
        configItems?.let run@{
            configItems.delayResume.forEach {
                if (Build.VERSION.SDK_INT.toString() == it.targetVersion || it.targetVersion.isEmpty()) {
                    delayMillis = it.timeMillis
                    return@run
                }
            }
        }

        // The configured onResume calls are posted for every view type, after the same delay.
        Handler(Looper.getMainLooper()).postDelayed(
            { handleOnResume() },
            delayMillis
        )

        if (view is SurfaceView) {
            if (view is GLSurfaceView) {
                // A GLSurfaceView resumes after the same delay and skips the other branches.
                Handler(Looper.getMainLooper()).postDelayed({
                    resumeGlSurfaceView(view)
                }, delayMillis)
                return
            } else {
                // A plain SurfaceView resumes at once: the parent regains focus and gets resume,
                // then the view gets resume, reversing the pause made on entry.
                gameViewParent?.let {
                    invokeWindowFocusChanged(it, true);
                    invokeNoArgMethod(it, "resume")
                }

                invokeNoArgMethod(view, "resume")

                if (view.javaClass.name.contains("layaair")) {
                    Log.d(
                        "PipDebug",
                        ">>>>>>>>>>>>>>>> execute layaair hook resume"
                    )
                    // Class names containing "layaair" also get their public no-arg method b
                    // called. Nothing here catches a missing method, so it throws out of
                    // resumeView.
                    val resumeReflect = view.javaClass.getMethod("b")
                    resumeReflect.isAccessible = true
                    resumeReflect.invoke(view)
                }
            }
        } else if (view is WebView) {
            view.onResume()
        } else if (GmSpaceViewTreeManager.isTxWebView(view)) {


            //遍历所有类是否有com.tencent.smtt.sdk.WebView类
            var superClass: Class<*>? = view.javaClass
            // Walks up the superclasses to the X5 WebView class, loaded without initialisation
            // through the view's class loader. If the chain ends without it, nothing is called.
            while (superClass != null && superClass != Class.forName(
                    "com.tencent.smtt.sdk.WebView", false, view.javaClass.classLoader
                )
            ) {
                superClass = superClass.superclass
            }
            if (superClass != null) {
                // getDeclaredMethod also finds a non-public onResume declared on that class.
                val method = superClass.getDeclaredMethod("onResume")
                method.isAccessible = true
                method.invoke(view)
            }
        } else {
            // Any other view gets a public onResume only if it has one.
            invokeNoArgMethod(view, "onResume")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // Fires when any activity in the app is destroyed while this callback is registered. It
        // drops the float window's pending handler messages and cancels its timer.
        floatWindow.handler.removeCallbacksAndMessages(null)
        floatWindow.getTimer().cancel()
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        //1.将游戏还原到原来的界面
        //2.销毁悬浮窗
        //3.移除原Activity的lifecycleCallback
        Log.d(
            "PipDebug",
            ">>>>>>>>>>>>>>>>>>>> onActivityResumed <<<<<<<<<<<<<<<<<<<"
        );
        // Restores first with the resume path, then unregisters, so only the first activity
        // resumed after entry triggers this.
        restoreOrDismiss(true)
        GmLifecycleUtils.application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        // Cleared after the call, so a later stop does nothing until a new callback is set.
        onStopCallback?.invoke()
        onStopCallback = null
    }


    override fun permissionResult(hasPermission: Boolean) {
        // On grant, enterPip runs again with the stored activity, and the overlay check now lets
        // mode 1 continue.
        if (hasPermission) {
            activity?.let {
                enterPip(it)
            }
        } else {
            ToastLogger.show("开启画中画需要相应悬浮窗权限，请打开后重试~")
        }
    }
}
