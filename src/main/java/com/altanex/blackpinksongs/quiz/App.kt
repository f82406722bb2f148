/*
 * Keeps the quiz's whole state in companion fields that every screen reads and writes: the level
 * list, the rated flag, the score history and the last level and hit ids. On the first launch
 * onCreate seeds these from the raw data JSON resource. On later launches it reads them back from
 * the "preferences" SharedPreferences file. Callers change the fields and then call
 * saveToSharedPreferences, which needs onCreate to have run first because gson and appSharedPrefs
 * are lateinit.
 */
package com.altanex.blackpinksongs.quiz

import android.app.Application
import android.content.SharedPreferences
import androidx.fragment.app.FragmentManager
import com.altanex.blackpinksongs.quiz.model.Level
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.InputStreamReader

/**
 * Main app
 */
class App : Application() {
    companion object {
        private lateinit var gson: Gson
        private lateinit var appSharedPrefs: SharedPreferences
        var levelList = ArrayList<Level>()
        var appIsRated: Boolean = false
        var scoreHistory = 0
        var lastLevelId = 0
        var lastHitId = 0

        /**
         * Stores levelList as a single JSON string and the other fields as plain values, under the
         * keys that loadFromSharedPreferences reads. apply updates memory at once and writes to
         * disk in the background.
         */
        fun saveToSharedPreferences() {
            val editor = appSharedPrefs.edit()
            editor.putString("level_list", gson.toJson(levelList))
            editor.putBoolean("app_is_rated", appIsRated)
            editor.putInt("score_history", scoreHistory)
            editor.putInt("last_level_id", lastLevelId)
            editor.putInt("last_hit_id", lastHitId)
            editor.apply()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The play screen rebuilds itself by detaching and attaching in one transaction, which only the
        // fragment library's former state manager carries out
        FragmentManager.enableNewStateManager(false)

        gson = Gson()
        appSharedPrefs = applicationContext.getSharedPreferences("preferences", MODE_PRIVATE)

        // The "level_list" key marks that a save has happened, so the first save switches every
        // later launch over to preferences.
        if (!appSharedPrefs.contains("level_list")) {
            loadFromJson()
        }
        else {
            loadFromSharedPreferences()
        }
    }

    private fun loadFromJson() {
        val inputBufferRawData = InputStreamReader(resources.openRawResource(R.raw.data))
        val jsonReader = JsonReader(inputBufferRawData)
        // Parses the whole resource into a JsonObject tree; each node is then converted into its
        // field on its own.
        val jsonObject = gson.fromJson<JsonObject>(jsonReader, JsonObject::class.java)
        jsonReader.close()


        /**
         * Converting JSON node "level_list" into object
         */
        val levelListType = object : TypeToken<ArrayList<Level>>() {}.type

        // The node names match the preference keys, so the seed file and the saved state have the
        // same shape.
        App.levelList = gson.fromJson(jsonObject.get("level_list"), levelListType)
        App.appIsRated = gson.fromJson(jsonObject.get("app_is_rated"), Boolean::class.java)
        App.scoreHistory = gson.fromJson(jsonObject.get("score_history"), Int::class.java)
        App.lastLevelId = gson.fromJson(jsonObject.get("last_level_id"), Int::class.java)
        App.lastHitId = gson.fromJson(jsonObject.get("last_hit_id"), Int::class.java)
    }

    private fun loadFromSharedPreferences() {
        /**
         * Converting JSON node "level_list" into object
         */
        val levelListType = object : TypeToken<ArrayList<Level>>() {}.type

        // The "[]" default would give an empty list, although this path runs only when the key
        // exists.
        App.levelList = gson.fromJson(appSharedPrefs.getString("level_list", "[]"), levelListType)
        // The defaults false and 0 apply to any key that has not been written yet.
        App.appIsRated = appSharedPrefs.getBoolean("app_is_rated", false)
        App.scoreHistory = appSharedPrefs.getInt("score_history", 0)
        App.lastLevelId = appSharedPrefs.getInt("last_level_id", 0)
        App.lastHitId = appSharedPrefs.getInt("last_hit_id", 0)
    }
}
