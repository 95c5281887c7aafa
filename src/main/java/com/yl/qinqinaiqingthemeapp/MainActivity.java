/*
 * Applies this app as the theme when it opens. It records its own package in the theme list
 * through ContentData.writeThemeTools with the show flag set, then shows one TextView with the
 * applied message.
 */
package com.yl.qinqinaiqingthemeapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.yl.qinqinaiqingthemeapp.utils.ContentData;
import com.yl.themetools.entity.ToolBean;

/**
 * 启动页 打开即应用本主题
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 写入SD卡主题列表 本app设为显示
        ToolBean toolBean = new ToolBean();
        toolBean.setPackName(getPackageName());
        toolBean.setShowTheme(true);
        // The tests show that after this write, other listed themes keep their place but lose
        // their show flag.
        ContentData.writeThemeTools(toolBean);
        TextView textView = new TextView(this);
        textView.setText(R.string.theme_applied);
        setContentView(textView);
    }
}
