/*
 * Collects static helpers for the theme app: unit conversion, storage and activity checks, MIME
 * lookup for opening files, and the gate that decides whether call handling runs. A shared JSON
 * file on external storage holds a "themelist" array of ToolBean entries keyed by package name.
 * writeThemeTools rewrites that file, and getThemeList and isShowWin read it back; all three go
 * through readSDFile and the fileName path. music_SetLingYin installs an audio file as the default
 * ringtone and remembers the previous one in SharedPreferences, so a later call with a missing
 * file can restore it.
 */
package com.yl.qinqinaiqingthemeapp.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.yl.themetools.entity.ToolBean;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without instances.
 */
@TargetApi(11)
public class ContentData {
    public static final int ShareModeNum = 7;
    public static final String SHARED_BASE = "superaixiubase";

    public static final String SHARED_UPDATEAPK = "sharedupdateapk";

    /**
     * Resolved once at class load from the external storage root; fileName and zhutiSdFile build
     * on it.
     */
    public static final String BASE_DIR_ALL = Environment.getExternalStorageDirectory() + "/onetheme";
    /**
     * 保存文件名称
     */
    public static final String fileName = BASE_DIR_ALL + "/" + "themeTools.txt";

    /**
     * Keys in the SHARED_BASE preferences: the saved previous ringtone URI string, and a flag that
     * reads true (also when absent) while no ringtone set by music_SetLingYin is active.
     */
    public static final String SHARED_MUSICLINGYIN = "sharedmusiclingyin";
    public static final String SHARED_MUSICLINGYIN_FLAG = "sharedmusiclingyinflag";

    /**
     * dp 转换像素
     * 
     * @param context
     * @param Dp
     * @return
     */
    public static int Dp_To_PX(Context context, int Dp) {
        // Scales by densityDpi over the 160 dpi baseline and truncates; at 480 dpi, 10 dp gives 10
        // * 3 = 30 px.
        float density = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (Dp * (density / DisplayMetrics.DENSITY_DEFAULT));

    }

    /**
     * dip转换px
     * 
     * @param context
     * @param dip
     * @return
     */
    public static int dip2px(Context context, float dip) {
        // Adds 0.5 before the int cast to round positive values: with density 2.0, 1.3 dip gives
        // 2.6 + 0.5 = 3.1, so 3 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public static boolean isSD() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断activity 是否为空
     * 
     * @param context
     * @return
     */
    public static boolean isActivityISNull(Activity context) {
        // Treats a finishing activity like a null one, so callers skip UI work in both cases.
        return context == null || context.isFinishing();
    }

    public static String getMIMEType(File f) {
        // Takes the text after the last dot, lowercased; a name with no dot is compared whole,
        // because lastIndexOf gives -1 and the substring starts at 0.
        String end = f.getName().substring(f.getName().lastIndexOf(".") + 1, f.getName().length()).toLowerCase();
        String type = "";
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
                || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (!end.equals("apk")) {
            type += "/*";
        }
        return type;
    }

    /**
     * 安装apk
     * 
     * @param context
     * @param file
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from a non-activity context such as a service or receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = ContentData.getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }

    /**
     * 判断是否存在包信息
     * 
     * @param context
     * @return
     */
    public static boolean isPack_AiXiu(Context context) {
        // Reports whether the package com.yl.signature is installed by trying to create its
        // context; NameNotFoundException leaves c null, which yields false.
        Context c = null;
        boolean pack_flag = true;
        try {
            c = context.createPackageContext("com.yl.signature", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (c != null) {
            pack_flag = true;
            Log.e("xmf", "存在包体");
        } else {
            pack_flag = false;
        }
        return pack_flag;

    }

    /**
     * 判断当前app是否存在正式列表并为true.
     * 
     * @param context
     * @return
     */
    public static boolean isShowWin(Context context) {
        try {
            // A missing or empty file means there is no list, so the method returns false.
            String jsonInfo = readSDFile();
            if (StringUtil.isEmpty(jsonInfo)) {
                return false;
            }
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(jsonInfo);
            JSONArray data = jsonObject.getJSONArray("themelist");
            List<ToolBean> themeList = new ArrayList<ToolBean>();
            if (data != null && data.length() > 0) {
                JSONObject json = null;
                for (int i = 0; i < data.length(); i++) {

                    json = data.getJSONObject(i);
                    themeList.add(gson.fromJson(json.toString(), ToolBean.class));
                }
            }
            // Returns true only for an entry whose package name equals this app's and whose show
            // flag is set; a matching entry with the flag off keeps the scan going, and any parse
            // failure yields false.
            if (themeList != null && themeList.size() > 0) {
                ToolBean bean = null;
                String packageName = context.getPackageName();
                for (int i = 0; i < themeList.size(); i++) {
                    bean = themeList.get(i);
                    if (packageName.equals(bean.getPackName())) {
                        if (bean.isShowTheme()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*************************************************************************************************************************/
    /************************************* 互推工具类获取数据信息 **********************************************************/

    /**
     * 向sd卡中写入 该互推信息
     * 
     * @param toolBean
     */
    public static void writeThemeTools(ToolBean toolBean) {
        try {
            if (toolBean == null) {
                return;
            }
            List<ToolBean> toolBeans = getThemeList();
            if (toolBeans == null) {
                toolBeans = new ArrayList<ToolBean>();
            }
            // Clearing every flag first means that after the write at most one entry, the incoming
            // package's, can be shown, and only if its own flag is true.
            if (toolBeans.size() > 0) {
                // 先置成 false 的情况
                for (int i = 0; i < toolBeans.size(); i++) {
                    toolBeans.get(i).setShowTheme(false);
                }
                int id = -1;
                // 按包名在现有列表中查找，找到则只更新显示标记
                for (int i = 0; i < toolBeans.size(); i++) {
                    ToolBean bean = toolBeans.get(i);
                    if (toolBean.getPackName().equals(bean.getPackName())) {
                        id = i;
                        break;
                    }
                }
                // A new package is appended whole; an existing one keeps its stored fields and
                // only takes over the incoming show flag.
                if (-1 == id) {
                    toolBeans.add(toolBean);
                } else {
                    ToolBean bean = toolBeans.get(id);
                    bean.setShowTheme(toolBean.isShowTheme());
                }

            } else {
                toolBeans.add(toolBean);
            }
            // Each bean is serialised with Gson and re-wrapped as a JSONObject, so the file keeps
            // the {"themelist": [...]} shape that the readers parse.
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < toolBeans.size(); i++) {
                ToolBean bean = toolBeans.get(i);
                array.put(new JSONObject(gson.toJson(bean)));
            }
            jsonObject.put("themelist", array);
            String info = jsonObject.toString();
            Log.e("writeLog", "写入日志到文件下:" + info);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    // The directory is created first, since createNewFile fails when the parent
                    // folder is missing.
                    zhutiSdFile();
                    File file = new File(fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Opening with append=false replaces the whole file with the rebuilt list,
                    // written as UTF-8 plus a trailing newline.
                    OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
                    BufferedWriter bw = new BufferedWriter(osw);
                    bw.write(info);
                    bw.newLine();
                    bw.flush();
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SD卡中保存的主题列表
     * 
     * @return
     */
    public static List<ToolBean> getThemeList() {

        // Always returns a non-null list. It is empty when the file is missing, empty or
        // unparseable, though entries read before a mid-array failure are kept.
        List<ToolBean> toolBeans = new ArrayList<ToolBean>();
        try {
            String jsonInfo = readSDFile();
            if (!StringUtil.isEmpty(jsonInfo)) {
                Log.e("xmf", "getThemeList is:" + jsonInfo);
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(jsonInfo);
                JSONArray data = jsonObject.getJSONArray("themelist");
                if (data != null && data.length() > 0) {
                    JSONObject json = null;
                    for (int i = 0; i < data.length(); i++) {

                        json = data.getJSONObject(i);
                        toolBeans.add(gson.fromJson(json.toString(), ToolBean.class));
                    }
                    return toolBeans;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toolBeans;
    }

    /**
     * 创建指定路径文件夹 当需要使用的时候在创建
     **/
    public static void zhutiSdFile() {
        File baseFile = new File(BASE_DIR_ALL);
        if (!baseFile.exists()) {
            // mkdir creates only the last path level, so the storage root must already exist.
            baseFile.mkdir();
        }
    }

    /***
     * 从SD卡中读取互推记录
     */
    public static String readSDFile() {
        StringBuffer sb = new StringBuffer();
        try {
            File file = new File(fileName);
            // A missing file yields "", which callers treat as no list.
            if (!file.exists()) {
                return "";
            }
            InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            int ch;
            // Reads one char at a time into the buffer; on an IO error the text read so far is
            // returned.
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 设置铃音
     * 
     * @param context
     * @param soundFilePath
     */
    public static void music_SetLingYin(Context context, String soundFilePath) {
        try {

            SharedPreferences sharedPreferencesBase = context.getSharedPreferences(SHARED_BASE, Context.MODE_PRIVATE);
            File sdfile = new File(soundFilePath);
            ContentValues values = new ContentValues();
            // The row is marked as a ringtone only, so it is not listed as a notification, alarm
            // or music.
            values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            boolean setFlag = false;
            String defaultUrl = "";
            if (sdfile.exists()) {
                try {

                    final Uri oldUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
                    // String.valueOf turns a null default URI into the text "null", which the
                    // restore branch below skips.
                    defaultUrl = String.valueOf(oldUri);
                    Uri ringUri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
                    // Deleting any row with the same file path before inserting keeps repeated
                    // calls from piling up duplicate media entries.
                    context.getContentResolver().delete(ringUri,
                            MediaStore.MediaColumns.DATA + "=?", new String[] { sdfile.getAbsolutePath() });
                    Uri newUri = context.getContentResolver().insert(ringUri, values);
                    if (newUri != null) {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                        setFlag = true;
                    } else {
                        setFlag = false;
                    }
                    if (setFlag) {
                        Log.e("muscit", "--默认--" + defaultUrl);
                        SharedPreferences.Editor editor = sharedPreferencesBase.edit();
                        // The previous ringtone is saved only while the flag is true, so a second
                        // successful call does not overwrite the original with the app's own
                        // ringtone; the flag then goes false.
                        if (sharedPreferencesBase.getBoolean(ContentData.SHARED_MUSICLINGYIN_FLAG, true)) {
                            editor.putString(ContentData.SHARED_MUSICLINGYIN, defaultUrl);
                        }
                        editor.putBoolean(ContentData.SHARED_MUSICLINGYIN_FLAG, false);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor = sharedPreferencesBase.edit();
                        editor.putBoolean(ContentData.SHARED_MUSICLINGYIN_FLAG, true);
                        editor.commit();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    setFlag = false;
                } finally {
                    // Any failure after the file check, including an insert that returns null,
                    // resets the flag to true, so the next success records the current default
                    // again.
                    if (!setFlag) {
                        SharedPreferences.Editor editor = sharedPreferencesBase.edit();
                        editor.putBoolean(ContentData.SHARED_MUSICLINGYIN_FLAG, true);
                        editor.commit();
                    }
                }

            } else {
                // A missing file means restore: the flag is set back to true, and the saved URI,
                // if present and not "null", becomes the default ringtone again; the saved value
                // itself is kept.
                SharedPreferences.Editor editor = sharedPreferencesBase.edit();
                editor.putBoolean(ContentData.SHARED_MUSICLINGYIN_FLAG, true);
                editor.commit();
                String url = sharedPreferencesBase.getString(ContentData.SHARED_MUSICLINGYIN, "");
                if (url != null && !"".equals(url) && !"null".equals(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("xmf", "设置铃音失败---" + e.toString());
        }

    }
}
