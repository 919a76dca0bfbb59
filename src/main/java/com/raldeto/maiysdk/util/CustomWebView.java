/*
 * A WebView that blocks long-press actions and changes how the soft keyboard treats its text
 * fields. Every constructor calls init, which consumes long clicks, turns off long-clickable and,
 * on Android Q and later, removes text classification. onCreateInputConnection rewrites the editor
 * attributes that the input method receives.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.textclassifier.TextClassifier;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // 设置输入法选项
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        // super runs first so the WebView fills outAttrs; these values then replace its type and
        // options: plain text with no suggestions, a search action key and no fullscreen extract
        // screen.
        outAttrs.imeOptions = EditorInfo.IME_ACTION_SEARCH;
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

        return connection;
    }

    private void init() {
        // 设置长按事件监听器并消耗长按事件，禁用长按弹窗
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true; // 返回 true，表示消耗了长按事件，不继续处理
            }
        });

        // 设置属性，禁止在长按时显示上下文菜单
        setLongClickable(false);

        // 仅在 Android Q 及以上版本执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 设置文本分类器为 NO_OP，禁用长按弹窗的智能识别
            setTextClassifier(TextClassifier.NO_OP);
        }
    }
}
