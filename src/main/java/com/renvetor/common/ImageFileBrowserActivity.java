package com.renvetor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvetor.isopix.StringResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick a file to load, or a folder and file name to save to. The caller passes the
 * texts to show and the start folder as extras ("description", "current_location",
 * "go_back_to_the_parent_directory", "save_button_text", "home_directory", and in save mode
 * "filename_description" and "default_filename"), and "is_save_mode". The result is RESULT_OK
 * with the chosen file as the Intent's data (a file Uri); the caller adds any file extension.
 */
public class ImageFileBrowserActivity extends Activity {
	private boolean saveMode;
	private String locationLabel;
	private String parentLabel;
	private File currentDirectory;
	private TextView locationView;
	private EditText filenameEdit;
	private ArrayAdapter<String> adapter;
	/** The files behind the list rows, in the same order; the parent row holds the parent folder. */
	private final List<File> entries = new ArrayList<File>();
	/**
	 * True when the first row is the parent row; the root folder has none.
	 */
	private boolean hasParentRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without this extra, the browser picks a file to load.
		saveMode = intent.getBooleanExtra("is_save_mode", false);
		locationLabel = extra(intent, "current_location", "");
		// ".." is shown when no parent label is passed.
		parentLabel = extra(intent, "go_back_to_the_parent_directory", "..");

		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		TextView descriptionView = new TextView(this);
		descriptionView.setText(extra(intent, "description", ""));
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		root.addView(descriptionView);

		locationView = new TextView(this);
		locationView.setPadding(0, padding, 0, padding);
		root.addView(locationView);

		if (saveMode) {
			TextView filenameDescription = new TextView(this);
			filenameDescription.setText(extra(intent, "filename_description", ""));
			root.addView(filenameDescription);

			LinearLayout saveRow = new LinearLayout(this);
			saveRow.setOrientation(LinearLayout.HORIZONTAL);

			filenameEdit = new EditText(this);
			filenameEdit.setSingleLine(true);
			filenameEdit.setHint(extra(intent, "filename_description", ""));
			filenameEdit.setText(extra(intent, "default_filename", ""));
			// Weight 1 lets the name box fill the part of the row beside the button.
			saveRow.addView(filenameEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			Button saveButton = new Button(this);
			saveButton.setText(extra(intent, "save_button_text", ""));
			saveButton.setOnClickListener(new SaveClickListener(this));
			saveRow.addView(saveButton, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			root.addView(saveRow);
		}

		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FileItemClickListener(this));
		// Height 0 with weight 1 makes the list take the space left below the header.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(root);

		String start = intent.getStringExtra("home_directory");
		// An unreadable start folder falls back to the root folder.
		if (start == null || !showDirectory(new File(start))) {
			// If even the root cannot be listed, the location still shows it, over an empty list.
			if (!showDirectory(new File("/"))) {
				currentDirectory = new File("/");
				updateLocation();
			}
		}
	}

	private static String extra(Intent intent, String name, String defaultValue) {
		String value = intent.getStringExtra(name);
		return value == null ? defaultValue : value;
	}

	/**
	 * Lists the folder: the parent row first, then the folders, then the files, each group sorted
	 * by name; hidden entries (names starting with a dot) are listed too. Returns false, with a
	 * toast, when the folder cannot be read, and the list then stays as it was.
	 */
	private boolean showDirectory(File dir) {
		// listFiles returns null on an I/O error, so that case is handled like an unreadable
		// folder.
		File[] files = dir.isDirectory() && dir.canRead() ? dir.listFiles() : null;
		if (files == null) {
			Toast.makeText(this, getString(StringResourceIds.file_browser_toast_directory_cannot_be_read),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// Sorted once, before the split, so folders and then files each come out in name order.
		Arrays.sort(files, new FileNameComparator(this));

		// The state changes only after the listing succeeds, so a failed call leaves the old view.
		currentDirectory = dir;
		entries.clear();
		adapter.clear();

		// getAbsoluteFile is called first, so a relative path still finds its parent.
		File parent = dir.getAbsoluteFile().getParentFile();
		hasParentRow = parent != null;
		if (hasParentRow) {
			entries.add(parent);
			adapter.add(parentLabel);
		}
		for (File file : files) {
			if (file.isDirectory()) {
				entries.add(file);
				// The trailing slash marks folders in the list.
				adapter.add(file.getName() + "/");
			}
		}
		for (File file : files) {
			if (!file.isDirectory()) {
				entries.add(file);
				adapter.add(file.getName());
			}
		}
		adapter.notifyDataSetChanged();
		updateLocation();
		return true;
	}

	private void updateLocation() {
		String path = currentDirectory.getAbsolutePath();
		// The root already ends with a slash; other paths get one added.
		if (!path.endsWith("/")) {
			path += "/";
		}
		locationView.setText(locationLabel + " " + path);
	}

	/**
	 * A folder (or the parent row) is entered; a file is returned when loading, or its name is
	 * put into the name box when saving.
	 */
	void open(int position) {
		File file = entries.get(position);
		// When there is a parent row, it is row 0.
		if ((hasParentRow && position == 0) || file.isDirectory()) {
			// A failed listing shows a toast and keeps the current folder.
			showDirectory(file);
		} else if (saveMode) {
			filenameEdit.setText(file.getName());
		} else {
			finishWith(file);
		}
	}

	/**
	 * Checks the typed name and asks before an existing file is replaced. The caller saves as
	 * PNG and adds ".png" when it is missing, so that file counts as existing too.
	 */
	void save() {
		// Spaces around the typed name are dropped.
		String name = filenameEdit.getText().toString().trim();
		File target = new File(currentDirectory, name);
		// A name that matches an existing folder is refused like an invalid one.
		if (!isValidFilename(name) || target.isDirectory()) {
			Toast.makeText(this, getString(StringResourceIds.file_browser_toast_invalid_filename),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The check uses the name that will be written: "map" is checked as "map.png", and ".PNG"
		// in any case counts as already present.
		File saved = name.toLowerCase().endsWith(".png") ? target : new File(currentDirectory, name + ".png");
		if (saved.exists()) {
			new AlertDialog.Builder(this)
					.setMessage(getString(StringResourceIds.file_browser_question_overwrite_existing_file)
							+ "\n" + saved.getName())
					.setPositiveButton(StringResourceIds.yes, new OverwriteClickListener(this, target))
					.setNegativeButton(StringResourceIds.no, null)
					.show();
		} else {
			// The result carries the name as typed, without any added extension.
			finishWith(target);
		}
	}

	/**
	 * Empty names, "." and "..", and names with a path separator are invalid.
	 */
	private static boolean isValidFilename(String name) {
		return name.length() > 0 && !name.equals(".") && !name.equals("..") && name.indexOf('/') < 0;
	}

	void finishWith(File file) {
		Intent result = new Intent();
		// The result is a file: Uri of the chosen path.
		result.setData(Uri.fromFile(file));
		setResult(RESULT_OK, result);
		finish();
	}
}
