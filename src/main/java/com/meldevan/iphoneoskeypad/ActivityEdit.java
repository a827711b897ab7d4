/*
 * Lets the user restyle the lock screen photo read from lockscreenphoto.png at the external
 * storage root, choosing a square, circle or heart shape and a border colour. Each choice is
 * written at once to the private "pref" preferences under image_view and border_color, which
 * onCreate first resets. Square and circle toggle oval mode on the RoundedImageView, while heart
 * hides it and shows the SvgImageView holding the same bitmap. The OK menu item also stores
 * photo_set as yes before closing, but the up button and back close without it.
 */
package com.meldevan.iphoneoskeypad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meg7.widget.SvgImageView;

import java.io.File;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ActivityEdit extends AppCompatActivity {

	RoundedImageView img;
	SvgImageView img_heart;
	Button btn_circle, btn_square, btn_heart, btn_color;

	/**
	 * Writes one string under key with commit, which saves synchronously, so a read straight after
	 * sees the new value.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns "0" for a key that was never written.
	 */
	private String getpreferences(String key) {

		SharedPreferences sp = this.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		return sp.getString(key, "0");

	}

	public void colorpicker() {
		// The dialog opens preset to Color.BLUE, not the current border colour, and cancelling
		// leaves the saved colour and the view as they were.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// The colour int is stored as decimal text and parsed back; Color.BLACK,
						// for example, is saved as "-16777216", and Integer.valueOf turns that
						// into the same int.
						SavePreferences("border_color", String.valueOf(color));
						String header_color = getpreferences("border_color");
						Log.e("border_color", getpreferences("border_color"));
						img.setBorderColor(Integer.valueOf(header_color));
					}
				});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back only finishes, like the up button, so photo_set is not set.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityedit);
		getSupportActionBar().setTitle("Modify Image");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		File imgFile = new File(Environment.getExternalStorageDirectory()
				+ "/lockscreenphoto.png");
		img = (RoundedImageView) findViewById(R.id.img);
		img_heart = (SvgImageView) findViewById(R.id.img_heart);
		// Opening this screen always resets the stored shape to square and the border to
		// Color.BLACK, overwriting earlier choices.
		SavePreferences("image_view", "square");
		SavePreferences("border_color", String.valueOf(Color.BLACK));
		btn_circle = (Button) findViewById(R.id.btn_circle);
		btn_square = (Button) findViewById(R.id.btn_square);
		btn_heart = (Button) findViewById(R.id.btn_heart);
		// decodeFile returns null when the file is missing or cannot be decoded, and both views
		// then show no image.
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		img.setImageBitmap(myBitmap);
		img_heart.setImageBitmap(myBitmap);

		img.setOval(false);
		img.setBorderWidth(17.2f);
		btn_color = (Button) findViewById(R.id.btn_color);
		btn_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				colorpicker();
			}
		});
		btn_heart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setVisibility(View.INVISIBLE);
				img_heart.setVisibility(View.VISIBLE);
				// Heart leaves the rounded view's oval setting unchanged, since that view is only
				// hidden.
				SavePreferences("image_view", "heart");

			}
		});
		btn_circle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setVisibility(View.VISIBLE);
				img_heart.setVisibility(View.INVISIBLE);
				img.setOval(true);
				SavePreferences("image_view", "circle");
			}
		});
		btn_square.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setVisibility(View.VISIBLE);
				img_heart.setVisibility(View.INVISIBLE);
				img.setOval(false);
				SavePreferences("image_view", "square");
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_img, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int id = item.getItemId();

		switch (id) {

		case R.id.action_ok:
			handled = true;
			// Only this path marks the photo as set; other exits leave photo_set as it was.
			SavePreferences("photo_set", "yes");
			finish();
			break;
		case android.R.id.home:
			handled = true;
			Log.e("hello", "abc");
			finish();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
