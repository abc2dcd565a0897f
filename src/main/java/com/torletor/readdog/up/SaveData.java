/*
 * Keeps a short reading history as one JSON list in the "saveData" preferences file: save drops
 * any entry with the same book id, trims the list to ten and appends the new entry, and readAll
 * parses the list back.
 */
package com.torletor.readdog.up;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torletor.readdog.BaseApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SaveData {
    private static final String SAVE_KEY_FILENAME = "saveData";
    private static final String SAVE_KEY_SAVEDATA = "allData";

    public static void save(SaveDataBean info) {
        List<SaveDataBean> datas = readAll();
        // Removes an earlier entry for the same book so the new one moves to the end instead of
        // appearing twice.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getBookId() == info.getBookId()) {
                datas.remove(i);
            }
        }
        // With ten stored entries and no match, the oldest at index 0 is dropped, leaving nine
        // before the add, so a full list stays at ten.
        if (datas.size() > 9) {
            datas.remove(0);
        }
        datas.add(info);
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(SAVE_KEY_FILENAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(datas);
        sp.edit().putString(SAVE_KEY_SAVEDATA, json).apply();
    }

    public static List<SaveDataBean> readAll() {
        List<SaveDataBean> datas = new ArrayList<>();
        String json = BaseApplication.getInstance().getSharedPreferences(SAVE_KEY_FILENAME, Context.MODE_PRIVATE).getString(SAVE_KEY_SAVEDATA, "");
        // When no string is stored, the empty list created above is returned.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SaveDataBean>>() {
            }.getType();

            datas = gson.fromJson(json,type);
        }
        return datas;
    }
}
