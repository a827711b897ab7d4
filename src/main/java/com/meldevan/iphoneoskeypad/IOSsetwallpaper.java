/*
 * Builds a three-column grid of the thirty bundled wallpapers in code, with no layout file, and on
 * a tap saves the choice to the private "pref" file and finishes.
 */
package com.meldevan.iphoneoskeypad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meldevan.iphoneoskeypad.adapter.BackgroundAdapter;
import com.meldevan.iphoneoskeypad.model.BackgroundItem;

import java.util.ArrayList;

/**
 * The older settings' choice of a bundled wallpaper: a grid of a1 to a30. A tap stores its
 * number, from 1, as "pref" imageid and closes.
 */
public class IOSsetwallpaper extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<BackgroundItem> wallpapers = new ArrayList<BackgroundItem>();
        for (int number = 1; number <= 30; number++) {
            // The drawable is looked up by name at run time, so number 5 looks up "a5"; every name
            // from a1 to a30 must exist as a drawable.
            wallpapers.add(new BackgroundItem(getResources().getIdentifier("a" + number, "drawable", getPackageName())));
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BackgroundAdapter(this, 0, wallpapers));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count from 0 and the stored number from 1, so the fourth cell,
                // position 3, stores "4" (a4). commit writes at once, before finish closes the
                // screen.
                getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                        .putString("imageid", String.valueOf(position + 1)).commit();
                finish();
            }
        });
        setContentView(grid);
    }
}
