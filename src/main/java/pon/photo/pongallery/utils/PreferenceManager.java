/*
 * Application subclass that opens the "Kamlesh" SharedPreferences in onCreate and keeps it and a
 * single editor in static fields. The static helpers use those fields, so they only work after the
 * application's onCreate has run. The helpers keep an ad counter and a Gson-serialised list of
 * pictureFacer, committing each write synchronously.
 */
package pon.photo.pongallery.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import pon.photo.pongallery.model.pictureFacer;

@SuppressLint("CommitPrefEdits")
public class PreferenceManager extends Application {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("Kamlesh", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // MultiDex is installed right after the base context is attached, before onCreate.
        MultiDex.install(this);
    }

    //save int value to preference
    public static void saveAdCount(int count) {
        editor.putInt("sacount", count).commit();
    }

    //get int value from preference
    public static int getAdCount() {
        return preferences.getInt("sacount", 0);
    }

    //returns true and resets the counter once it reaches 10, otherwise increments it
    public static boolean checkAdThreshold(Context context) {
        int count = getAdCount();
        if (count == 10) {
            saveAdCount(0);
            return true;
        } else {
            saveAdCount(++count);
            return false;
        }
    }

    public static ArrayList<pictureFacer> getAllImageList() {
        Gson gson = new Gson();
        // Nothing saved yet gives an empty string, which Gson turns into null rather than an empty
        // list.
        String json = preferences.getString("AllImageList", "");
        Type type = new TypeToken<ArrayList<pictureFacer>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public static void saveAllImageList(ArrayList<pictureFacer> allList) {
        Gson gson = new Gson();
        String json = gson.toJson(allList);
        editor.putString("AllImageList", json).commit();
    }
}
