/*
 * Static helpers read and write typed values in SharedPreferences, mostly in the private file
 * named by SHARE_PREFS_NAME, with the ...ToFile and putAll variants taking a file name. The type
 * is chosen from the runtime class of the value or default: String, Integer, Boolean, Float or
 * Long. Other types are written as their toString text, and reads with such a default return null.
 * Most writes go through ApplyCompat, which calls Editor.apply through reflection when it exists
 * and otherwise commit; putAll commits directly.
 */
package com.lantevel.media.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantevel.media.ui.App;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class PrefsUtil {

  /**
   * Created on the first getInstance call; the check takes no lock.
   */
  private static PrefsUtil instance;

  /**
   * Holder class: applyMethod is looked up once, when ApplyCompat is first initialized, not on
   * every write.
   */
  private static class ApplyCompat {
    private static final Method applyMethod = findApplyMethod();

    /**
     * apply writes to disk in the background and commit writes synchronously; any reflective
     * failure falls through to commit, so the edit is still saved.
     */
    public static void apply(SharedPreferences.Editor editor) {
      try {
        if (applyMethod != null) {
          applyMethod.invoke(editor);
          return;
        }
      } catch (IllegalArgumentException e) {
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      }
      editor.commit();
    }

    /**
     * Returns null when Editor has no apply method, which makes apply above always use commit.
     */
    private static Method findApplyMethod() {
      try {
        return SharedPreferences.Editor.class.getMethod("apply");
      } catch (NoSuchMethodException unused) {
      }
      return null;
    }
  }


  public static final String BANNER_PRODUCTS_KEY = "banner_products";
  public static final String BANNER_COMMUNITY_KEY = "banner_community";
  /**
   * File name used by every method that takes no file-name argument.
   */
  public static final String SHARE_PREFS_NAME = "htme_share_data";

  public static void clear(Context context) {
    SharedPreferences.Editor pref = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE).edit();
    pref.clear();
    ApplyCompat.apply(pref);
  }

  public static boolean contains2(Context context, String key) {
    SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
    return sp.contains(key);
  }

  /**
   * The returned type follows defaultValue's type, e.g. get(ctx, "k", 5) gives an Integer holding
   * the stored int, or 5 if the key is absent.
   */
  public static Object get(Context context, String key, Object defaultValue) {
    // A null context returns a zero value without reading: "" for String, 0 for Integer, false for
    // Boolean, 0f for Float, 0L for Long.
    if (context == null) {
      if ((defaultValue instanceof String)) {
        return "";
      }
      if ((defaultValue instanceof Integer)) {
        return Integer.valueOf(0);
      }
      if ((defaultValue instanceof Boolean)) {
        return Boolean.valueOf(false);
      }
      if ((defaultValue instanceof Float)) {
        return Float.valueOf(0f);
      }
      if ((defaultValue instanceof Long)) {
        return Long.valueOf(0L);
      }
      // Also reached for a null default or an unsupported type such as Double.
      return null;
    }
    SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
    if ((defaultValue instanceof String)) {
      return sp.getString(key, (String) defaultValue);
    }
    if ((defaultValue instanceof Integer)) {
      return sp.getInt(key, ((Integer) defaultValue).intValue());
    }
    if ((defaultValue instanceof Boolean)) {
      return sp.getBoolean(key, ((Boolean) defaultValue).booleanValue());
    }
    if ((defaultValue instanceof Float)) {
      return sp.getFloat(key, ((Float) defaultValue).floatValue());
    }
    if ((defaultValue instanceof Long)) {
      return sp.getLong(key, ((Long) defaultValue).longValue());
    }
    // A null or unsupported default returns null even when the key holds a value.
    return null;
  }

  /**
   * Same type dispatch as get, but on the named file and with no null-context guard.
   */
  public static Object getFromFile(String SP_Name, Context context, String key,
      Object defaultValue) {
    SharedPreferences sp = context.getSharedPreferences(SP_Name, Context.MODE_PRIVATE);
    if ((defaultValue instanceof String)) {
      return sp.getString(key, (String) defaultValue);
    }
    if ((defaultValue instanceof Integer)) {
      return sp.getInt(key, ((Integer) defaultValue).intValue());
    }
    if ((defaultValue instanceof Boolean)) {
      return sp.getBoolean(key, ((Boolean) defaultValue).booleanValue());
    }
    if ((defaultValue instanceof Float)) {
      return sp.getFloat(key, ((Float) defaultValue).floatValue());
    }
    if ((defaultValue instanceof Long)) {
      return sp.getLong(key, ((Long) defaultValue).longValue());
    }
    return null;
  }

  public static Map<String, ?> getAll2(Context context) {
    SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
    return sp.getAll();
  }

  /**
   * Reads the separate "default" file through the App instance, not the shared file.
   */
  private SharedPreferences getDefaultPrefs() {
    return App.getInstance().getSharedPreferences("default", Context.MODE_PRIVATE);
  }

  public static PrefsUtil getInstance() {
    if (instance == null) {
      instance = new PrefsUtil();
    }
    return instance;
  }

  /**
   * A type outside the five is stored as text, e.g. a Double 1.5 becomes the String "1.5" and
   * reads back only with a String default; a null obj throws NullPointerException at toString.
   */
  public static void put(Context context, String key, Object obj) {
    SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE)
        .edit();
    if ((obj instanceof String)) {
      editor.putString(key, (String) obj);
    } else if ((obj instanceof Integer)) {
      editor.putInt(key, ((Integer) obj).intValue());
    } else if ((obj instanceof Boolean)) {
      editor.putBoolean(key, ((Boolean) obj).booleanValue());
    } else if ((obj instanceof Float)) {
      editor.putFloat(key, ((Float) obj).floatValue());
    } else if ((obj instanceof Long)) {
      editor.putLong(key, ((Long) obj).longValue());
    } else {
      editor.putString(key, obj.toString());
    }
    // Without this call the edits stay in the editor and are never saved.
    ApplyCompat.apply(editor);
  }


  public static void putToFile(String SP_Name, Context context, String key, Object obj) {
    SharedPreferences.Editor editor = context.getSharedPreferences(SP_Name, Context.MODE_PRIVATE).edit();
    if ((obj instanceof String)) {
      editor.putString(key, (String) obj);
    } else if ((obj instanceof Integer)) {
      editor.putInt(key, ((Integer) obj).intValue());
    } else if ((obj instanceof Boolean)) {
      editor.putBoolean(key, ((Boolean) obj).booleanValue());
    } else if ((obj instanceof Float)) {
      editor.putFloat(key, ((Float) obj).floatValue());
    } else if ((obj instanceof Long)) {
      editor.putLong(key, ((Long) obj).longValue());
    } else {
      editor.putString(key, obj.toString());
    }
    ApplyCompat.apply(editor);
  }

  public static void remove(Context context, String key) {
    SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE)
        .edit();
    editor.remove(key);
    ApplyCompat.apply(editor);
  }

  /**
   * Each entry is written by its value's type; values of other types or null are skipped rather
   * than converted to text. The batch is committed synchronously and the method returns false
   * regardless of the commit result.
   */
  public static boolean putAll(Context paramContext, String spName,
      Map<String, Object> dataMap) {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(spName, Context.MODE_PRIVATE)
        .edit();
    Iterator localIterator = dataMap.entrySet().iterator();
    while (localIterator.hasNext()) {
      Map.Entry<String, Object> entry = (Map.Entry) localIterator.next();
      String key = entry.getKey();
      Object value = entry.getValue();
      // Separate if blocks are enough because a value matches at most one of these types.
      if ((value instanceof Boolean)) {
        localEditor.putBoolean(key, ((Boolean) value).booleanValue());
      }
      if ((value instanceof String)) {
        localEditor.putString(key, (String) value);
      }
      if ((value instanceof Integer)) {
        localEditor.putInt(key, ((Integer) value).intValue());
      }
      if ((value instanceof Float)) {
        localEditor.putFloat(key, ((Float) value).floatValue());
      }
      if ((value instanceof Long)) {
        localEditor.putLong(key, ((Long) value).longValue());
      }
    }
    localEditor.commit();
    return false;
  }
}
