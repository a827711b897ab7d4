/*
 * Lets the user pick a keypad background, either from 30 bundled drawables shown in a horizontal
 * Gallery or from an image in another app. It saves the choice to the default SharedPreferences
 * and stores a blurred copy in MyApplication.blurredBackground before closing. onCreate inflates
 * the layout and builds a ChoiceHolder, whose constructor binds the views and fills both picture
 * lists; setupViews then attaches the adapter, shows the stored background and wires the
 * listeners. A bundled choice writes background_resource_id with background_resource_boolean true,
 * while a picked file writes background_uri with the flag false, so readers must check the flag to
 * know which key holds the current background.
 */
package com.meldevan.iphoneoskeypad.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevan.iphoneoskeypad.R;
import com.meldevan.iphoneoskeypad.adapter.BackgroundAdapter;
import com.meldevan.iphoneoskeypad.model.BackgroundItem;
import com.meldevan.iphoneoskeypad.util.BlurHelper;
import com.meldevan.iphoneoskeypad.util.MyApplication;
import com.meldevan.iphoneoskeypad.util.ShareHelper;
import com.meldevan.iphoneoskeypad.util.UriPathResolver;

import java.util.ArrayList;

public class PaddyGetBackgroundActivity extends Activity {

	/**
	 * Owns the screen's views; created in onCreate and kept as the content view's tag.
	 */
	private ChoiceHolder holder; 
	private SharedPreferences preferences;
	/**
	 * Shared by onActivityResult and the apply listener; both write with commit(), which saves
	 * synchronously before the activity finishes.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Last stored background resource id, 0 when none has been saved.
	 */
	private int backgroundResourceId; 
	private ViewGroup contentView;
	
	/**
	 * Parallel lists: the Gallery displays bluePictures, but clicks look up the same position in
	 * pictures; both hold 30 items, so any Gallery position from 0 to 29 is also a valid index
	 * into pictures.
	 */
	private ArrayList<BackgroundItem> pictures = new ArrayList<BackgroundItem>();
	private ArrayList<BackgroundItem> bluePictures = new ArrayList<BackgroundItem>(); 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 12457: an image picked from another app
		if (requestCode == 12457) {
			if (resultCode == RESULT_OK) {
				// A RESULT_OK with no Intent carries no image, so nothing is saved.
				if (data == null) return;

				// Stays empty unless a resolver returns a path; an exception from either resolver
				// is swallowed by the outer catch.
				String path = "";

				try {
					// From KitKat on, the KitKat resolver is tried first, and the older one is the
					// fallback if it throws; earlier releases use only the older one.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
						try {
							path = UriPathResolver.getPathKitKat(this, data.getData());
						} catch (Exception e) {
							path = UriPathResolver.getPath(this, data.getData());
						}
					} else {
						path = UriPathResolver.getPath(this, data.getData());
					}
				} catch (Exception e) {
					// the path stays empty
				}

				// Nothing readable was picked: the picker stays open and the stored background is kept.
				Drawable picked = Drawable.createFromPath(path);
				if (picked == null) return;

				// False marks the background as a file path rather than a bundled resource;
				// background_resource_id is left as it was.
				editor.putBoolean("background_resource_boolean", false);
				editor.putString("background_uri", path);
				editor.commit();
				// finish() only schedules the close, so the blur below still runs on this thread
				// before the activity goes away.
				finish();

				Bitmap bitmap = ((BitmapDrawable) picked).getBitmap();
				// Uses the same blur radius of 25 as the bundled-image path in the apply listener.
				MyApplication.blurredBackground = BlurHelper.blur(PaddyGetBackgroundActivity.this, bitmap, 25);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		// A fresh activity has no contentView yet, so the layout is inflated and a ChoiceHolder is
		// stored as its tag; otherwise the holder is recovered from that tag.
		if (contentView == null) {
			contentView = (ViewGroup) LayoutInflater.from(getApplicationContext()).inflate(R.layout.paddy_activity_choice_background, null);
			holder = new ChoiceHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ChoiceHolder) contentView.getTag();
		}

		setContentView(contentView);
		// Must follow the holder's construction, since setupViews relies on the views and filled
		// lists that bindViews leaves behind.
		holder.setupViews();
	}

	/**
	 * Holds the screen's views and wires them to the outer activity's lists, preferences and
	 * editor.
	 */
	class ChoiceHolder {

		private ImageView previewImage;
		private ImageView applyButton;
		private TextView chooseOtherText; 
		private Gallery gallery;

		public ChoiceHolder(ViewGroup rootView) {
			bindViews(rootView);
		}

		/**
		 * Finds the views and then fills the picture lists, so the lists are ready before
		 * setupViews gives the Gallery its adapter.
		 */
		private void bindViews(ViewGroup parentView) {
			previewImage = (ImageView) parentView.findViewById(R.id.kenburnsview_background_choice);
			
			gallery = (Gallery) parentView.findViewById(R.id.galery_picture_background);
			chooseOtherText = (TextView) parentView.findViewById(R.id.text_choice_from_other);
			applyButton = (ImageView) parentView.findViewById(R.id.image_apply_choice_background);

			loadPictures();
		}

		/**
		 * Appends without clearing; a ChoiceHolder is built once per onCreate on a new activity,
		 * so each list ends with 30 entries.
		 */
		private void loadPictures() {
			pictures.add(new BackgroundItem(R.drawable.a1));
			pictures.add(new BackgroundItem(R.drawable.a2));
			pictures.add(new BackgroundItem(R.drawable.a3));
			pictures.add(new BackgroundItem(R.drawable.a4));
			pictures.add(new BackgroundItem(R.drawable.a5));
			pictures.add(new BackgroundItem(R.drawable.a6));
			pictures.add(new BackgroundItem(R.drawable.a7));
			pictures.add(new BackgroundItem(R.drawable.a8));
			pictures.add(new BackgroundItem(R.drawable.a9));
			pictures.add(new BackgroundItem(R.drawable.a10));
			pictures.add(new BackgroundItem(R.drawable.a11));
			pictures.add(new BackgroundItem(R.drawable.a12));
			pictures.add(new BackgroundItem(R.drawable.a13));
			pictures.add(new BackgroundItem(R.drawable.a14));
			pictures.add(new BackgroundItem(R.drawable.a15));
			pictures.add(new BackgroundItem(R.drawable.a16));
			pictures.add(new BackgroundItem(R.drawable.a17));
			pictures.add(new BackgroundItem(R.drawable.a18));
			pictures.add(new BackgroundItem(R.drawable.a19));
			pictures.add(new BackgroundItem(R.drawable.a20));
			pictures.add(new BackgroundItem(R.drawable.a21));
			pictures.add(new BackgroundItem(R.drawable.a22));
			pictures.add(new BackgroundItem(R.drawable.a23));
			pictures.add(new BackgroundItem(R.drawable.a24));
			pictures.add(new BackgroundItem(R.drawable.a25));
			pictures.add(new BackgroundItem(R.drawable.a26));
			pictures.add(new BackgroundItem(R.drawable.a27));
			pictures.add(new BackgroundItem(R.drawable.a28));
			pictures.add(new BackgroundItem(R.drawable.a29));
			pictures.add(new BackgroundItem(R.drawable.a30));
			
			// Same order as pictures, so the blue thumbnail at position i pairs with pictures
			// entry i.
			bluePictures.add(new BackgroundItem(R.drawable.b1));
			bluePictures.add(new BackgroundItem(R.drawable.b2));
			bluePictures.add(new BackgroundItem(R.drawable.b3));
			bluePictures.add(new BackgroundItem(R.drawable.b4));
			bluePictures.add(new BackgroundItem(R.drawable.b5));
			bluePictures.add(new BackgroundItem(R.drawable.b6));
			bluePictures.add(new BackgroundItem(R.drawable.b7));
			bluePictures.add(new BackgroundItem(R.drawable.b8));
			bluePictures.add(new BackgroundItem(R.drawable.b9));
			bluePictures.add(new BackgroundItem(R.drawable.b10));
			bluePictures.add(new BackgroundItem(R.drawable.b11));
			bluePictures.add(new BackgroundItem(R.drawable.b12));
			bluePictures.add(new BackgroundItem(R.drawable.b13));
			bluePictures.add(new BackgroundItem(R.drawable.b14));
			bluePictures.add(new BackgroundItem(R.drawable.b15));
			bluePictures.add(new BackgroundItem(R.drawable.b16));
			bluePictures.add(new BackgroundItem(R.drawable.b17));
			bluePictures.add(new BackgroundItem(R.drawable.b18));
			bluePictures.add(new BackgroundItem(R.drawable.b19));
			bluePictures.add(new BackgroundItem(R.drawable.b20));
			bluePictures.add(new BackgroundItem(R.drawable.b21));
			bluePictures.add(new BackgroundItem(R.drawable.b22));
			bluePictures.add(new BackgroundItem(R.drawable.b23));
			bluePictures.add(new BackgroundItem(R.drawable.b24));
			bluePictures.add(new BackgroundItem(R.drawable.b25));
			bluePictures.add(new BackgroundItem(R.drawable.b26));
			bluePictures.add(new BackgroundItem(R.drawable.b27));
			bluePictures.add(new BackgroundItem(R.drawable.b28));
			bluePictures.add(new BackgroundItem(R.drawable.b29));
			bluePictures.add(new BackgroundItem(R.drawable.b30));
		}

		/**
		 * Shows the stored bundled background, or a1 when none is saved; a stored file path is not
		 * shown here.
		 */
		private void restoreBackground() {
			preferences = PreferenceManager.getDefaultSharedPreferences(PaddyGetBackgroundActivity.this);
			// 0 is returned when the key is absent, as on first launch, and is mapped to a1 below.
			backgroundResourceId = preferences.getInt("background_resource_id", 0);
			previewImage.setImageResource(backgroundResourceId == 0 ? R.drawable.a1 : backgroundResourceId);
		}

		private void setupViews() {
			// The adapter shows bluePictures; the listeners below translate a position back
			// through pictures.
			gallery.setAdapter(new BackgroundAdapter(PaddyGetBackgroundActivity.this, 0, bluePictures));

			restoreBackground();
			gallery.setSpacing(10);

			applyButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The Gallery's current selection decides what is saved; for example, position
					// 3 stores pictures.get(3), which is R.drawable.a4.
					int selectedPositionGallery = gallery.getSelectedItemPosition();
					BackgroundItem item = pictures.get(selectedPositionGallery);
					// The flag is set to true so that readers use the bundled drawable instead of
					// background_uri.
					editor.putInt("background_resource_id", item.getResourceId());
					editor.putBoolean("background_resource_boolean", true);
					editor.commit();
					// Decodes the full drawable and blurs it with radius 25, so the shared blurred
					// background is ready before the screen closes.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), item.getResourceId());
					MyApplication.blurredBackground = BlurHelper.blur(PaddyGetBackgroundActivity.this, bitmap, 25);
					finish();
					// Called right after finish() to replace the default exit transition with
					// slide animations.
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			});
			
			chooseOtherText.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// onActivityResult handles only request code 12457, so an image picked here is
					// applied only if it returns under that code.
					ShareHelper.chooseImage(PaddyGetBackgroundActivity.this);
				}
			});

			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping only updates the preview; nothing is saved until the apply button is
					// pressed.
					BackgroundItem item = pictures.get(position);
					previewImage.setImageResource(item.getResourceId());
				}
			});

		}
	}
}
